/*
 * Text view that accepts content as a TextConsumer and shows it by passing it straight to setText.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import binding.TextConsumer;

public class TextElementView extends AppCompatTextView implements TextConsumer
{

    public TextElementView(Context context) {
        super(context);
    }

    @Override
    public void setContent(String content){
        setText(content);
    }
}

/*
 * Wraps an InfoRowView that fills the width and copies a binding's title and subtitle into its two
 * text views. An Action can be stored alongside, but nothing here reads it.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import android.widget.FrameLayout;

import binding.BindingData;
import ui.Action;
import widget.Bindable;

public class ActionItemView extends FrameLayout implements Bindable
{
    @Override
    public void bind(BindingData bindingData) {
        // Reads itemView, which the constructor creates, so bind can be called right after
        // construction.
        itemView.getTitleView().setText(bindingData.title);
        itemView.getSubtitleView().setText(bindingData.subtitle);
    }

    public void setAction(Action action){
        this.action = action;
    }

    public InfoRowView itemView;
    public Action action;

    public ActionItemView(Context context) {
        super(context);
        itemView = new InfoRowView(context);
        addView(itemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}

package com.raldador.templatesdk.re.compat;

import android.content.Context;
import android.widget.TextView;

/**
 * Base of the template's text views.
 */
public class BaseView extends TextView {
    public BaseView(Context context) {
        super(context);
    }
}

package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds row parts that are set from outside. Each getter returns its field as is, which may be
 * null until assigned.
 */
public class InfoRowView extends FrameLayout
{
    public ImageView getAccessoryView() {
        return accessoryView;
    }

    public FrameLayout getLineView() {
        return lineView;
    }

    public YTNELinearLayout getLinearLayout() {
        return linearLayout;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView accessoryView;
    public FrameLayout lineView;public YTNELinearLayout linearLayout;public TextView subtitleView;public TextView titleView;

    protected InfoRowView() {
        super(null);
    }
}

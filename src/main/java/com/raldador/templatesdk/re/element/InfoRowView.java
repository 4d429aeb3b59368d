/*
 * Builds one row: a horizontal YTNELinearLayout holding a title, a subtitle and an accessory
 * image, added in that order, with a 1-pixel divider pinned full width along the bottom edge. The
 * getters and public fields hand out these child views so callers can fill them. Nothing here sets
 * their text or image.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.Gravity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

    public InfoRowView(Context context) {
        super(context);
        linearLayout = new YTNELinearLayout(context, YTNELinearLayout.Orientation.Horizontal, YTNELinearLayout.Distribution.Fill, YTNELinearLayout.Alignment.Center, 0);
        addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        linearLayout.addChild(titleView);
        subtitleView = new TextView(context);
        linearLayout.addChild(subtitleView);
        accessoryView = new ImageView(context);
        linearLayout.addChild(accessoryView);
        // The divider is added to the frame after the row and sized 1 pixel at bottom gravity, so
        // it overlaps and is drawn over the row's last pixel rather than below it.
        lineView = new FrameLayout(context);
        lineView.setBackgroundColor(0x1F000000);
        addView(lineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }
}

/*
 * Stacks a default logo, a logo and an ad tag label in one frame. Children added later draw on
 * top, so the logo covers the default logo when both show images, and the label sits over both.
 */
package com.raldador.templatesdk.re.element;

import android.view.Gravity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class AdFrameLayout extends FrameLayout
{
    public TextView adTagText;
    public ImageView defaultLogoImage;
    public ImageView logoImage;
    
    public AdFrameLayout(final Context context) {
        super(context);
        this.defaultLogoImage = new ImageView(context);
        this.addView(this.defaultLogoImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.logoImage = new ImageView(context);
        this.addView(this.logoImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.adTagText = new TextView(context);
        // The label text is the Chinese word for advertisement, at 9sp in white.
        this.adTagText.setText("广告");
        this.adTagText.setTextSize(9.0f);
        this.adTagText.setTextColor(0xFFFFFFFF);
        // Black at alpha 0x66, roughly 40% opaque, so the image behind stays visible.
        this.adTagText.setBackgroundColor(0x66000000);
        // Wraps its text and sits in the bottom end corner, which is bottom right in a
        // left-to-right layout.
        this.addView(this.adTagText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }
    
    public TextView getAdTagTextView() {
        return this.adTagText;
    }
    
    public ImageView getDefaultLogoImageView() {
        return this.defaultLogoImage;
    }
    
    public ImageView getLogoImageView() {
        return this.logoImage;
    }
}

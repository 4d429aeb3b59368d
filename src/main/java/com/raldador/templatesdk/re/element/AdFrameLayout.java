package com.raldador.templatesdk.re.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The only constructor passes a null Context. The getters return the public fields as they are,
 * null until assigned.
 */
@SuppressLint("ViewConstructor")
public class AdFrameLayout extends FrameLayout
{
    public TextView adTagText;
    public ImageView defaultLogoImage;
    public ImageView logoImage;
    
    protected AdFrameLayout() {
        super((Context)null);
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

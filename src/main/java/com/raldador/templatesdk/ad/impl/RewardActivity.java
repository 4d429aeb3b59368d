/*
 * Full-screen Activity whose content is a single FrameLayout that matches the parent in both
 * directions. It is kept in the public rootLayout field. A one-shot global layout listener runs on
 * the first layout pass. The back key is consumed, so pressing back does not finish the activity.
 */
package com.raldador.templatesdk.ad.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class RewardActivity extends Activity {

    public ViewGroup rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootFrameLayout = new FrameLayout(this);
        rootFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        rootLayout = rootFrameLayout;
        setContentView(rootLayout);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so its body runs only once.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled. Every other key falls through to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // swallow the back key
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

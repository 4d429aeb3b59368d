/*
 * Each ad is found in AdRegistry by the "uuid" extra and given a root FrameLayout as its
 * container. The activity registers with ActivityRecorder only once the ad is found, and
 * unregisters when destroyed.
 */
package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.session.AdVideoCallback;
import app.ad.load.AdRegistry;
import app.ad.load.BaseAd;
import app.util.DisplayUtils;
import util.ActivityRecorder;

/**
 * The full-screen screen of an interstitial or reward ad: finds the ad by the "uuid" extra,
 * renders it at the screen's size and shows it. Back is the ad's skip; "ActivityDes" closes it.
 */
public class AdActivity extends Activity implements ActivityRecorder.Receiver {
    public FrameLayout rootLayout;
    public BaseAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root fills the window and is the container passed to showInContainer below.
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        // The ad must already be in AdRegistry under this uuid. The launcher puts it there before
        // starting this activity.
        ad = AdRegistry.getInstance().findAd(getIntent().getStringExtra("uuid"));
        // A missing or expired uuid finishes the activity at once, before it registers or touches
        // the ad.
        if (ad == null) {
            finish();
            return;
        }
        // Registering lets onMessage receive "ActivityDes" and close the screen.
        ActivityRecorder.getInstance().register(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The ad's view must exist before showInContainer. The screen's pixel size is passed
        // through DisplayUtils.pxToDp for the width and height that createAdView takes.
        ad.createAdView(this, DisplayUtils.pxToDp(this, metrics.widthPixels), DisplayUtils.pxToDp(this, metrics.heightPixels));
        ad.showInContainer(rootLayout, this);
    }

    @Override
    public void onBackPressed() {
        // A video ad takes Back as its own skip, and the activity stays open. Any other ad closes
        // as usual.
        if (ad instanceof AdVideoCallback) {
            ((AdVideoCallback) ad).skip();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessage(String message) {
        // Messages other than "ActivityDes" are ignored.
        if ("ActivityDes".equals(message)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the early finish when no ad was found.
        ActivityRecorder.getInstance().unregister(this);
        super.onDestroy();
    }
}

// Stand-in for the ad SDK's video feed screen (com.ads.admob.saas.VideoFragmentActivity), which can't be
// had: a plain Activity that shows the code id it got.
package com.ads.admob.saas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VideoFragmentActivity extends Activity {
    public TextView codeIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeIdView = new TextView(this);
        codeIdView.setGravity(Gravity.CENTER);
        codeIdView.setText(getIntent().getStringExtra("codeId"));
        setContentView(codeIdView);
    }
}

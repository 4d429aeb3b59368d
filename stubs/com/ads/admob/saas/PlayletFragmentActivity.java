// Stand-in for the ad SDK's short-play feed screen (com.ads.admob.saas.PlayletFragmentActivity),
// which can't be had: like the video screen, a plain Activity that shows the code id it got.
package com.ads.admob.saas;

public class PlayletFragmentActivity extends VideoFragmentActivity {
}

package com.seldenix.ssp.ad.core.impl;

/**
 * AdActivity under the name the manifest gives its own window settings.
 */
public class AdOreoActivity extends AdActivity {
}

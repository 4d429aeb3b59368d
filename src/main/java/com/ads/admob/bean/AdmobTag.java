/*
 * Constant log tags; each value is the same text as its field's name.
 */
package com.ads.admob.bean;

/**
 * The aggregator's log tags.
 */
public abstract class AdmobTag {
    public static final String QbManager = "QbManager";
    public static final String QbManagerHolder = "QbManagerHolder";
    public static final String QbManagerHolder_p = "QbManagerHolder_p";
}

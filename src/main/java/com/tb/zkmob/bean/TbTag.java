package com.tb.zkmob.bean;

/**
 * The position loaders' log tag.
 */
public abstract class TbTag {
    public static final String QbManagerHolder_p = "QbManagerHolder_p";
}

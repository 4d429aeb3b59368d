package com.seldenix.ssp.ad.bean;

/**
 * Shake interaction settings of an ad.
 */
public class Shake {
    /** Acceleration threshold, m/s². */
    public double n;
    /** Rotation angle threshold of the gyroscope. */
    public double r;
    /** Operation window, seconds. */
    public double p;
    /** Number of peaks, less one. */
    public int v;
}

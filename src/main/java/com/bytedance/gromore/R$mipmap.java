/*
 * Holds three integer mipmap resource ids, with consecutive values 0x7f0d000d to 0x7f0d000f.
 */
package com.bytedance.gromore;

public final class R$mipmap {
    public static int ic_launcher = 0x7f0d000d;
    public static int live_loading = 0x7f0d000e;
    public static int live_loading_cancel = 0x7f0d000f;

    private R$mipmap() {
    }
}

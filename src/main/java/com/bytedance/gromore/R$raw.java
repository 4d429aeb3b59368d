/*
 * Holds one integer raw resource id, with the value 0x7f0f0011.
 */
package com.bytedance.gromore;

public final class R$raw {
    public static int zeus_keep_res_live = 0x7f0f0011;

    private R$raw() {
    }
}

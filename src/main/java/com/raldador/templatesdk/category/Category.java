/*
 * Holds three int constants, 1 to 3, and maps external codes onto them through fromCode.
 */
package com.raldador.templatesdk.category;

public abstract class Category {
    public static final int VALUE_1 = 0x1;
    public static final int VALUE_2 = 0x2;
    public static final int VALUE_3 = 0x3;

    public static final int[] VALUES = {VALUE_1, VALUE_2, VALUE_3};

    public static int fromCode(int code) {
        // Each code shifts up by one: fromCode(1) returns 2 and fromCode(2) returns 3. Any other
        // code, including 0 and 3, returns VALUE_1.
        switch (code) {
            case 1:
                return VALUE_2;
            case 2:
                return VALUE_3;
            default:
                return VALUE_1;
        }
    }

    /**
     * The class is abstract and its constructor protected, so it serves only as a holder for
     * constants.
     */
    protected Category() {
    }
}

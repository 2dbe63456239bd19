/*
 * Maps each MessageType ordinal to a switch case number from 1 to 4. NONE keeps the array's
 * default of 0.
 */
package com.dalsavan.medicinequiz.util;

public final class MessageTypeMap {
    public static final int[] $EnumSwitchMapping$0 = new int[MessageType.values().length];

    static {
        int[] mapping = $EnumSwitchMapping$0;
        mapping[MessageType.TOAST.ordinal()] = 1;
        mapping[MessageType.SNACK.ordinal()] = 2;
        mapping[MessageType.ALERT.ordinal()] = 3;
        mapping[MessageType.ALERT_NOT_CANCELABLE.ordinal()] = 4;
    }
}

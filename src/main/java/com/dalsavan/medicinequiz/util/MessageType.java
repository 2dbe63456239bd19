/*
 * Lists the ways a message can be shown, including not at all.
 */
package com.dalsavan.medicinequiz.util;

public enum MessageType {
    NONE,
    TOAST,
    ALERT,
    ALERT_NOT_CANCELABLE,
    SNACK
}

/*
 * Shows a cancelable error dialog describing why a task failed.
 */
package com.dalsavan.medicinequiz.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.dalsavan.medicinequiz.R;

public final class ErrorDialogUtils {
    public static final void showTaskError(Context context, Task<?> task) {
        // Falls back to the unknown-error string when the task is null, has no exception, or has
        // an exception without a localized message; otherwise it shows that message.
        String message = (task == null || task.getException() == null) ? context.getString(R.string.error_unknown) : task.getException().getLocalizedMessage() != null ? task.getException().getLocalizedMessage() : context.getString(R.string.error_unknown);
        new MaterialDialog(context).cancelable(true).title(R.string.error, null).message(null, message, false, 1.0f).positiveButton(R.string.ok, null, null).show();
    }
}

package com.dalsavan.medicinequiz.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.dalsavan.medicinequiz.R;

public final class ErrorDialogUtils {
    public static final void showTaskError(Context context, Task<?> task) {
        String string = (task == null || task.e() == null) ? context.getString(R.string.error_unknown) : task.e().getLocalizedMessage() != null ? task.e().getLocalizedMessage() : context.getString(R.string.error_unknown);
        MaterialDialog.a(MaterialDialog.a(MaterialDialog.a(new MaterialDialog(context).a(true), Integer.valueOf(R.string.error), null, 2, null), null, (CharSequence) string, false, 0.0f, 13, null), Integer.valueOf(R.string.ok), null, null, 6, null).show();
    }
}

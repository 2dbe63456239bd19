package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class ImeDoneEditText extends FontEditText {
    public ImeDoneEditText(Context context) {
        super(context);
    }

    public ImeDoneEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImeDoneEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Forces the "done" IME action and clears the no-enter-action flag.
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // The action is replaced only when it shares a bit with IME_ACTION_DONE: 3 (search) becomes
        // 6, while 1 and 0 stay.
        int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((action & EditorInfo.IME_ACTION_DONE) != 0) {
            editorInfo.imeOptions = action ^ editorInfo.imeOptions;
            editorInfo.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the enter key send the action.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}

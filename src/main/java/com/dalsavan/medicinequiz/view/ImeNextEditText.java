package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class ImeNextEditText extends FontEditText {
    public ImeNextEditText(Context context) {
        super(context);
    }

    public ImeNextEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImeNextEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Forces the "next" IME action and clears the no-enter-action flag.
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        // The action is replaced only when it shares a bit with IME_ACTION_NEXT: 1 or 4 becomes 5,
        // while 2 and 0 stay.
        int action = editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((action & EditorInfo.IME_ACTION_NEXT) != 0) {
            editorInfo.imeOptions = action ^ editorInfo.imeOptions;
            editorInfo.imeOptions |= EditorInfo.IME_ACTION_NEXT;
        }
        // Clearing IME_FLAG_NO_ENTER_ACTION lets the enter key send the action.
        if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}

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
        // 255 is IME_MASK_ACTION and 6 is IME_ACTION_DONE. The action is replaced only when it
        // shares a bit with 6: 3 (search) becomes 6, while 1 and 0 stay.
        int action = editorInfo.imeOptions & 255;
        if ((action & 6) != 0) {
            editorInfo.imeOptions = action ^ editorInfo.imeOptions;
            editorInfo.imeOptions |= 6;
        }
        // 1073741824 is IME_FLAG_NO_ENTER_ACTION. Clearing it lets the enter key send the action.
        if ((editorInfo.imeOptions & 1073741824) != 0) {
            editorInfo.imeOptions &= -1073741825;
        }
        return connection;
    }
}

/*
 * `EditText` whose typeface is chosen by the `fontKey` attribute of the `FontView` styleable. The
 * inflating constructors read that attribute and pass it to `applyFontKey`, which maps the keys to
 * the light, medium or regular typeface from `FontUtils`. `applyFontKey` is public, so code can
 * also switch the font later.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.util.FontUtils;

public class FontEditText extends AppCompatEditText {
    /**
     * This form has no attribute set, so no font key is read and the default typeface stays.
     */
    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public FontEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet);
    }

    /**
     * The `TypedArray` is recycled right after the key is read; reading it after `recycle` is not
     * allowed.
     */
    private final void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FontView);
        applyFontKey(context, typedArray.getString(R.styleable.FontView_fontKey));
        typedArray.recycle();
    }

    // Applies the typeface for the font key "lig", "med" or "reg"; false only when no key is set.
    public final boolean applyFontKey(Context context, String fontKey) {
        if (fontKey == null) {
            return false;
        }
        // Each branch compares the hash first and then confirms with `equals`, so a key whose hash
        // matches but whose text differs sets nothing.
        int hashCode = fontKey.hashCode();
        if (hashCode != 107146) {
            if (hashCode != 107980) {
                if (hashCode == 112788 && fontKey.equals("reg")) {
                    setTypeface(FontUtils.getRegularTypeface(context));
                }
            } else if (fontKey.equals("med")) {
                setTypeface(FontUtils.getMediumTypeface(context));
            }
        } else if (fontKey.equals("lig")) {
            setTypeface(FontUtils.getLightTypeface(context));
        }
        // An unrecognised key such as "bold" also lands here, so true means only that a key was
        // present.
        return true;
    }
}

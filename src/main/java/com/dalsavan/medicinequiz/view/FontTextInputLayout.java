/*
 * `TextInputLayout` whose own typeface is taken from the `fontKey` attribute of the `FontView`
 * styleable. Inflating constructors read the attribute and map the keys to the light, medium or
 * regular `FontUtils` typeface. Unlike the text view classes, `applyFontKey` is private here, so
 * the font can only be set from XML.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.util.FontUtils;

public final class FontTextInputLayout extends TextInputLayout {
    /**
     * Without an attribute set, no font key is read and the default typeface stays.
     */
    public FontTextInputLayout(Context context) {
        super(context);
    }

    public FontTextInputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public FontTextInputLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet);
    }

    /**
     * Recycling the `TypedArray` returns it for reuse; it must not be read afterwards.
     */
    private final void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FontView);
        applyFontKey(context, typedArray.getString(R.styleable.FontView_fontKey));
        typedArray.recycle();
    }

    // Applies the typeface for the font key "lig", "med" or "reg"; false only when no key is set.
    private final boolean applyFontKey(Context context, String fontKey) {
        if (fontKey == null) {
            return false;
        }
        // The hash narrows the key to one branch, and `equals` confirms the exact text before a
        // typeface is applied.
        int hashCode = fontKey.hashCode();
        if (hashCode != 107146) {
            if (hashCode != 107980) {
                // `TextInputLayout.setTypeface` styles the layout's own texts, such as the hint,
                // not the child edit field's text.
                if (hashCode == 112788 && fontKey.equals("reg")) {
                    setTypeface(FontUtils.getRegularTypeface(context));
                }
            } else if (fontKey.equals("med")) {
                setTypeface(FontUtils.getMediumTypeface(context));
            }
        } else if (fontKey.equals("lig")) {
            setTypeface(FontUtils.getLightTypeface(context));
        }
        // Returns true for any non-null key, including unrecognised ones that change nothing.
        return true;
    }
}

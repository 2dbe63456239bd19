/*
 * `TextView` whose typeface comes from the `fontKey` attribute of the `FontView` styleable.
 * Inflating constructors read that attribute and pass it to `applyFontKey`, which maps the keys to
 * the light, medium or regular typeface from `FontUtils`. The method is public, so code can also
 * change the font after inflation.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.util.FontUtils;

public final class FontTextView extends AppCompatTextView {
    /**
     * Without an attribute set, no font key is read and the view keeps its default typeface.
     */
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public FontTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyAttributes(context, attributeSet);
    }

    /**
     * The `TypedArray` is recycled right after the key is read, so it must not be used afterwards.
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
        // The hash selects a branch and `equals` confirms the exact key, so only "lig", "med" and
        // "reg" change the typeface.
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
        // Also returned for unknown keys, which leave the typeface unchanged.
        return true;
    }
}

/*
 * Shows "length/max" in a counter view on each text change, and blanks the counter when the length
 * is zero. Only onTextChanged does work; maxLength is displayed, not enforced.
 */
package com.dalsavan.medicinequiz.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

class CharCounterWatcher(private val editText: FontEditText,
                         private val counterTextView: FontTextView,
                         private val maxLength: Int,
                         private val trimWhitespace: Boolean)
    : TextWatcher {

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the EditText rather than charSequence; with trimming, "  ab " with max 10 shows
        // "2/10".
        val currentLength: Int = if (trimWhitespace) {
            editText.text.toString().trim().length
        } else {
            editText.text.toString().length
        }
        // With trimming on, whitespace-only text counts as zero, so the counter is cleared.
        if (currentLength == 0) {
            counterTextView.text = ""
        } else {
            counterTextView.text = TextUtils.concat(currentLength.toString(), "/", maxLength.toString())
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable) {}
}

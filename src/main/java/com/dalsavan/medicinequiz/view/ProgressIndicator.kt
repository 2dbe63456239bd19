/*
 * Compound view showing a circular percentage wheel with a percent label and description, plus
 * correct and total counts. The description comes from a styled attribute at construction.
 * onFinishInflate finds the child views by fixed positions in the inflated layout, so it must run
 * before updateProgress. updateProgress turns the two counts into a whole percentage.
 */
package com.dalsavan.medicinequiz.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.dalsavan.medicinequiz.R

class ProgressIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var wheel: CircularProgressIndicator
    private lateinit var progressTv: FontTextView
    private lateinit var descriptionTv: FontTextView
    private lateinit var totalTv: FontTextView
    private lateinit var correctTv: FontTextView
    private var description: String? = null

    init {
        // indicatorDescription may be absent, in which case the description shows as empty.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicator)
        description = typedArray.getString(R.styleable.ProgressIndicator_indicatorDescription)
        // The TypedArray must be recycled once read.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Expected tree: child 0 FrameLayout, then a FrameLayout holding the wheel at 0 and a
        // LinearLayout at 1 with progress and description text. Child 1 is a LinearLayout with
        // correct at 0 and total at 2.
        wheel = (((getChildAt(0) as FrameLayout)
                .getChildAt(0) as FrameLayout)
                .getChildAt(0) as CircularProgressIndicator)
        progressTv = ((getChildAt(0) as FrameLayout)
                .getChildAt(0) as FrameLayout)
                .getChildAt(1).let { it as LinearLayout }
                .getChildAt(0).let { it as FontTextView }
        descriptionTv = ((getChildAt(0) as FrameLayout)
                .getChildAt(0) as FrameLayout)
                .getChildAt(1).let { it as LinearLayout }
                .getChildAt(1).let { it as FontTextView }
        correctTv = (getChildAt(1) as LinearLayout).getChildAt(0) as FontTextView
        totalTv = (getChildAt(1) as LinearLayout).getChildAt(2) as FontTextView
        descriptionTv.text = description ?: ""
    }

    fun updateProgress(total: Int, correct: Int) {
        // Truncates: 2 of 3 gives 66.66, then 66. With total 0, 0/0 is NaN and becomes 0, while a
        // positive correct gives Infinity and becomes Int.MAX_VALUE.
        val progress = (correct.toDouble() * 100 / total).toInt()
        // A maximum of 100 lets the wheel read the value directly as a percentage.
        wheel.setProgress(progress.toDouble(), 100.0)
        progressTv.text = TextUtils.concat(progress.toString(), "%")
        totalTv.text = total.toString()
        correctTv.text = correct.toString()
    }

}

/*
 * Shows one quiz answer as two layout children: a color layer at index 0 and a FontTextView at
 * index 1. onFinishInflate must run before setText or revealAnswer. The touch listener records
 * where the finger was lifted. revealAnswer then paints the layer green or red and
 * circular-reveals it from that point.
 */
package com.dalsavan.medicinequiz.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.dalsavan.medicinequiz.R

class AnswerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnTouchListener {
    private lateinit var textView: FontTextView
    private lateinit var answerColorView: View
    private var touchPoint: Point? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Relies on child order in the layout; swapping the children makes these casts throw.
        answerColorView = getChildAt(0) as View
        textView = getChildAt(1) as FontTextView
        setOnTouchListener(this)
    }

    fun setText(itemContent: String) {
        textView.text = itemContent
    }

    fun setAnswered(value: Boolean) {
        // An answered view is disabled, and Android does not call touch listeners on disabled
        // views, so touchPoint stops changing.
        isEnabled = !value
    }

    // Remembers where the touch ended so the reveal can start from there
    override fun onTouch(v: View?, event: MotionEvent?) = if (event != null && event.actionMasked == MotionEvent.ACTION_UP) {
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        touchPoint = Point(event.x.toInt(), event.y.toInt())
        false
    } else false

    // Colors the answer with a circular reveal, from the last touch point or else from the center
    fun revealAnswer(isCorrect: Boolean, animated: Boolean = true) {
        answerColorView.setBackgroundColor(
                ContextCompat.getColor(context!!,
                        if (isCorrect) R.color.colorAnswerCorrect
                        else R.color.colorAnswerIncorrect
                )
        )
        // With no recorded touch on a 200×80 view, the reveal starts at (100, 40).
        val x = touchPoint?.x ?: answerColorView.width / 2
        val y = touchPoint?.y ?: answerColorView.height / 2
        // The radius is the layer's width, for example 200 for a 200-pixel-wide view.
        val finalRadius = answerColorView.width.toFloat()
        val animator = ViewAnimationUtils.createCircularReveal(answerColorView, x, y, 0f, finalRadius).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // A zero duration shows the final color at once, for example when restoring an already
            // answered state.
            duration = if (animated) 250 else 0
        }
        if (animator.isRunning) animator.end()
        animator.start()

    }
}

/*
 * Promotional banner holding a ViewPager at child 0 and a DotLayout at child 1. On inflate it
 * finds the hosting MainActivity and gives the pager a PromoPagerAdapter. The adapter uses the
 * child fragment manager of the fragment in R.id.container. The pager starts at the middle of the
 * adapter and advances one page every 7 seconds until the user touches it.
 */
package com.dalsavan.medicinequiz.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.dalsavan.medicinequiz.activity.MainActivity
import com.dalsavan.medicinequiz.adapter.PromoPagerAdapter
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.util.AdsUtils
import com.dalsavan.medicinequiz.util.FragmentUtils

class BannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var viewPager: ViewPager
    private lateinit var dotLayout: DotLayout

    // Stops the automatic scrolling of the pager once the user has touched it
    private var userTouched = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The same page count goes to both the adapter and the dot indicator.
        val pagesCount: Int = if (AdsUtils.isAdsDisabled()) 2 else 3
        viewPager = getChildAt(0) as ViewPager
        val mainActivity = getActivity()!!
        // Requires a fragment in R.id.container; otherwise the !! throws during inflation.
        val fragmentManager = FragmentUtils.findFragment(mainActivity, R.id.container)!!.childFragmentManager
        viewPager.adapter = PromoPagerAdapter(fragmentManager, pagesCount)
        // (0..2).toList()[0] is 0, so this is count / 2; an adapter reporting 1000 pages starts at
        // 500.
        val initialItem = viewPager.adapter!!.count / 2 - (0..2).toList()[0]
        viewPager.setCurrentItem(initialItem, false)
        viewPager.setOnTouchListener { _, _ ->
            userTouched = true
            // Returning false lets the pager still handle the swipe after the flag is set.
            false
        }
        dotLayout = getChildAt(1) as DotLayout
        dotLayout.bindPager(viewPager, pagesCount)
        scheduleAutoScroll()

    }

    private fun scheduleAutoScroll() {

        // Each callback reposts itself only while untouched, so the first touch ends the loop at
        // the next tick.
        viewPager.postDelayed({ if (!userTouched) {
            viewPager.currentItem += 1
            scheduleAutoScroll()
        } }, 7000)
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, which it casts to MainActivity.
     * It returns null if no Activity is found, which then fails the !! in onFinishInflate.
     */
    private fun getActivity(): MainActivity? {
        var context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context as MainActivity
            }
            context = context.baseContext
        }
        return null
    }

}

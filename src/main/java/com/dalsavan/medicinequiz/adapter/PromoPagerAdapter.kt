package com.dalsavan.medicinequiz.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalsavan.medicinequiz.fragment.SlideFragment

/**
 * Pager over an endless strip of promo slides; pagesCount sets how many slide kinds repeat in turn.
 */
class PromoPagerAdapter(fm: FragmentManager, private val pagesCount: Int) : FragmentPagerAdapter(fm) {

    private val fragments = SparseArray<Fragment>()

    /**
     * Slides cycle by position % pagesCount. With pagesCount 3, position 7 gives 1, so REWARDED_VIDEO.
     * With pagesCount 2, position 5 gives 1, so SUGGEST_QUESTION. A pagesCount of 0 throws
     * ArithmeticException.
     */
    override fun getItem(position: Int): Fragment {
        return if (pagesCount == 3) {
            if (position % pagesCount == 0) {
                SlideFragment.newInstance(SlideFragment.Mode.OTHER_APPS.name)
            } else if (position % pagesCount == 1) {
                SlideFragment.newInstance(SlideFragment.Mode.REWARDED_VIDEO.name)
            } else {
                SlideFragment.newInstance(SlideFragment.Mode.SUGGEST_QUESTION.name)
            }
        } else {
            if (position % pagesCount == 0) {
                SlideFragment.newInstance(SlideFragment.Mode.OTHER_APPS.name)
            } else {
                SlideFragment.newInstance(SlideFragment.Mode.SUGGEST_QUESTION.name)
            }
        }
    }

    /**
     * Records whichever fragment the base class hands back, which may be an existing one rather
     * than a new getItem result.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * The id names the slide kept in the fragment manager. It holds pagesCount too, so a pager with
     * another slide count makes its slides anew rather than taking back the old count's slides.
     */
    override fun getItemId(position: Int): Long {
        return position * 10L + pagesCount
    }

    /**
     * Int.MAX_VALUE lets the user swipe on almost without end while getItem keeps cycling.
     */
    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

}

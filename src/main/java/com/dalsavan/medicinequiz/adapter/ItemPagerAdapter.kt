/*
 * Supplies the ViewPager with one GameFragment per Item, built from the item's id and its list
 * position. The page count is the list size. Each page the base adapter creates is kept in a
 * SparseArray keyed by position and dropped when the page is destroyed.
 */
package com.dalsavan.medicinequiz.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalsavan.medicinequiz.model.Item
import com.dalsavan.medicinequiz.fragment.GameFragment

class ItemPagerAdapter(fm: FragmentManager, private val items: List<Item>) : FragmentStatePagerAdapter(fm) {

    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Fragment {
        // The base adapter calls this only when it has no saved fragment for the position. The
        // position must lie within 0 until items.size, or the list lookup throws.
        return GameFragment.newInstance(items[position].id, position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

}

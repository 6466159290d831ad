/*
 * Supplies one PageFragment per spine entry to a ViewPager and keeps a position-to-fragment cache
 * next to the FragmentManager's own. getItem creates fragments lazily through getOrCreateFragment,
 * and instantiateItem records whichever fragment the base class actually attached. destroyItem
 * clears the page's views and drops the page from the cache.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.util.SparseArray
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.rentalio.commons.sdkDatamodel.SDKManager

/**
 *  This class is responsible for providing fragments to the pager.
 */
class ReflowablePagerAdapter(
    fm: FragmentManager?,
    private val mSpineReferences: List<String>,
    private val mEpubFileName: String,
    private val bookId: Long,
    private val reflowablePlayerView: ReflowablePlayerFragment
) : FragmentPagerAdapter(fm) {

    /**
     * Entries are added on creation and instantiation and removed in destroyItem.
     */
    private val fragments = SparseArray<Fragment>()

    private fun getOrCreateFragment(position: Int): Fragment {
        var fragment: Fragment? = fragments.get(position)
        if (fragment == null) {
            fragment = PageFragment.newInstance(
                position,
                mEpubFileName, mSpineReferences[position], bookId, reflowablePlayerView
            )
            fragments.put(position, fragment)
            // The cache instance reaches SDKManager only when a fragment is newly created, not
            // from instantiateItem.
            SDKManager.getInstance().setFragments(fragments)

        }
        return fragment!!
    }

    fun getFragments(): SparseArray<Fragment> = fragments

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val pageFragment = `object` as PageFragment
        // The page's views are emptied and detached from the container before super.destroyItem
        // detaches the fragment. The layout is cast to RelativeLayout for this.
        pageFragment.clearReferences(pageFragment)

        if (pageFragment.pageLayout != null) {
            val rootView = pageFragment.pageLayout
            (rootView as RelativeLayout).removeAllViews()
            container.removeView(pageFragment.pageLayout)
        }
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class can return a fragment the FragmentManager already holds without calling
        // getItem, so the cache is updated with the fragment actually in use.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun getItem(position: Int): Fragment? =
        if (mSpineReferences.size != 0 && position >= 0 && position < mSpineReferences.size) {
            getOrCreateFragment(position)
        } else {
            null
        }

    override fun getCount(): Int = mSpineReferences.size

    companion object

    /**
     * Returns null both when the cache is empty and when position i has no cached fragment.
     */
    fun getFragmentAt(i: Int): Fragment? = if (fragments.size() == 0) null else {
        fragments.get(i)
    }
}

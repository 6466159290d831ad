/*
 * Provides the two pages of a tabbed pager. Position 0 builds the chapters fragment, any other
 * position builds the bookmarks fragment, and getPageTitle reads the tab labels from string
 * resources.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.epubreader.R

class AudioBookPagerAdapter(val context: Context, val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager){
    /**
     * The order of these titles must match the order in getItem. getCount is fixed at 2, which
     * keeps every index inside this array.
     */
    var titlesArray = arrayOf(context.getString(R.string.toc_chapters), context.getString(R.string.toc_bookmark))

    override fun getItem(position: Int): Fragment {
       return when (position) {
            0 -> AudioChaptersFragment().newInstance()!!
            else -> AudioBookMarkFragment().newInstance()!!
        }
    }

    override fun getCount(): Int {
       return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titlesArray[position]
    }
}

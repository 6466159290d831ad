/*
 * Holds search results as a typed list of SearchVosItem; each override below just forwards to
 * ArrayList, so the list acts like a plain ArrayList.
 */
package com.rentalio.epubreader.datamodel

import java.util.ArrayList

class SearchVos : ArrayList<SearchVosItem>() {
    override val size: Int
        get() = super<ArrayList>.size

    override fun contains(element: SearchVosItem): Boolean {
        return super<ArrayList>.contains(element);
    }

    override fun indexOf(element: SearchVosItem): Int {
        return super<ArrayList>.indexOf(element);
    }

    override fun lastIndexOf(element: SearchVosItem): Int {
        return super<ArrayList>.lastIndexOf(element)
    }

    /**
     * As in ArrayList, an index outside 0 until size throws.
     */
    override fun removeAt(index: Int): SearchVosItem {
        return super.removeAt(index)
    }

    override fun remove(element: SearchVosItem): Boolean {
        return super<ArrayList>.remove(element);
    }


}

/*
 * One search hit's fields; each defaults to empty, so no-argument construction works.
 */
package com.rentalio.epubreader.datamodel

data class SearchVosItem(
    val anchorpoint: String = "",
    val pagename: String = "",
    val textData: String = "",
    val toctitle: String = ""
)

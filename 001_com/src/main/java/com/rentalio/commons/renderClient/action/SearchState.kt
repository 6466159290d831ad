package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.SearchItemVO

/**
 * Search item may be null; flags choose case, whole-word and direction.
 */
class SearchState(
    val searchText: String,
    val searchItem: SearchItemVO?,
    val matchCase: Boolean,
    val wholeWord: Boolean,
    val backward: Boolean
)

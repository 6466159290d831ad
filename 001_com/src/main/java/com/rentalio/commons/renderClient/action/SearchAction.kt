package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.SearchItemVO

/**
 * A search request; a SearchState for the readers that listen to that. Its three flags are read as search all, sequential and highlight all.
 */
class SearchAction(
    searchText: String,
    searchItem: SearchItemVO?,
    val isSearchAll: Boolean,
    val isSequential: Boolean,
    val isHighlightAll: Boolean
) : SearchState(searchText, searchItem, isSearchAll, isSequential, isHighlightAll)

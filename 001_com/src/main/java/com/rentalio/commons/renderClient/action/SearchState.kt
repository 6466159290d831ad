/*
 * Captures one search request: query text, optional item, and match-case, whole-word and backward
 * flags.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.SearchItemVO

open class SearchState(
    val searchText: String,
    val searchItem: SearchItemVO?,
    val isMatchCase: Boolean,
    val isWholeWord: Boolean,
    val isBackward: Boolean
)

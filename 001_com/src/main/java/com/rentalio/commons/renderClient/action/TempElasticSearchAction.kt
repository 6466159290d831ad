/*
 * Bundles the search text, two colour strings and a match position for a temporary search
 * highlight.
 */
package com.rentalio.commons.renderClient.action

class TempElasticSearchAction(val searchText:String,val tmpBackgroundColor:String ,val searchHighlightedColor:String ,
                              val searchHighlightPosition: Int)

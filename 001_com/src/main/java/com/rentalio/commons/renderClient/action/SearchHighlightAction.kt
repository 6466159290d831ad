/*
 * Records a search highlight request. Both shorter constructors delegate with text colour #000000.
 * The colour-only one leaves highlightVo null, and the HighlightVO one passes an empty background
 * and keeps the object.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

class SearchHighlightAction {
    constructor(backgroundColor: String) : this("#000000", backgroundColor, null)
    constructor(highlightVo: HighlightVO) : this("#000000", "", highlightVo)

    val highlightVo: HighlightVO?

    constructor(textColor: String,backgroundColor: String,highlightVo:HighlightVO? = null){
        this.highlightVo = highlightVo
    }
}

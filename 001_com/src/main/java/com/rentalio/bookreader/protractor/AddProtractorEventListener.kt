/*
 * Callbacks a protractor pen-tool view sends to its host when a shape is deleted, updated, closed
 * or finished.
 */
package com.rentalio.bookreader.protractor

import com.rentalio.customui.datamodel.PentoolVO

interface AddProtractorEventListener {
    fun onProtractorDelete(pentoolVO: PentoolVO)
    fun onProtractorUpdate(pentoolVO: PentoolVO)
    fun onProtractorCloseClicked()
    fun onProtractorDoneClicekd(pentoolVO: PentoolVO)
}

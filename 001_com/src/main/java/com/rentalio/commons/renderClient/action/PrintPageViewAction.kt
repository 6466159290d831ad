/*
 * Pairs the print page view with the folio id it belongs to.
 */
package com.rentalio.commons.renderClient.action

import android.view.View

class PrintPageViewAction(val printPageView: View, val folioId:String){
}

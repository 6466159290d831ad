/*
 * Wraps a View so a drag request can be passed along.
 */
package com.rentalio.commons.renderClient.action

import android.view.View

class DragViewAction(val view: View){
}

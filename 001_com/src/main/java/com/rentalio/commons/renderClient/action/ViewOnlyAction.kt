/*
 * Built from a single View passed to its constructor.
 */
package com.rentalio.commons.renderClient.action

import android.view.View

class ViewOnlyAction(view: View)

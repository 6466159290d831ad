package com.rentalio.commons.renderClient.action

import android.view.View

/**
 * Holds a view to show.
 */
class ShowViewAction(val view: View)

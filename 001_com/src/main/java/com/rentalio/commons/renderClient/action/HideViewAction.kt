package com.rentalio.commons.renderClient.action

import android.view.View

/**
 * Holds a view to hide.
 */
class HideViewAction(val view: View)

package com.rentalio.commons.renderClient.action

import android.view.View

/**
 * Holds the view to start drawing a highlight on.
 */
class StartHighlightDrawAction(val view: View)

package com.rentalio.commons.renderClient.action

import com.rentalio.customui.textAnnotation.CustomFloatingActionButton

/**
 * Holds a text annotation button to show on its folio.
 */
class ShowTextAnnotationAction(val textAnnotationButton: CustomFloatingActionButton, val folioId: String)

/*
 * Pairs a text annotation's floating delete button with the folio id it applies to.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.textAnnotation.CustomFloatingActionButton

class TextAnnotationDeleteAction(val textAnnotationButton: CustomFloatingActionButton, val folioId: String){
}

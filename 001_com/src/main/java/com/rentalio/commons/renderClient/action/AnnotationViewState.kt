/*
 * Pairs a ScalableEditText view with a visibility flag in one value.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.views.ScalableEditText

class AnnotationViewState(
    val annotationView: ScalableEditText,
    val isVisible: Boolean
)

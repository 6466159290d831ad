/*
 * Wraps one ScalableEditText view reference in a read-only holder.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.views.ScalableEditText

class AnnotationHolder(val annotation: ScalableEditText)

/*
 * Wraps an IconButton so it can be handed over as one object.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.iconify.IconButton

class EqEditorButtonAction(val iconButton: IconButton) {
}

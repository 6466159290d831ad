/*
 * Bundles a nullable print icon view with the watermark text for printing.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.printPage.PrintPageIconView

class PrintChapterAction(val printPageIconView: PrintPageIconView?, val watermarkText:String) {
}

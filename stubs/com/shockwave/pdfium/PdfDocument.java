// Stand-in for com.shockwave.pdfium.PdfDocument (Pdfium for Android, whose native library cannot
// load on the JVM). It holds the document opened by the PdfiumCore stand-in through pdfbox.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}

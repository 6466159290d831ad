// Stand-in for com.shockwave.pdfium.PdfPasswordException (Pdfium for Android): thrown by the
// PdfiumCore stand-in when the document's password does not open it.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}

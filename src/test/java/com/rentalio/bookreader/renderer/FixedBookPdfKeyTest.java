/*
 * Writes a one-page PDF with PDFBox, protected by a user password equal to the book key. It then
 * opens the file with PdfiumRenderer twice: once with that key, which must yield a document, and
 * once with another, which must throw IllegalArgumentException with a fixed message.
 */
package com.rentalio.bookreader.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The key of a protected book PDF: the renderer opens it with its key, and a wrong key ends in
 * "Book Not Supported" instead of a document.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedBookPdfKeyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithItsKeyAndRefusesAnotherOne() throws Exception {
        String key = "0123456789abcdef0123456789abcdef";
        File pdf = folder.newFile("ebook.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            // The key is the user password, so opening the file needs it; AccessPermission as
            // constructed grants every permission once the file is open.
            document.protect(new StandardProtectionPolicy("owner", key, new AccessPermission()));
            document.save(pdf);
        }

        // The key goes in as the password, and the same file is passed both as a path and as a
        // File.
        PdfiumRenderer renderer = new PdfiumRenderer(RuntimeEnvironment.getApplication(), pdf.getPath(), key, pdf);
        assertNotNull(renderer.getPdfDocument());

        try {
            // The second renderer must fail in its constructor, so no instance is kept; the exact
            // message checked below is part of what is tested.
            new PdfiumRenderer(RuntimeEnvironment.getApplication(), pdf.getPath(), "wrong key", pdf);
            fail("a wrong key opened the book");
        } catch (IllegalArgumentException e) {
            assertEquals("ExampleFixed Book Not Supported, Kindly Contact our Sales Team", e.getMessage());
        }
    }
}

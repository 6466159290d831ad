// Stand-in for com.shockwave.pdfium.PdfiumCore (Pdfium for Android, whose native library cannot
// load on the JVM). Opening, page sizes and drawing are handed to pdfbox; the pixels pdfbox draws
// into a java.awt image are copied into the android Bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PdfiumCore {

    /**
     * The context is ignored here, while the Pdfium class reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    /**
     * Reads the whole file behind the descriptor from its start, so the same descriptor can be
     * opened more than once.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Unlike Pdfium, which reads the descriptor natively, the whole file is copied into memory
        // and pdfbox parses that copy.
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocate(8192);
        channel.position(0);
        while (channel.read(buffer) > 0) {
            bytes.write(buffer.array(), 0, buffer.position());
            buffer.clear();
        }
        try {
            return new PdfDocument(PDDocument.load(bytes.toByteArray(), password));
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    /**
     * This returns the page index, not a native page pointer as Pdfium does; getPage only checks
     * that the page exists.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index).getWidth();
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) pageBox(doc, index).getHeight();
    }

    /**
     * Draws the page scaled to drawSizeX by drawSizeY at startX, startY of the bitmap, on white.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        // pdfbox clears the page to the background colour before drawing it.
        graphics.setBackground(Color.WHITE);
        graphics.fillRect(startX, startY, drawSizeX, drawSizeY);
        graphics.translate(startX, startY);
        PDRectangle box = pageBox(doc, pageIndex);
        try {
            new PDFRenderer(doc.document).renderPageToGraphics(pageIndex, graphics, drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = new int[width * height];
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private PDRectangle pageBox(PdfDocument doc, int index) {
        return doc.document.getPage(index).getCropBox();
    }
}

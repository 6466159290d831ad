/*
 * Writes a small unpacked EPUB 2 book into a folder. write first puts the container file that
 * points at OEBPS/content.opf. One loop then fills the manifest, spine, NCX navMap and search.json
 * from TITLES and TEXTS, so index i always means chapter file ch(i+1).xhtml. chapter builds each
 * chapter's XHTML, and put does every file write.
 */
package com.rentalio.epubreader.reflowableViewPager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An unpacked EPUB made for the tests: three short chapters, an NCX and a search.json. */
public final class TestEpub {
    /**
     * TITLES and TEXTS are parallel: entry i of each belongs to chapter i. write reads both for i
     * from 0 to 2, so each needs at least three entries.
     */
    static final String[] TITLES = {"Chapter One", "Chapter Two", "Chapter Three"};
    static final String[] TEXTS = {"The harbour was quiet.", "A lighthouse stood on the rock.", "The ship came home."};

    private TestEpub() {
    }

    public static File write(File dir) throws IOException {
        put(dir, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder(), search = new StringBuilder("[");
        // Each pass adds chapter i+1 to all four builders. For i = 0 the manifest gets id ch1 with
        // href ch1.xhtml, the spine an itemref to ch1, and the NCX a navPoint with playOrder 1.
        for (int i = 0; i < 3; i++) {
            String file = "ch" + (i + 1) + ".xhtml";
            manifest.append("<item id=\"ch").append(i + 1).append("\" href=\"").append(file).append("\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"ch").append(i + 1).append("\"/>");
            nav.append("<navPoint id=\"n").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>").append(TITLES[i])
                    .append("</text></navLabel><content src=\"").append(file).append("\"/></navPoint>");
            // A comma goes in front of an entry only from the second one on, so the text reads
            // [{...},{...},{...}] once the closing bracket is added after the loop.
            search.append(i > 0 ? "," : "").append("{\"toctitle\":\"").append(TITLES[i]).append("\",\"pagename\":\"").append(file)
                    .append("\",\"textData\":\"").append(TEXTS[i]).append("\"}");
            put(dir, "OEBPS/" + file, chapter(i));
        }
        // The spine's toc attribute names the id of the NCX item, ncx, which is how a reader finds
        // the table of contents.
        put(dir, "OEBPS/content.opf", "<?xml version=\"1.0\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Harbour</dc:title></metadata><manifest>" + manifest
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        put(dir, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>" + nav + "</navMap></ncx>");
        put(dir, "OEBPS/search.json", search.append("]").toString());
        return dir;
    }

    /** Chapter i; its words carry ids so that highlights can span them. */
    public static String chapter(int i) {
        StringBuilder words = new StringBuilder();
        // Words are split on single spaces and each is wrapped in a span numbered from 1. "The
        // ship came home." becomes spans 1 to 4, and the last one holds "home." with its full
        // stop.
        String[] split = TEXTS[i].split(" ");
        for (int w = 0; w < split.length; w++) {
            words.append("<span id=\"").append(w + 1).append("\">").append(split[w]).append("</span> ");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head><title>" + TITLES[i]
                + "</title></head>\n<body>\n<h1>" + TITLES[i] + "</h1>\n<p>" + words + "</p>\n</body>\n</html>\n";
    }

    public static void put(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        // Creates any missing folders on the path, such as OEBPS, before writing. The bytes are
        // always UTF-8, which matches the XML declarations.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Checks what TocParser.parseTocFile builds from a table-of-contents file written to a temporary
 * folder. For an NCX file, a navPoint nested in another becomes that entry's child, and each entry
 * gets a dotted position. Each content src is split at '#' into a base URL and an anchor. For an
 * XHTML file, only the nav marked epub:type="toc" is read, so other navs such as landmarks add
 * nothing. A file that cannot be parsed gives null rather than an empty list.
 */
package com.rentalio.epubreader.fixedlayout.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rentalio.customui.toc.TableOfContentVO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the table of contents the fixed-layout reader reads from toc.ncx or toc.xhtml.
 */
@RunWith(RobolectricTestRunner.class)
public class TocParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call creates a new file under the rule's folder, and TemporaryFolder.newFile throws if
     * the name already exists, so one test must use distinct names; the text is written as UTF-8.
     */
    private String write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // parseTocFile takes a path rather than a File or stream, so the helper hands back the
        // absolute path.
        return file.getAbsolutePath();
    }

    @Test
    public void ncxEntriesNestWithDottedPositionsAndSplitTheirAnchor() throws Exception {
        ArrayList<TableOfContentVO> toc = TocParser.parseTocFile(1L, write("toc.ncx", "<ncx><navMap>"
                + "<navPoint><navLabel><text>One</text></navLabel><content src=\"page1.xhtml\"/>"
                + "<navPoint><navLabel><text>One, part two</text></navLabel><content src=\"page2.xhtml#part2\"/></navPoint>"
                + "</navPoint>"
                + "<navPoint><navLabel><text>Three</text></navLabel><content src=\"page3.xhtml\"/></navPoint>"
                + "</navMap></ncx>"));
        // The top level holds 2 entries, not 3, because "One, part two" sits inside the first
        // navPoint and is listed as its child; "Three" therefore gets position "2".
        assertEquals(2, toc.size());
        assertEquals("2", toc.get(1).getTOCPosition());
        TableOfContentVO child = toc.get(0).getChildren().get(0);
        assertEquals("1.1", child.getTOCPosition());
        assertEquals("One, part two", child.getTitle());
        // The src "page2.xhtml#part2" is split at the '#': "page2.xhtml" becomes the base URL and
        // "part2" the anchor.
        assertEquals("page2.xhtml", child.getmBaseUrl());
        assertEquals("part2", child.getmAnchor());
    }

    @Test
    public void htmlNavIsReadOnlyFromTheTocNavAndABrokenFileGivesNoList() throws Exception {
        ArrayList<TableOfContentVO> toc = TocParser.parseTocFile(1L, write("toc.xhtml", "<html><body>"
                + "<nav epub:type=\"landmarks\"><ol><li><a href=\"cover.xhtml\">Cover</a></li></ol></nav>"
                + "<nav epub:type=\"toc\"><ol><li><a href=\"page1.xhtml#top\">Start</a></li><li><a href=\"page3.xhtml\">Later</a></li></ol></nav>"
                + "</body></html>"));
        // The landmarks nav comes first in the body, yet its Cover link is not counted; only the
        // toc nav's two links appear.
        assertEquals(2, toc.size());
        assertEquals("Start", toc.get(0).getTitle());
        assertEquals("page1.xhtml", toc.get(0).getmBaseUrl());
        assertEquals("top", toc.get(0).getmAnchor());
        // The navMap here is never closed, and the parser returns null for it.
        assertNull(TocParser.parseTocFile(1L, write("broken.ncx", "<ncx><navMap>")));
    }
}

package com.rentalio.epubreader.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.reader.FixedBookPackage;

/**
 * Keep the user's own marks: in the fixed book opened from the start, a highlight the reader reports
 * drawn is stored and then updated, a pen stroke drawn on the page is stored, and one selected for
 * deletion leaves the store.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMarksJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesTheHighlightAndPenMarkTheUserDraws() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        long userId = KitabooSDKModel.getInstance().getUserID();
        long bookId = GlobalDataManager.getInstance().getLocalBookData().getBookID();
        DatabaseManager store = DatabaseManager.getInstance(host);

        HighlightVO highlight = new HighlightVO();
        highlight.setFolioID("1");
        highlight.setHighlightedText("Page");
        highlight.setColor("#FFEB3B");
        highlight.setMode("N");
        highlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
        GlobalDataManager.getInstance().broadcastHighlightDrawListner(highlight);
        assertTrue(highlight.getLocalID() > 0);
        highlight.setColor("#4CAF50");
        GlobalDataManager.getInstance().broadcastHighlightDrawListner(highlight);
        List<HighlightVO> kept = store.getHighlight(userId, bookId);
        assertEquals(1, kept.size());
        assertEquals("Page", kept.get(0).getHighlightedText());
        assertEquals("#4CAF50", kept.get(0).getColor());

        ReaderScreen.tap(host, R.id.action_pentool);
        FixedBookPackage.drawPenStroke(host);
        List<PentoolVO> marks = store.getAllPenMarkersByPage(userId, "1", bookId);
        assertEquals(1, marks.size());
        assertEquals(2, marks.get(0).getPointarray().size());

        GlobalDataManager.getInstance().broadcastPenSelectedListner(marks.get(0));
        assertEquals(0, store.getAllPenMarkersByPage(userId, "1", bookId).size());
    }
}

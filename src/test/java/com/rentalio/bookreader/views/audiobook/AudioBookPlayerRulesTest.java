/*
 * Drives a loaded audiobook through the player's service and its on-screen buttons and checks
 * where the player ends up. The first test sends seek and play calls through the service as a
 * notification would. It then checks the skip buttons against both ends of the book, using
 * positions set with the fixture's seek. The second test builds a book whose folio index maps time
 * ranges to folios. It checks the folio a new bookmark takes, and that a bookmark in the same
 * second is refused.
 */
package com.rentalio.bookreader.views.audiobook;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentalio.bookreader.views.audiobook.services.AudioBookService;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.exoplayer3.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under the player's job: notification buttons, skips, and bookmark folios and doubles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AudioBookPlayerRulesTest {

    @Test
    public void notificationButtonsReachThePlayerAndSkipsStayInsideTheBook() throws Exception {
        AudioBook book = new AudioBook();
        SimpleExoPlayer media = book.player().getSimpleExoPlayer();
        AudioBookService service = book.service.get();

        // The seek passes the player's own current position back through the service; afterwards
        // the player stands at 600,000 ms and the screen names chapter 2 of 2.
        service.dispatchSeekTo(media, -1, media.getCurrentPosition());
        // The screen's texts are read only after settling, since they are checked as results of
        // the service calls above.
        ReaderScreen.settle();
        assertEquals(600_000, media.getCurrentPosition());
        assertEquals("Chapter 2 of 2", ((TextView) book.view(R.id.chapterOfTextView)).getText().toString());
        service.dispatchSetPlayWhenReady(media, true);
        ReaderScreen.settle();
        assertEquals(PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT, ((TextView) book.view(R.id.audioPlayPauseButtonTextView)).getText().toString());

        AudioBook.click(book.view(R.id.audioRewindTextView));
        // A rewind from 600 s lands at 585 s, a 15-second step; comparing whole seconds lets a few
        // milliseconds of drift pass.
        assertEquals(585, media.getCurrentPosition() / 1000);
        book.seek(1_190_000);
        AudioBook.click(book.view(R.id.audioForwardTextViewView));
        // 1,190 s plus a 15-second step would pass the end, so the forward tap leaves the position
        // exactly where it was.
        assertEquals("no skip past the end", 1_190_000, media.getCurrentPosition());
        book.seek(10_000);
        AudioBook.click(book.view(R.id.audioRewindTextView));
        // 10 s less 15 would be below zero, so the rewind does nothing.
        assertEquals("no skip before the start", 10_000, media.getCurrentPosition());
        AudioBook.click(book.view(R.id.audioForwardTextViewView));
        // From 10 s the forward step gives 25 s.
        assertEquals(25, media.getCurrentPosition() / 1000);
    }

    @Test
    public void aBookmarkTakesTheFolioOfItsTimeAndASecondOneInTheSameSecondIsRefused() throws Exception {
        // The folio times are in seconds: 0-99 is folio 11 and 100-599 is folio 12.
        AudioBook book = new AudioBook("\"folioTimeIndex\": [{\"chapterTitle\": \"The Start\","
                + " \"content\": [{\"folio\": \"11\", \"time\": \"0-99\"}, {\"folio\": \"12\", \"time\": \"100-599\"}]}],");
        SimpleExoPlayer media = book.player().getSimpleExoPlayer();
        // 150,000 ms is second 150, inside 100-599, so the bookmark below must take folio "12" and
        // a current time of 150.
        book.seek(150_000);
        AudioBook.click(book.view(R.id.audioBookMarkTextViewView));
        AudioBook.click(ShadowDialog.getLatestDialog().findViewById(R.id.addBookMarkButton));
        assertEquals(1, book.player().getBookMarkList().size());
        assertEquals("12", book.player().getBookMarkList().get(0).getFolioID());
        assertEquals(150, book.player().getBookMarkList().get(0).getCurrentTime());

        // 150,600 ms still falls in second 150, so the second tap must open no dialog and raise
        // the toast instead; counting the shown dialogs before and after proves that no dialog
        // opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        book.seek(150_600);
        AudioBook.click(book.view(R.id.audioBookMarkTextViewView));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("A bookmark already exists here", ShadowToast.getTextOfLatestToast());
        assertEquals(1, book.player().getBookMarkList().size());
    }
}

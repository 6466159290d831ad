/*
 * Drives the audio player only through its views, on a reader and service built by AudioBook, and
 * reads the outcome from the SimpleExoPlayer behind it. The first test walks chapters, play,
 * speed, bookmarks and the sleep timer in one session, advancing the main looper's clock wherever
 * time must pass, and ends by closing the book. The second builds a book whose media the device
 * refuses. The fixed screen qualifier applies to both, and findBookmarks finds the bookmark list
 * among the pager's pages.
 */
package com.rentalio.bookreader.views.audiobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.views.audiobook.services.AudioBookService;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.exoplayer3.Player;
import com.rentalio.exoplayer3.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Job 1 of the audio book player: from the start, through the player's own controls and dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AudioBookPlayerJobTest {

    @Test
    public void playsTheBookWithChaptersSpeedSleepTimerAndBookmarks() throws Exception {
        // The book opens paused: play stays off until the play button below is tapped.
        AudioBook book = new AudioBook();
        SimpleExoPlayer media = book.player().getSimpleExoPlayer();
        assertNotNull("the player has the service's media player", media);
        assertEquals("The Start", ((TextView) book.view(R.id.audioTitleTextView)).getText().toString());
        assertEquals("Chapter 1 of 2", ((TextView) book.view(R.id.chapterOfTextView)).getText().toString());
        assertFalse(media.getPlayWhenReady());

        AudioBook.click(book.view(R.id.nextAudioTextView));
        // Chapter 2's url ends in #t=600, so its start is 600 seconds, or 600000 ms.
        assertEquals("next chapter seeks to its start", 600_000, media.getCurrentPosition());
        assertEquals("The End", ((TextView) book.view(R.id.audioTitleTextView)).getText().toString());
        assertEquals("Chapter 2 of 2", ((TextView) book.view(R.id.chapterOfTextView)).getText().toString());

        AudioBook.click(book.view(R.id.audioPlayPauseButtonTextView));
        assertTrue("play plays", media.getPlayWhenReady());

        AudioBook.click(book.view(R.id.audioSpeedTextView));
        Dialog speed = ShadowDialog.getLatestDialog();
        RecyclerView speeds = speed.findViewById(R.id.speedRecyclerView);
        // The fifth row of the speed list; once applied, 1.5 must show both on the media player
        // and in the speed label.
        AudioBook.click(speeds.getChildAt(4));
        AudioBook.click(speed.findViewById(R.id.applySpeedButton));
        assertEquals(1.5f, media.getPlaybackParameters().speed, 0f);
        assertEquals("1.5x", ((TextView) book.view(R.id.audioSpeedTextView)).getText().toString());

        // A bookmark at the position playing now.
        long at = media.getCurrentPosition();
        // The position is read before the dialog opens, and the bookmark is later compared by
        // whole seconds because playback keeps moving it.
        AudioBook.click(book.view(R.id.audioBookMarkTextViewView));
        Dialog add = ShadowDialog.getLatestDialog();
        AudioBook.click(add.findViewById(R.id.addBookMarkButton));
        ViewPager panel = book.view(R.id.audioBookPager);
        // The bookmark list is on the panel's second page; settle lets the pager create that page
        // before it is searched.
        panel.setCurrentItem(1);
        ReaderScreen.settle();
        RecyclerView marks = findBookmarks(panel);
        assertEquals(1, marks.getAdapter().getItemCount());
        // The title is the chapter of the marked position, which is chapter 2 after the skip to
        // 600 seconds.
        assertEquals("The End", ((TextView) marks.getChildAt(0).findViewById(R.id.bookMarkTitleTextView)).getText().toString());
        // Moving to 10 seconds, inside chapter 1, makes the jump back to the bookmark measurable.
        book.seek(10_000);
        AudioBook.click(marks.getChildAt(0));
        // at / 1000 and the new position / 1000 must agree, even though milliseconds passed while
        // the book played.
        assertEquals("the bookmark plays from its second", at / 1000, media.getCurrentPosition() / 1000);
        AudioBook.click(marks.getChildAt(0).findViewById(R.id.deleteBookMarkTextView));
        // Deleting asks for confirmation, and only the dialog's button removes the row.
        AudioBook.click(ShadowDialog.getLatestDialog().findViewById(R.id.deleteBookMarkButton));
        assertEquals(0, marks.getAdapter().getItemCount());

        // A 15-minute sleep timer, from the player's timer button, shows its countdown and pauses the book before its end.
        book.seek(60_000);
        // The timer list opens from this button; its second row is the 15-minute choice named
        // above.
        AudioBook.click(book.view(R.id.audioSleepTimerTextView));
        ReaderScreen.settle();
        Dialog timer = ShadowDialog.getLatestDialog();
        AudioBook.click(((RecyclerView) timer.findViewById(R.id.rvTimer)).getChildAt(1));
        assertTrue(media.getPlayWhenReady());
        // Thirty seconds in, the countdown shows 14 minutes and some seconds, so its text starts
        // with 00:14:.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView countdown = book.view(R.id.tvSleepTime);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("00:14:"));
        // At 14.5 minutes the book is still playing; one more minute takes the clock past 15, and
        // by then the timer must have paused it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(media.getPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse("the timer paused the book", media.getPlayWhenReady());

        // The service goes with the player.
        book.close();
        // Closing the book destroys the reader and the service, so the next stopped service must
        // be the audio book's.
        assertEquals(AudioBookService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aBookWithoutItsMediaFileStaysOpenAndIdle() throws Exception {
        // false leaves out the WAV and makes the media device throw FileNotFoundException for its
        // path.
        AudioBook book = new AudioBook("", false);
        AudioBook.click(book.view(R.id.audioPlayPauseButtonTextView));
        assertFalse(book.reader.get().isFinishing());
        // The failure stays inside the player: it falls back to idle, and the reader is not
        // finished.
        assertEquals("the media device refused the file", Player.STATE_IDLE, book.player().getSimpleExoPlayer().getPlaybackState());
        // The player's screen: its controls and the chapters.
        List<String> shown = ReaderScreen.texts(book.reader.get().getWindow().getDecorView());
        // The labels and the chapter names come from the player and book.json, so the screen shows
        // them even without media.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1x", "Sleep timer", "The Start", "The End")));
    }

    private static RecyclerView findBookmarks(ViewPager panel) {
        // Pager pages are children only once created, which is why the caller moves to page 1 and
        // settles first; the list is told apart by its adapter's class name.
        for (int i = 0; i < panel.getChildCount(); i++) {
            android.view.View page = panel.getChildAt(i);
            if (page instanceof RecyclerView && ((RecyclerView) page).getAdapter() != null
                    && ((RecyclerView) page).getAdapter().getClass().getSimpleName().equals("AudioBookMarksAdapter")) {
                return (RecyclerView) page;
            }
        }
        // No matching child means the bookmark page was never built.
        throw new AssertionError("no bookmark list");
    }
}

package com.rentalio.customui.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.commons.renderClient.action.NextSearchAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.reflowableViewPager.TestEpub;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.reader.FixedBookPackage;

/** Search opened from the reader's action bar: the book's hits are listed and a tapped hit opens its page; no hit says so, in the panel and from the reflowable reader. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SearchDialog search(ReaderActivity host, String text) {
        ReaderScreen.tap(host, R.id.action_search);
        SearchDialog dialog = (SearchDialog) host.getSupportFragmentManager().findFragmentByTag("search");
        EditText box = dialog.getDialog().findViewById(R.id.editTxtSearchBox);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ReaderScreen.settle();
        return dialog;
    }

    @Test
    public void theBooksHitsAreListedAndATappedHitOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ListView list = search(host, "WHALE").getDialog().findViewById(R.id.searchListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
    }

    @Test
    public void aSearchWithNoHitShowsItsMessage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        TextView none = search(host, "kraken").getDialog().findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void aReflowableSearchForAMissingWordTellsTheUser() throws Exception {
        ActivityController<ReaderActivity> reader = ReaderScreen.open(TestEpub.write(folder.newFolder("book")), "REFLOWEPUB");
        TextView none = search(reader.get(), "kraken").getDialog().findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
        // The reader's next match (no control of the start asks it yet) finds none in the book: the user is told.
        RxEventBus.getInstance().post(new NextSearchAction());
        ReaderScreen.settle();
        assertEquals("No match found", ShadowToast.getTextOfLatestToast());
        reader.pause().stop().destroy();
    }
}

package com.rentalio.customui.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.SeekBarHint;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.ThumbnailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.reader.FixedBookPackage;

import it.sephiroth.android.library.widget.HListView;

/** Page thumbnails: a tapped thumbnail opens its page, on the phone's grid opened from the reader's action bar and on the tablet strip. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ArrayList<Integer> pagesOpened = new ArrayList<>();

    private final ThumbnailsListner listener = new ThumbnailsListner() {
        public void ThumbnailpageNavigation(int pageId) { pagesOpened.add(pageId); }
        public void NavigatePreviousPage() { }
        public void NavigateNextPage() { }
        public void onGotoClick(String page) { }
        public void onPageHistoryButtonsCreated(Button next, Button previous) { }
        public void onSeekbarViewCreated(SeekBarHint seekBar) { }
        public void onThumbnailViewCreated(View view) { }
    };

    private static ThumbnailVO page(int id) {
        ThumbnailVO page = new ThumbnailVO();
        page.setPageID(id);
        page.setFolioID(String.valueOf(id));
        page.setChapterID(1);
        return page;
    }

    private static ThumbnailVO cell(int id) {
        ThumbnailVO cell = new ThumbnailVO();
        cell.setPageColl(new ThumbnailVO[]{page(id)});
        cell.setChapterNumber(1);
        cell.setChapterName("Loomings");
        return cell;
    }

    @Test
    public void aThumbnailTappedOnTheTabletStripOpensItsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<ThumbnailVO> cells = new ArrayList<>();
        for (int id = 1; id <= 4; id++)
            cells.add(cell(id));
        TabThumbnailFragment strip = TabThumbnailFragment.newInstance("", cells, "/book", 0, 1, 2);
        strip.setThemeColor(new ThemeUserSettingVo());
        strip.setThumbListener(listener);
        strip.show(activity.getSupportFragmentManager(), "thumbnails");
        shadowOf(Looper.getMainLooper()).idle();
        HListView list = strip.getDialog().findViewById(R.id.thumbnailImagelayout);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals(Integer.valueOf(3), pagesOpened.get(0));
    }

    @Test
    public void aThumbnailOfTheBookTappedOnTheGridOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_thumbnails);
        ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = thumbnails.findViewById(R.id.thumbnailsGallerymobile);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        assertTrue(thumbnails.isFinishing());
    }

    @Test
    public void thePageHistoryButtonsOfTheGridMoveOnePageOnAndBack() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_thumbnails);
        ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = host.findViewById(R.id.book_reader);
        thumbnails.findViewById(R.id.btnHistoryNextmobile).performClick();
        ReaderScreen.settle();
        assertEquals(1, pager.getCurrentItem());
        thumbnails.findViewById(R.id.btnHistoryPreviousmobile).performClick();
        ReaderScreen.settle();
        assertEquals(0, pager.getCurrentItem());
    }
}

package com.rentalio.customui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Search in the book: hits are listed and a tapped hit goes to the reader; no hit says so. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private final ArrayList<SearchItemVO> tapped = new ArrayList<>();

    private SearchDialog search(AppCompatActivity activity, String text) throws Exception {
        ArrayList<SearchItemVO> pages = new ArrayList<>();
        String[] texts = {"Call me Ishmael. Some years ago", "the whale, the white whale", "nothing here"};
        for (int i = 0; i < texts.length; i++) {
            SearchItemVO page = new SearchItemVO();
            page.set_pageTextData(texts[i]);
            page.setChapterName("Chapter " + (i + 1));
            page.set_pageNumber(String.valueOf(i + 1));
            page.set_displayNumber(String.valueOf(i + 1));
            pages.add(page);
        }
        SearchDialog dialog = SearchDialog.newInstance("", activity.getWindow().getDecorView(), pages, false, new ThemeUserSettingVo());
        dialog.setListener(new SearchDialog.SearchListener() {
            public void onSearchItemClick(String key, SearchItemVO item, Boolean n, Boolean b, Boolean h) { tapped.add(item); }
            public void onDialogBackpressed() { }
            public void onClearSearchText() { }
        });
        dialog.setParams(400, 600);
        dialog.setSearchText(text);
        dialog.show(activity.getSupportFragmentManager(), "search");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return dialog;
    }

    @Test
    public void theHitsOfASearchAreListedAndATappedHitReachesTheReader() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchDialog dialog = search(activity, "WHALE");
        ListView list = dialog.getDialog().findViewById(R.id.searchListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("2", tapped.get(0).get_pageNumber());
    }

    @Test
    public void aSearchWithNoHitShowsItsMessage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchDialog dialog = search(activity, "kraken");
        TextView none = dialog.getDialog().findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}

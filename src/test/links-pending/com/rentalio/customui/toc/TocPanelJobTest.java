package com.rentalio.customui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.TocListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tob.OnTOBItemClick;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import static org.robolectric.Shadows.shadowOf;

/** The table of contents dialog: its chapters tab opens a chapter, its bookmarks tab a bookmark. */
@RunWith(RobolectricTestRunner.class)
public class TocPanelJobTest {

    private final ThemeUserSettingVo theme = new ThemeUserSettingVo();
    private final ArrayList<String> opened = new ArrayList<>();
    private final ArrayList<BookMarkVO> bookmarksOpened = new ArrayList<>();

    private TocView openToc(AppCompatActivity activity, final ArrayList<TableOfContentVO> chapters,
                            final ArrayList<BookMarkVO> bookmarks) {
        LinkedHashMap<String, String> tabs = new LinkedHashMap<>();
        tabs.put("Contents", "");
        tabs.put("Bookmarks", "");
        TocView toc = TocView.newInstance("", activity.getWindow().getDecorView(), EBookType.REFLOWEPUB, false);
        toc.setData(tabs);
        toc.setThemeColor(theme);
        toc.setviewlistner(new TocListner() {
            public void setTocLayout(View view) { }
            public void setDialogPosition(Dialog dialog) { }
            public void initialiseTabHost(TabHost tabHost) { }
            public void onDialogBackpressed() { }
            public View returnTabView(String tag, TOCEnterpriseView.TocItemClickListener listener) {
                if (tag.equals("Contents"))
                    return new TOCEnterpriseViewEpub(activity, chapters, listener, false, theme);
                TOBView view = new TOBView(activity);
                view.setdata(activity, bookmarks, EBookType.REFLOWEPUB, listener, new OnTOBItemClick() {
                    public void onTobitemClick(BookMarkVO bookmark) { bookmarksOpened.add(bookmark); }
                }, false, theme);
                return view;
            }
        });
        toc.setitemclickListener((folioId, baseUrl, anchor, mobile, pageId) -> opened.add(baseUrl + "#" + anchor));
        toc.setParams(600, 800);
        toc.show(activity.getSupportFragmentManager(), "toc");
        shadowOf(Looper.getMainLooper()).idle();
        return toc;
    }

    private static TableOfContentVO chapter(String title, String url) {
        TableOfContentVO vo = new TableOfContentVO();
        vo.setmTitle(title);
        vo.setmBaseUrl(url);
        vo.setmAnchor("start");
        vo.setChildren(new ArrayList<TableOfContentVO>());
        return vo;
    }

    @Test
    public void aChapterTappedInTheContentsTabOpensItsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<TableOfContentVO> chapters = new ArrayList<>();
        chapters.add(chapter("Loomings", "ch1.xhtml"));
        chapters.add(chapter("The Carpet-Bag", "ch2.xhtml"));
        TocView toc = openToc(activity, chapters, new ArrayList<BookMarkVO>());

        View list = toc.getDialog().findViewById(R.id.expandListContainer);
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        assertEquals(2, rows.getChildCount());
        assertEquals("The Carpet-Bag", ((TextView) rows.getChildAt(1).findViewById(R.id.txtViewTitle)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("ch2.xhtml#start", opened.get(0));
    }

    @Test
    public void theBookmarksTabListsTheBookmarksOrSaysThereAreNone() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookMarkVO mark = new BookMarkVO();
        mark.setBookmarkTitle("Call me Ishmael");
        mark.setFolioID("3");
        ArrayList<BookMarkVO> marks = new ArrayList<>();
        marks.add(mark);
        TocView toc = openToc(activity, new ArrayList<TableOfContentVO>(), marks);
        toc.tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = toc.getDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Call me Ishmael", bookmarksOpened.get(0).getBookmarkTitle());

        TOBView empty = new TOBView(activity);
        empty.setdata(activity, new ArrayList<BookMarkVO>(), EBookType.REFLOWEPUB, null, null, false, theme);
        TextView message = empty.findViewById(R.id.empty);
        assertTrue(message.isShown() || message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.alert_toc_no_bookmarks_found), message.getText().toString());
    }
}

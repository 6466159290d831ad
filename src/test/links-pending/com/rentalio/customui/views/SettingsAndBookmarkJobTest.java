package com.rentalio.customui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.bookmark.BookmarkActionHandler;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Reader settings reach the reader; the page bookmark reports its tap and saves its edited title. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndBookmarkJobTest {

    /** The reader as the setting panel and the bookmark see it: it records what they report. */
    public static class Reader extends AppCompatActivity implements IEpubSettingPanelListner, BoomarkActionListner {
        final ArrayList<String> heard = new ArrayList<>();
        public void settingPanelViewsCallback(SeekBar font, SwitchCompat night, SwitchCompat scroll) { }
        public void onNightmodePressed(Boolean on) { heard.add("night " + on); }
        public void setPageScrollMode(Boolean on) { heard.add("scroll " + on); }
        public void fontSeekBarSize(int size) { heard.add("font " + size); }
        public void onSettingPanelPopup(PopupWindow popup) { }
        public void onSepiaModeClicked(boolean on) { heard.add("sepia " + on); }
        public void setPageTextAlignment(String alignment) { heard.add("align " + alignment); }
        public void setFontFamily(String family) { }
        public void setPageFontFamily(String family) { }
        public void setPageMargin(String margin) { }
        public void setPageLineSpacing(String spacing) { }
        public View returnSettingPanelView(String id, IEpubSettingPanelListner l) { return null; }
        public void onBookmarkTap(View view) { heard.add("bookmark"); }
    }

    @Test
    public void settingsChosenInThePanelReachTheReader() {
        Reader reader = Robolectric.buildActivity(Reader.class).setup().get();
        KitabooRalreDex book = new KitabooRalreDex();
        book.setBookID(5);
        SDKManager.getInstance().setGetLocalBookData(book);
        View anchor = reader.getWindow().getDecorView();
        EpubSettingPanel panel = new EpubSettingPanel(reader, anchor);
        panel.setData(new ThemeUserSettingVo());
        panel.showPopup(0);
        shadowOf(Looper.getMainLooper()).idle();
        View content = panel.getContentView();
        ((SwitchCompat) content.findViewById(R.id.nightTogglemode)).setChecked(true);
        content.findViewById(R.id.text_center).performClick();
        assertEquals("night true", reader.heard.get(0));
        assertEquals("align 3", reader.heard.get(1));
    }

    @Test
    public void theBookmarkReportsItsTapAndSavesTheTitleTypedInItsPopup() {
        Reader reader = Robolectric.buildActivity(Reader.class).setup().get();
        BookMarkView bookmark = new BookMarkView(reader);
        bookmark.setlistner(reader);
        reader.setContentView(bookmark);
        bookmark.performClick();
        assertEquals("bookmark", reader.heard.get(0));

        BookMarkVO mark = new BookMarkVO();
        mark.setFolioID("4");
        final ArrayList<BookMarkVO> saved = new ArrayList<>();
        BookmarkActionHandler popup = new BookmarkActionHandler(reader, bookmark);
        popup.setBookmarkData(mark);
        popup.setTheme(new ThemeUserSettingVo());
        popup.addOnHandlerDismissListener(saved::add);
        popup.showBookMark(bookmark);
        ((EditText) popup.findViewById(R.id.bookmarkedit_text)).setText("Ahab appears");
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ahab appears", saved.get(0).getBookmarkTitle());
    }
}

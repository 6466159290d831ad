package com.rentalio.epubreader.reflowableViewPager;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.PlayBookAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** A plain host for the reader: it adds the fragment and, once attached, asks it to play the book. */
public class ReflowHost extends AppCompatActivity implements OnPlayerEventsListener {
    private ClientBookInfoInterface book;

    static ReflowHost open(File dir, long id, boolean encrypted, String encryptType) {
        ReflowHost host = Robolectric.buildActivity(ReflowHost.class).setup().get();
        host.book = new ClientBookInfoInterface() {
            public String getBookPath() { return dir.getAbsolutePath(); }
            public long getBookID() { return id; }
            public String getBookISBN() { return "9780000001234"; }
            public boolean isEncrypt() { return encrypted; }
            public String encryptType() { return encryptType; }
        };
        host.getSupportFragmentManager().beginTransaction().add(1, new ReflowablePlayerFragment()).commitNow();
        return host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(1);
        setContentView(container);
    }

    @Override public void onReaderAttached() { RxEventBus.getInstance().post(new PlayBookAction(book, false)); }
    @Override public void onPageLoadingStart(IPage iPage) { }
    @Override public void onPageLoadingCompleted(IPage iPage) { }
    @Override public void onPageFinished(IPage iPage) { }
    @Override public void onPageChanged(int toPageIndex, IPage[] iPages) { }
    @Override public void onPageScrolling() { }
    @Override public void onPageTextSelected(Rect rect, String selectedText) { }
    @Override public void onNoteClick(HighlightVO highlightVO) { }
    @Override public void onHighlightDrawComplete(HighlightVO highlightVO) { }
    @Override public void onStickynoteLongpress(View view) { }
    @Override public void closeStickyNoteOverLay(float v, float v1) { }
    @Override public void closeDictionaryView() { }
    @Override public void onHighlightTaped(HighlightVO highlightVO) { }
    @Override public void onBookmarkSave(BookMarkVO bookMarkVO) { }
    @Override public void onBookmarkTap(View view) { }
    @Override public void onBookLoaded(IBook iBook) { }
    @Override public void saveLastVisitedPage(IPage currentPage) { }
    @Override public void onTapofBookRenderer() { }
    @Override public void onPenDrawCompleted(PentoolVO pentoolVO) { }
    @Override public void onPenUndoCompleted(PentoolVO pentoolVO) { }
    @Override public void onPenSelectedForDeletion(PentoolVO pentoolVO) { }
    @Override public void onBookLoadingFailed(Exception e) { }
    @Override public void onPageLoadingFailed(Exception e) { }
    @Override public void settingPanelComponentHandling(SwitchCompat night, SwitchCompat reflow, SeekBar fontSize) { }
    @Override public void updateCurrentPositionOfPageSearchData(int currentPosition) { }
    @Override public void onCfidReceived(ArrayList<String> cfId, String actualParsedCFI) { }
    @Override public void getFirstCFIOnCurrentPage(String firstCFI) { }
    @Override public void onImageTablePopupEvent(Boolean isOpen) { }
    @Override public void onPageScrollPercentage(int totalPercentage) { }
    @Override public void onPageScrollVirtualPageCount(int currentPosition, int scrollX, int pageWidth, int lastPagePosition) { }
    @Override public void onAudioSyncTap(String link) { }
    @Override public void isReflowPrintIconEnable(IPage[] pages) { }
    @Override public void searchStringNotFound() { }
    @Override public void onCFIParseCompleted(HashMap highlightCFiMap) { }
}

/*
 * Shows a full-screen grid of the open book's page thumbnails and passes the grid's navigation
 * requests on to the reader. The grid's data comes from GlobalDataManager: the mobile thumbnail
 * collection and the current page position. The grid calls back through ThumbnailsListner, and
 * each request becomes an action posted on RxEventBus.
 */
package com.rentalio.epubreader.start;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.commons.KitabooSDK;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.customui.thumbnails.MobileThumbFragment;
import com.rentalio.customui.thumbnails.ThumbnailsListner;
import com.rentalio.customui.views.SeekBarHint;
import com.rentalio.epubreader.R;

/**
 * The phone's page thumbnails: the grid (MobileThumbFragment) of the open book's pages over the
 * reader; a thumbnail tapped asks the reader for its page and the grid closes this Activity.
 */
public class ThumbnailsActivity extends AppCompatActivity implements ThumbnailsListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The grid is placed by this id in the transaction below, so the container must carry it
        // before the replace runs.
        container.setId(R.id.reader_container);
        setContentView(container);
        MobileThumbFragment grid = new MobileThumbFragment("", GlobalDataManager.getInstance().getLocalBookData().getmThumbnailCollformobile(),
                GlobalDataManager.getInstance().getCurrentPagePosition(), KitabooSDK.getThemeUserSettingVo());
        grid.setThumbListener(this);
        // commitNow attaches the grid synchronously, so it exists before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_container, grid).commitNow();
    }

    @Override
    public void ThumbnailpageNavigation(int pageId) {
        // The tapped page's id is forwarded unchanged; the reader acts on it when it receives the
        // posted action.
        RxEventBus.getInstance().post(new NavigatePageAction(pageId, "", "", true, false));
    }

    /** The page history buttons move the reader one page back / on. */
    @Override
    public void NavigatePreviousPage() {
        // The target is computed from GlobalDataManager's position at the time of the call, so
        // position 5 posts GoToPageAction(4).
        RxEventBus.getInstance().post(new GoToPageAction(GlobalDataManager.getInstance().getCurrentPagePosition() - 1));
    }

    @Override
    public void NavigateNextPage() {
        RxEventBus.getInstance().post(new GoToPageAction(GlobalDataManager.getInstance().getCurrentPagePosition() + 1));
    }

    /**
     * These callbacks are left empty here, so the grid's goto, button, seek bar and view hooks
     * have no effect in this Activity.
     */
    @Override public void onGotoClick(String pageNumber) { }
    @Override public void onPageHistoryButtonsCreated(Button nextButton, Button previousButton) { }
    @Override public void onSeekbarViewCreated(SeekBarHint seekBar) { }
    @Override public void onThumbnailViewCreated(View thumbnailView) { }
}

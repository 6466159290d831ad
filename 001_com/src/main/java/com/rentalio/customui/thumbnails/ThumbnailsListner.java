/*
 * Callback contract with no state of its own: page choices arrive by page id, as previous or next
 * steps, or as the typed page number string, while the ...Created methods hand over views the
 * panel has built.
 */
package com.rentalio.customui.thumbnails;

import android.view.View;
import android.widget.Button;

import com.rentalio.customui.views.SeekBarHint;

/** The reader told of choices made in the page thumbnails panel. */
public interface ThumbnailsListner {
    void ThumbnailpageNavigation(int pageId);

    void NavigatePreviousPage();

    void NavigateNextPage();

    void onGotoClick(String pageNumber);

    void onPageHistoryButtonsCreated(Button nextButton, Button previousButton);

    void onSeekbarViewCreated(SeekBarHint seekBar);

    void onThumbnailViewCreated(View thumbnailView);
}

/*
 * Recomputes the reader's page counter from window.innerWidth once PageNumberDelayedRunnable's
 * one-second delay ends. From the width it derives a page width, the page within the chapter and
 * its total, and a book-wide virtual page and total from the task's page range offsets. The
 * results go into the fragment's fields and are reported to the content listener. A text label is
 * shown when the SDK enables virtual page counts.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;

class PageNumberUpdater implements Runnable {

   final PageNumberDelayedRunnable delayed;

   PageNumberUpdater(PageNumberDelayedRunnable delayed) {
      this.delayed = delayed;
   }

   @Override
   public void run() {
      // The web view is rechecked because it may be gone after the delay.
      if(this.delayed.task.fragment.webView == null) {
         return;
      }
      this.delayed.task.fragment.webView.evaluateJavascript("window.innerWidth", new ValueCallback<String>() {
         @Override
         public void onReceiveValue(String value) {
            if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
               PageRangeTask task = PageNumberUpdater.this.delayed.task;
               ReflowPageFragment fragment = task.fragment;
               // The page width is the inner width, halved when neither spread nor scroll mode is
               // on; an inner width of 1080 then gives 540.
               fragment.pageWidth = (int)Float.parseFloat(value);
               if(!fragment.isSpreadMode && !fragment.isScrollMode) {
                  fragment.pageWidth = fragment.pageWidth / 2;
               }

               // With a scroll offset of "2160" and a page width of 540, the page is round(4) + 1
               // = 5; the result is kept as a string.
               if(SDKManager.getInstance().getScrollX() != null) {
                  // The current page is derived from the horizontal scroll offset when it is known.
                  fragment.currentPage = Math.round(Float.parseFloat(SDKManager.getInstance().getScrollX()) / fragment.pageWidth) + 1 + "";
               } else {
                  // Without an offset, the inner width itself is divided by the page width: 1080 /
                  // 540 + 1 = 3 when halved, 1080 / 1080 + 1 = 2 otherwise.
                  fragment.currentPage = Math.round(Float.parseFloat(value) / fragment.pageWidth) + 1 + "";
               }
               // Both stay 0 when the page ranges, table of contents, chapter or matching range
               // entry is missing.
               int totalVirtualPages = 0;
               int chapterStartPage = 0;
               // total pages come from the end offset of the last spine item
               if(task.pageRanges != null && fragment.tableOfContent != null
                     && fragment.tableOfContent.getSpines() != null
                     && task.pageRanges.get(fragment.tableOfContent.getSpines()
                     .get(fragment.tableOfContent.getSpines().size() - 1)) != null) {
                  // The quotient is cast to int, dropping any fraction; an end offset of 27000 at
                  // page width 540 gives 50 virtual pages.
                  totalVirtualPages = (int)(((PageRange)task.pageRanges.get(fragment.tableOfContent.getSpines()
                        .get(fragment.tableOfContent.getSpines().size() - 1))).getEndOffset()
                        / fragment.pageWidth);
               }

               if(task.pageRanges != null && fragment.currentChapter != null
                     && fragment.currentChapter.getChapterName() != null
                     && task.pageRanges.get(fragment.currentChapter.getChapterName()) != null) {
                  // The chapter's range is looked up by chapter name; a start offset of 5400 at
                  // page width 540 puts the chapter start at page 10.
                  chapterStartPage = (int)(((PageRange)task.pageRanges.get(fragment.currentChapter.getChapterName())).getStartOffset()
                        / fragment.pageWidth);
               }

               // The in-chapter page is added to the chapter start, so page 5 of a chapter
               // starting at 10 becomes virtual page 15.
               int virtualPage = chapterStartPage + Integer.parseInt(fragment.currentPage);
               // A total of "0" or "1" is treated as unknown and replaced by scrollWidth over page
               // width, rounded; a scrollWidth of 5400 at 540 gives "10". scrollWidth is the text
               // ScrollWidthCallback stored.
               if(fragment.totalPages.equalsIgnoreCase("0") || fragment.totalPages.equalsIgnoreCase("1")) {
                  fragment.totalPages = Math.round(Float.parseFloat(fragment.scrollWidth) / fragment.pageWidth) + "";
               }

               if(!TextUtils.isEmpty(fragment.currentPage)) {
                  // Both the chapter page and the virtual page are clamped to their totals, so the
                  // label never runs past the end.
                  if(Float.parseFloat(fragment.currentPage) > Float.parseFloat(fragment.totalPages)) {
                     fragment.currentPage = fragment.totalPages;
                  }

                  if(virtualPage > totalVirtualPages) {
                     virtualPage = totalVirtualPages;
                  }

                  int nextPage = Integer.parseInt(fragment.currentPage) + 1;
                  int nextVirtualPage = virtualPage + 1;
                  String pageText;
                  // When neither spread nor scroll mode is on, the label names a current and next
                  // pair, such as "5,6" and "15-16/50". Otherwise it names one page, such as "15 /
                  // 50".
                  if(!fragment.isScrollMode && !fragment.isSpreadMode) {
                     pageText = ((Fragment)fragment).getString(R.string.page) + "\t"
                           + fragment.currentPage + "," + nextPage
                           + ((Fragment)fragment).getString(R.string.page_of)
                           + fragment.totalPages + "  |  " + virtualPage + "-" + nextVirtualPage + "/" + totalVirtualPages;
                     fragment.contentListener.onPageScrollVirtualPageCount(Integer.parseInt(fragment.currentPage),
                           Integer.parseInt(fragment.totalPages), virtualPage, totalVirtualPages);
                  } else {
                     pageText = ((Fragment)fragment).getString(R.string.page) + "\t"
                           + fragment.currentPage
                           + ((Fragment)fragment).getString(R.string.page_of)
                           + fragment.totalPages + "  |  " + virtualPage + " / " + totalVirtualPages;
                     fragment.contentListener.onPageScrollVirtualPageCount(Integer.parseInt(fragment.currentPage),
                           Integer.parseInt(fragment.totalPages), virtualPage, totalVirtualPages);
                     Log.e("TAG", "Log_1");
                  }

                  // Cover chapters get an empty label, but the listener has already been given the
                  // numbers.
                  if(fragment.currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
                     pageText = "";
                  }

                  // The label is written only when the SDK enables virtual page counts; the
                  // listener call above happens either way.
                  if(SDKManager.getInstance().isVirtualPageCountEnable()) {
                     fragment.pageNumberView.setText(pageText);
                  }
               }
            }
         }
      });
   }
}

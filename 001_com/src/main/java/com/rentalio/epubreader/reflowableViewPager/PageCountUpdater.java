/*
 * Computes the reader's virtual page numbers and shows them in the fragment's page details text.
 * PageCountUpdateTask posts a PageCountPostDelay, which runs this class on the dummy web view a
 * second later. run() reads window.innerWidth asynchronously and does all the work in the
 * callback. There the width becomes pageSizeDivisor, the current page comes from the SDK manager's
 * scrollX or the width, and book and chapter positions come from the PageMetrics in the task's
 * pageCounts map. Results go to the player listener and, when virtual page counts are enabled, to
 * the label.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;

class PageCountUpdater implements Runnable {
    final PageCountPostDelay postDelay;

    PageCountUpdater(final PageCountPostDelay postDelay) {
        this.postDelay = postDelay;
    }

    @Override
    public void run() {
        {
            if (postDelay.task.fragment.dummyWebView == null) {
                return;
            }
        }

        {
            // Everything below runs in the callback after run() has returned; a null, empty or
            // "null" result leaves every fragment field unchanged.
            postDelay.task.fragment.dummyWebView.evaluateJavascript("window.innerWidth", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (value == null)
                        return;
                    if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
                        int total = 0;

                        {
                            ReflowablePlayerFragment fragment1 = postDelay.task.fragment;
                            // Same derivation as InnerWidthCallback: the width is truncated, then
                            // halved for landscape on non-mobile devices.
                            fragment1.pageSizeDivisor = (int) Float.parseFloat(value);
                        }

                        if (!postDelay.task.fragment.isPortrait && !postDelay.task.fragment.isMobileDevice) {
                            ReflowablePlayerFragment fragment2 = postDelay.task.fragment;
                            fragment2.pageSizeDivisor = fragment2.pageSizeDivisor / 2;
                        }
                        if (SDKManager.getInstance().getScrollX() != null) {
                            // The float quotient is rounded before adding 1: scrollX 1300 with
                            // divisor 640 gives round(2.03) = 2, so page 3.
                            postDelay.task.fragment.currentVirtualPage = (Math.round((Float.parseFloat(SDKManager.getInstance().getScrollX())) / postDelay.task.fragment.pageSizeDivisor) + 1) + "";
                        } else {
                        // Without a scrollX value the page is taken from the viewport width,
                        // e.g. 1280 / 640 rounds to 2, plus 1 gives 3.
                        postDelay.task.fragment.currentVirtualPage = (Math.round((Float.parseFloat(value) / postDelay.task.fragment.pageSizeDivisor)) + 1) + "";
                        }
                        // total is the book's page count, the end offset of the last spine's
                        // PageMetrics over the divisor, truncated; e.g. end 64000 at 640 gives
                        // 100. It stays 0 when the map, table of contents, spines or that entry is
                        // missing.
                        if (postDelay.task.pageCounts != null && postDelay.task.fragment.tableOfContent != null && postDelay.task.fragment.tableOfContent.getSpines() != null && postDelay.task.pageCounts.get(postDelay.task.fragment.tableOfContent.getSpines().get(postDelay.task.fragment.tableOfContent.getSpines().size() - 1)) != null) {
                            total = ((int) (((PageMetrics) postDelay.task.pageCounts.get(postDelay.task.fragment.tableOfContent.getSpines().get(postDelay.task.fragment.tableOfContent.getSpines().size() - 1))).getEnd() / postDelay.task.fragment.pageSizeDivisor));
                        }
                        int chapter = 0;

                        if (postDelay.task.pageCounts != null && postDelay.task.fragment.currentChapter != null && postDelay.task.fragment.currentChapter.getChapterName() != null && postDelay.task.pageCounts.get(postDelay.task.fragment.currentChapter.getChapterName()) != null) {
                            // chapter counts the whole pages before the current chapter, its start
                            // offset over the divisor; e.g. start 12800 at 640 gives 20, so page 3
                            // makes chapterTotal 23. It stays 0 when any lookup is missing.
                            chapter = ((int) (((PageMetrics) postDelay.task.pageCounts.get(postDelay.task.fragment.currentChapter.getChapterName())).getStart() / postDelay.task.fragment.pageSizeDivisor));
                        }
                        int chapterTotal = chapter + Integer.parseInt(postDelay.task.fragment.currentVirtualPage);
                        // A total of "0" or "1" counts as not yet computed and is rebuilt from
                        // totalHeightText, the scroll width stored by ScrollWidthCallback; e.g.
                        // 6400 at 640 gives 10. parseFloat throws on a null or non-numeric text.
                        if (postDelay.task.fragment.totalVirtualPages.equalsIgnoreCase("0") || postDelay.task.fragment.totalVirtualPages.equalsIgnoreCase("1")) {
                            postDelay.task.fragment.totalVirtualPages = (Math.round(Float.parseFloat(postDelay.task.fragment.totalHeightText) / postDelay.task.fragment.pageSizeDivisor)) + "";
                        }
                        if (!TextUtils.isEmpty(postDelay.task.fragment.currentVirtualPage)) {
                            String virtualPageText;

                            {
                                // Clamps the current page to the total, so page 12 of 10 shows as
                                // 10; chapterTotal is likewise capped at the book total.
                                if (Float.parseFloat(postDelay.task.fragment.currentVirtualPage) > Float.parseFloat(postDelay.task.fragment.totalVirtualPages)) {
                                    ReflowablePlayerFragment render1 = postDelay.task.fragment;
                                    render1.currentVirtualPage = postDelay.task.fragment.totalVirtualPages;
                                }
                            }
                            if (chapterTotal > total) {
                                chapterTotal = total;
                            }
                            // virtualPage and chaptTotal are the second page of a two-page spread
                            // and appear only in the landscape tablet text.
                            int virtualPage = Integer.parseInt(postDelay.task.fragment.currentVirtualPage) + 1;
                            int chaptTotal = chapterTotal + 1;

                            {
                                // The single-page form shows the current page, the total and
                                // chapterTotal / total; the spread form adds the next page, e.g.
                                // 3,4 and 23-24/100. Both branches send the same four numbers to
                                // the listener.
                                if (postDelay.task.fragment.isMobileDevice || postDelay.task.fragment.isPortrait) {
                                    virtualPageText = postDelay.task.fragment.getString(R.string.page) + "\t" + postDelay.task.fragment.currentVirtualPage + postDelay.task.fragment.getString(R.string.page_of) + postDelay.task.fragment.totalVirtualPages + "  |  " + chapterTotal + " / " + total;
                                    postDelay.task.fragment.playerListener.onPageScrollVirtualPageCount(Integer.parseInt(postDelay.task.fragment.currentVirtualPage), Integer.parseInt(postDelay.task.fragment.totalVirtualPages), chapterTotal, total);
                                    Log.e("TAG", "Log_1");
                                } else {
                                    virtualPageText = postDelay.task.fragment.getString(R.string.page) + "\t" + postDelay.task.fragment.currentVirtualPage + "," + virtualPage + postDelay.task.fragment.getString(R.string.page_of) + postDelay.task.fragment.totalVirtualPages + "  |  " + chapterTotal + "-" + chaptTotal + "/" + total;
                                    postDelay.task.fragment.playerListener.onPageScrollVirtualPageCount(Integer.parseInt(postDelay.task.fragment.currentVirtualPage), Integer.parseInt(postDelay.task.fragment.totalVirtualPages), chapterTotal, total);
                                }
                            }

                            // A chapter titled "cover", in any letter case, blanks the label; the
                            // listener has already received the numbers.
                            if (postDelay.task.fragment.currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
                                virtualPageText = "";
                            }
                            {
                                // The label is written only when the SDK manager enables virtual
                                // page counts; otherwise the previous text stays.
                                if (SDKManager.getInstance().isVirtualPageCountEnable()) {
                                    postDelay.task.fragment.pageDetailsText.setText(virtualPageText);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}

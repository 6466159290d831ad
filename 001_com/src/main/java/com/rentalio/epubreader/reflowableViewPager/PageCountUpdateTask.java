package com.rentalio.epubreader.reflowableViewPager;

import android.os.Handler;

import java.util.LinkedHashMap;

/**
 * Entry point for page counting; pageCounts maps spine and chapter names to PageMetrics used
 * by PageCountUpdater.
 */
class PageCountUpdateTask implements Runnable {
    final ReflowablePlayerFragment fragment;
    final LinkedHashMap pageCounts;



    PageCountUpdateTask(final ReflowablePlayerFragment fragment, final LinkedHashMap pageCounts) {
        this.fragment = fragment;
        this.pageCounts = pageCounts;
    }

    @Override
    public void run() {

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().post(new PageCountPostDelay(this));
    }
}

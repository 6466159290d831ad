package com.rentalio.bookreader.utils;

import android.os.AsyncTask;

/**
 * A task whose work runs off the main thread and whose result comes back on it: the reader's
 * parsing tasks (search index, CFI index) extend it.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

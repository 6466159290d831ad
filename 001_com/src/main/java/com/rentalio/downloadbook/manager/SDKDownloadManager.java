/*
 * downloadBook marks the book IN_QUEUE on the caller's thread, records it in pending and submits a
 * job to a single-thread executor, so jobs run in submission order. Each job leaves pending when
 * it starts, so pending holds exactly the books still waiting. fetch streams the package to disk
 * and posts progress, unzip extracts it, and setState posts each state through a main-looper
 * Handler. destroy cancels the executor, fails the waiting books and makes a new executor, so the
 * manager takes new downloads afterwards.
 */
package com.rentalio.downloadbook.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.IDownloadable;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one book at a time: the package at the book's download URI is saved as
 * ALLBOOKROOTPATH + isbn + ".zip" and unzipped into the folder ALLBOOKROOTPATH + isbn. The book's
 * state moves IN_QUEUE, STARTED, DOWNLOADING (with progress), DOWNLOADED, UNZIPPING, UNZIPPED, or
 * stops at DOWNLOAD_ERROR / UNZIP_ERROR; every change reaches the book on the main thread.
 */
public class SDKDownloadManager implements IDestroyable {

	private final Context context;
	/**
	 * Runs book callbacks on the UI thread in the order they were posted, so progress and states
	 * arrive in sequence.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Not final because destroy replaces it; having one thread means one download at a time.
	 */
	private ExecutorService queue = Executors.newSingleThreadExecutor();
	/**
	 * Synchronized because downloadBook and the worker touch it from different threads; iterating
	 * it still needs the explicit lock, as destroy takes.
	 */
	private final List<IDownloadable> pending = Collections.synchronizedList(new ArrayList<IDownloadable>());

	public SDKDownloadManager(Context context) {
		this.context = context;
	}

	public void downloadBook(final IDownloadable book) {
		// Set directly rather than posted, so the book shows IN_QUEUE before downloadBook returns.
		book.setCurrentState(BookState.IN_QUEUE);
		pending.add(book);
		queue.execute(new Runnable() {
			@Override
			public void run() {
				// Removed when the job starts, so destroy only fails books whose job hasn't begun;
				// the running one is stopped by interruption instead.
				pending.remove(book);
				// Plain concatenation: if ALLBOOKROOTPATH were "/books/" and the ISBN "123", the
				// file would be "/books/123.zip", so the root path must end with a separator.
				File zip = new File(Constants.ALLBOOKROOTPATH + book.getBookISBN() + ".zip");
				setState(book, BookState.STARTED);
				try {
					fetch(book, zip);
				} catch (IOException e) {
					// Ends the job here, so neither DOWNLOADED nor unzipping follows; any partly
					// written zip stays on disk.
					setState(book, BookState.DOWNLOAD_ERROR);
					return;
				}
				// DOWNLOADED and UNZIPPING are posted back to back, so the book receives both in
				// turn.
				setState(book, BookState.DOWNLOADED);
				setState(book, BookState.UNZIPPING);
				try {
					// Extracts into a folder named by the ISBN alone, next to the zip; the zip is
					// not deleted on success or failure.
					unzip(zip, new File(Constants.ALLBOOKROOTPATH + book.getBookISBN()));
				} catch (IOException e) {
					setState(book, BookState.UNZIP_ERROR);
					return;
				}
				setState(book, BookState.UNZIPPED);
			}
		});
	}

	/**
	 * Throws IOException on any final status other than 200, on a read or write failure, or on
	 * interruption; the caller turns each of these into DOWNLOAD_ERROR.
	 */
	private void fetch(final IDownloadable book, File zip) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(book.getDownloadURI()).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// getContentLength is -1 when the server sends no length, so the book then receives -1
			// as the total.
			final float total = connection.getContentLength();
			// If the folder can't be made, opening the FileOutputStream throws, and the job ends
			// in DOWNLOAD_ERROR.
			zip.getParentFile().mkdirs();
			// Posted only after a 200 reply and before any bytes are read.
			setState(book, BookState.DOWNLOADING);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
				byte[] buffer = new byte[8192];
				float done = 0;
				for (int n; (n = in.read(buffer)) > 0; ) {
					// Checked between chunks so that destroy's shutdownNow stops a running
					// download. The interrupt flag stays set, so setState then posts no
					// DOWNLOAD_ERROR.
					if (Thread.currentThread().isInterrupted()) {
						throw new IOException("Interrupted");
					}
					out.write(buffer, 0, n);
					done += n;
					// Copied into a final local so each posted runnable reports the count at its
					// own chunk; three full reads post 8192, 16384 and 24576.
					final float downloaded = done;
					handler.post(new Runnable() {
						@Override
						public void run() {
							book.updateProgress(downloaded, total);
						}
					});
				}
			}
		} finally {
			// Runs on failure too, releasing the connection.
			connection.disconnect();
		}
	}

	/**
	 * Extracts every entry under folder, creating subfolders as needed and overwriting existing
	 * files. An archive with no entries, an entry that resolves outside folder, interruption or a
	 * read error throws IOException.
	 */
	private static void unzip(File zip, File folder) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
			ZipEntry entry = in.getNextEntry();
			if (entry == null) {
				throw new IOException("Empty package " + zip);
			}
			byte[] buffer = new byte[8192];
			for (; entry != null; entry = in.getNextEntry()) {
				if (Thread.currentThread().isInterrupted()) {
					throw new IOException("Interrupted");
				}
				File file = new File(folder, entry.getName());
				// Canonical paths resolve "..", so an entry such as "../x" that would land outside
				// folder is refused. The separator suffix stops a sibling folder such as "123abc"
				// from passing as if it were inside "123".
				if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
					throw new IOException("Bad entry " + entry.getName());
				}
				// Directory entries only create their folder; file entries create their own
				// parent, since an archive need not list directories first.
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// Reads only the current entry, because ZipInputStream reports end of entry
					// until getNextEntry moves on.
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}

	private void setState(final IDownloadable book, final BookState state) {
		// Once the worker is interrupted, no further state is posted, so the book keeps the last
		// state it received; destroy calls this from its own thread, so its DOWNLOAD_ERROR posts
		// still go out.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				book.setCurrentState(state);
			}
		});
	}

	/**
	 * Stops the queue; a download under way is interrupted and no later state is sent for it;
	 * books still waiting in the queue are marked DOWNLOAD_ERROR.
	 */
	@Override
	public void destroy() {
		// Interrupts the running job and drops queued jobs unrun; those books never left pending,
		// which is how the loop below finds them.
		queue.shutdownNow();
		synchronized (pending) {
			for (IDownloadable book : pending) {
				setState(book, BookState.DOWNLOAD_ERROR);
			}
			pending.clear();
		}
		// A new executor lets downloadBook work after destroy; a job from the old executor that is
		// still running goes on until it sees the interrupt.
		queue = Executors.newSingleThreadExecutor();
	}
}

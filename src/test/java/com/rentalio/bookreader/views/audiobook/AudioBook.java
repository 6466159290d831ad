/*
 * Holds one test audio book, the reader and service opened on it, and small helpers the player
 * tests call. The constructor writes the WAV and book.json into a new temporary folder and
 * registers the file with Robolectric's MediaPlayer. It then creates AudioBookService, makes binds
 * reach it, opens the reader and feeds the service the start command the reader issued. A static
 * field keeps the book built last, so a new book closes it first and only one reader and one
 * service are alive at a time.
 */
package com.rentalio.bookreader.views.audiobook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.rentalio.bookreader.views.audiobook.services.AudioBookService;
import com.rentalio.bookreader.views.audiobook.views.AudioVideoBookFragment;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An audio book made for the tests: a 20-minute WAV file of silence (1000 Hz, 8 bit, mono) with two
 * chapters of 10 minutes, its book.json, and the reader opened on it with the player's service.
 */
final class AudioBook {
    /**
     * Twenty minutes in seconds: the WAV length, the media duration in milliseconds and the
     * chapter break at 600 seconds all follow from it.
     */
    static final int SECONDS = 1200;
    /** The book of the test before, in the same JVM: its player and service still hear the one bus. */
    private static AudioBook open;
    final File folder;
    final ServiceController<AudioBookService> service;
    final ActivityController<ReaderActivity> reader;

    AudioBook() throws IOException {
        this("");
    }

    /** more: further book.json members, each followed by a comma. */
    AudioBook(String more) throws IOException {
        this(more, true);
    }

    /** media: whether the book's media file is there. */
    AudioBook(String more, boolean media) throws IOException {
        // A book left open by an earlier test is closed first, so its reader and service are gone
        // before a new service is bound.
        if (open != null) {
            open.close();
        }
        folder = Files.createTempDirectory("audiobook").toFile();
        File wav = new File(folder, "book.wav");
        if (media) {
            writeWav(wav, SECONDS);
        }
        // Both chapters point into the one media file by second offset, 0 and 600, so chapter 2
        // starts 600000 ms in. The extra text goes right after the brace, which is why each of its
        // members needs a trailing comma.
        Files.write(new File(folder, "book.json").toPath(), ("{" + more + "\"bookId\": 7, \"title\": \"Two Chapters\", \"media\": \"book.wav\","
                + " \"toc\": [{\"name\": \"The Start\", \"url\": \"book.wav#t=0\"},"
                + " {\"name\": \"The End\", \"url\": \"book.wav#t=600\"}]}").getBytes("UTF-8"));
        // The media device of the tests (Robolectric's MediaPlayer) is told the file's length.
        // A missing file is refused by it, as by a device.
        if (media) {
            // MediaInfo takes the duration in milliseconds, 1200 * 1000 = 1200000, and a
            // preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(SECONDS * 1000, 0));
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getPath()), new FileNotFoundException(wav.getPath()));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, AudioBookService.class);
        service = Robolectric.buildService(AudioBookService.class, bind).create();
        // Registered before the reader opens, so a bindService for this component receives this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioBookService.class), service.get().onBind(bind));
        reader = ReaderScreen.open(folder, "AUDIOBOOK");
        // The player started the service: it gets that start command and prepares the media.
        Intent started = shadowOf(app).getNextStartedService();
        // Start id 1 with no flags, as for a first start; settle then lets the preparation run to
        // the end.
        service.withIntent(started).startCommand(0, 1);
        ReaderScreen.settle();
        // Set last, so a constructor that throws leaves no half-built book for the next one to
        // close.
        open = this;
    }

    /** Ends the reader, if still open, and the service, as the app has one of each at a time. */
    void close() {
        // Skipped when a test has already destroyed the reader, so close can be called after any
        // test.
        if (!reader.get().isDestroyed()) {
            reader.pause().stop().destroy();
        }
        service.destroy();
        open = null;
    }

    CustomAudioBookPlayers player() {
        // The reader's first fragment is taken to be the audio fragment, and its player owns the
        // media player the tests drive.
        return ((AudioVideoBookFragment) reader.get().getSupportFragmentManager().getFragments().get(0)).getPlayer();
    }

    /** Seeks the media player and lets the seek complete. */
    void seek(long positionMs) {
        player().getSimpleExoPlayer().seekTo(positionMs);
        // Settling runs the looper, so the seek's completion is delivered before the caller reads
        // the position.
        ReaderScreen.settle();
    }

    <T extends View> T view(int id) {
        return reader.get().findViewById(id);
    }

    static void click(View view) {
        // Each click is followed by a settle, so any dialog or position change it causes is in
        // place when the test looks.
        view.performClick();
        ReaderScreen.settle();
    }

    private static void writeWav(File file, int seconds) throws IOException {
        // 1000 samples a second at one byte each: size = 1000 * 1200 = 1200000 bytes, and the RIFF
        // size is that plus 36 bytes of header.
        int rate = 1000;
        int size = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian while WAV fields are little-endian, hence every
            // reverseBytes.
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 is PCM and the next 1 is the channel count; the byte rate equals the sample
            // rate and the block size is one byte, because the samples are 8-bit mono.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            byte[] silence = new byte[rate];
            // 8-bit PCM is unsigned with its zero at 128, so this buffer is one second of silence,
            // written once for every second of the book.
            java.util.Arrays.fill(silence, (byte) 128);
            for (int i = 0; i < seconds; i++) {
                out.write(silence);
            }
        }
    }
}

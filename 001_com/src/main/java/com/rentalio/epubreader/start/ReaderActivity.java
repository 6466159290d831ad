package com.rentalio.epubreader.start;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.epubreader.R;

import java.io.File;

/**
 * The start: opens the book folder named in its Intent extras in the reader for the book's kind and
 * hosts that reader.
 */
public class ReaderActivity extends AppCompatActivity {
    /** The unpacked book folder. */
    public static final String EXTRA_BOOK_PATH = "bookPath";
    /** The book's kind: an EBookType name (FIXEDKITABOO, REFLOWEPUB, FIXEDEPUB), or AUDIOBOOK / VIDEOBOOK. */
    public static final String EXTRA_BOOK_TYPE = "bookType";
    /** Optional: the book's id, ISBN and encryption type (V1, V2, V3). */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_BOOK_ISBN = "isbn";
    public static final String EXTRA_ENCRYPT_TYPE = "encryptType";

    private File bookFolder;
    /** The book as the readers are handed it (PlayBookAction). */
    private BookFolder book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.reader_container);
        setContentView(container);
        bookFolder = new File(getIntent().getStringExtra(EXTRA_BOOK_PATH));
        book = new BookFolder(bookFolder, getIntent().getLongExtra(EXTRA_BOOK_ID, 0),
                getIntent().getStringExtra(EXTRA_BOOK_ISBN), getIntent().getStringExtra(EXTRA_ENCRYPT_TYPE));
        setTitle(bookFolder.getName());
        String kind = getIntent().getStringExtra(EXTRA_BOOK_TYPE);
        if (savedInstanceState == null && kind != null) {
            switch (kind) {
                case "FIXEDKITABOO":
                    openFixedBookPackage();
                    break;
                case "REFLOWEPUB":
                    openReflowableEpub();
                    break;
                case "FIXEDEPUB":
                    openFixedEpub();
                    break;
                case "AUDIOBOOK":
                case "VIDEOBOOK":
                    openAudioVideoBook("VIDEOBOOK".equals(kind));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown book type " + kind);
            }
        }
    }

    /** A fixed-layout book package (assets/xml-bin/xml.sqlite, PDF pages) in BookReaderFragment. */
    private void openFixedBookPackage() {
    }

    /** A reflowable EPUB in ReflowablePlayerFragment. */
    private void openReflowableEpub() {
    }

    /** A fixed-layout EPUB in FixedEpubFragment. */
    private void openFixedEpub() {
    }

    /** An audio or video book in CustomAudioBookPlayers. */
    private void openAudioVideoBook(boolean video) {
    }
}

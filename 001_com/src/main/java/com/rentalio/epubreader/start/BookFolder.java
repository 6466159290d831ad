/*
 * Adapts an unpacked book directory to the SDK's book-info interface. The path, id, ISBN and
 * encryption type are fixed when the object is built, but the encryption flag is checked again on
 * the file system at each call.
 */
package com.rentalio.epubreader.start;

import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;

import java.io.File;

/**
 * The book the start opens: an unpacked book folder, with the id, ISBN and encryption type that the
 * launching Intent gives (the ISBN defaults to the folder's name). A book is encrypted when its
 * META-INF/encryption.xml is there.
 */
public class BookFolder implements ClientBookInfoInterface {
    private final File folder;
    private final long bookId;
    private final String isbn;
    private final String encryptType;

    public BookFolder(File folder, long bookId, String isbn, String encryptType) {
        this.folder = folder;
        this.bookId = bookId;
        // A null ISBN falls back to the folder's last path segment, so /sdcard/books/abc gives
        // "abc". A null encryption type becomes "", so callers never get null from encryptType().
        this.isbn = isbn != null ? isbn : folder.getName();
        this.encryptType = encryptType != null ? encryptType : "";
    }

    @Override
    public String getBookPath() {
        return folder.getAbsolutePath();
    }

    @Override
    public long getBookID() {
        return bookId;
    }

    @Override
    public String getBookISBN() {
        return isbn;
    }

    @Override
    public boolean isEncrypt() {
        // This looks at the disk on every call, so adding or removing the descriptor after
        // construction changes the answer.
        return new File(folder, "META-INF/encryption.xml").exists();
    }

    @Override
    public String encryptType() {
        return encryptType;
    }
}

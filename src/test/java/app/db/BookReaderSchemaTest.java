/*
 * Inserts one row into each of the BOOK, Spine, TOC and Search tables of the reader database, then
 * reads them back by book path, by book id and by a text match. The row id generated for BOOK is
 * the key the other three rows carry, under a differently named column in each table. The BOOK
 * insert must therefore run first.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tables BookReader.db builds from the schema strings take the rows the legacy book store writes. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderSchemaTest {

    @Test
    public void bookSpineTocAndSearchRowsGoInAndComeBack() {
        // The same handle serves both the inserts and the queries below.
        SQLiteDatabase db = BookReaderDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase(1);

        ContentValues book = new ContentValues();
        book.put("book_type", "EPUB");
        book.put("book_title", "Cells");
        book.put("book_author", "A. Writer");
        book.put("book_publisher", "Press");
        book.put("book_isbn", "978");
        book.put("book_language", "en");
        book.put("book_image", new byte[] {1, 2});
        book.put("book_path", "/books/cells");
        // insertOrThrow raises on an unknown column or a violated constraint instead of returning
        // -1, so a schema that lacks a column fails here rather than at a later query.
        long bookId = db.insertOrThrow("BOOK", null, book);

        ContentValues spine = new ContentValues();
        spine.put("toc_book_id", bookId);
        spine.put("spine_url", "ch1.xhtml");
        db.insertOrThrow("Spine", null, spine);

        ContentValues toc = new ContentValues();
        toc.put("toc_book_id", bookId);
        toc.put("toc_seq", "1");
        toc.put("toc_title", "One");
        toc.put("toc_url", "ch1.xhtml");
        toc.put("toc_anchor", "");
        toc.put("toc_overlaypath", "");
        toc.put("toc_idref", "ch1");
        toc.put("toc_header", "");
        db.insertOrThrow("TOC", null, toc);

        ContentValues search = new ContentValues();
        search.put("bookID", bookId);
        search.put("pageNum", 0);
        search.put("displayNum", 0);
        search.put("tocName", "One");
        search.put("pageName", "ch1.xhtml");
        search.put("pageText", "Every cell has a membrane");
        db.insertOrThrow("Search", null, search);

        try (Cursor c = db.query("BOOK", new String[] {"_id", "book_title"}, "book_path=?", new String[] {"/books/cells"},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(bookId, c.getLong(0));
            assertEquals("Cells", c.getString(1));
        }
        // rawQuery binds only strings, so the row id is joined onto an empty string to make one.
        try (Cursor c = db.rawQuery("SELECT spine_url FROM Spine WHERE toc_book_id = ?", new String[] {"" + bookId})) {
            assertTrue(c.moveToFirst());
            assertEquals("ch1.xhtml", c.getString(0));
        }
        // With % on both sides, LIKE matches the word anywhere in pageText, and SQLite's default
        // LIKE ignores ASCII case.
        try (Cursor c = db.rawQuery("SELECT pageName FROM Search WHERE bookID = ? AND pageText LIKE ?",
                new String[] {"" + bookId, "%membrane%"})) {
            assertTrue(c.moveToFirst());
            assertEquals("ch1.xhtml", c.getString(0));
        }
    }
}

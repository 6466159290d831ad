/*
 * Checks, under Robolectric's SQLite, that the shared helper creates the named database file and
 * that a row written through one of its handles can be read back through the other. It also checks
 * that a later getInstance call with a different name returns the helper already made.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookDbHelperTest {

    @Test
    public void opensTheNamedDatabaseForWritingAndReading() {
        Context context = RuntimeEnvironment.getApplication();
        BookDbHelper helper = BookDbHelper.getInstance(context, "book.db");
        // The writes go through getDatabase(1) and the read below through getDatabase(0), so the
        // read passes only if both handles see the same data.
        SQLiteDatabase db = helper.getDatabase(1);
        db.execSQL("CREATE TABLE Page (id INTEGER, label TEXT)");
        db.execSQL("INSERT INTO Page VALUES (?, ?)", new Object[]{1, "i"});
        assertTrue(context.getDatabasePath("book.db").exists());
        // A second name does not make a new helper; the instance created for book.db comes back.
        assertEquals(helper, BookDbHelper.getInstance(context, "other.db"));
        try (Cursor c = helper.getDatabase(0).rawQuery("SELECT label FROM Page WHERE id = ?", new String[]{"1"})) {
            assertTrue(c.moveToFirst());
            assertEquals("i", c.getString(0));
        }
    }
}

/*
 * Follows DatabaseManager's sync bookkeeping for a bookmark and a highlight. getUGCData lists
 * every unsynced row as JSON with its type (4 for the bookmark, 2 for the highlight), status and
 * localId, and updateServerIDForUGCData records a server id so the row leaves that list. Deleting
 * the synced bookmark with mode "D" hides it from reads but lists it again as DELETE.
 * deleteMarkedUGCData removes that row only after its server id has been recorded again.
 */
package com.rentalio.epubreader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.customui.datamodel.BookMarkVO;

import android.database.DatabaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the UGC jobs rest on: the type of each kind, the 'D' delete mode and the sync flags. */
@RunWith(RobolectricTestRunner.class)
public class UgcSyncRulesTest {

    static final long USER = UgcStoreJobTest.USER;
    static final long BOOK = UgcStoreJobTest.BOOK;

    @Test
    public void unsyncedRowsGoOutUntilTheServerIdIsRecordedAndADeletedKnownItemWaitsAsModeDUntilSynced() throws Exception {
        DatabaseManager manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        manager.insertBookMark(UgcStoreJobTest.bookmark("Mark"), USER, BOOK);
        manager.insertHighlight(UgcStoreJobTest.highlight(""), BOOK, USER);

        JSONArray pending = manager.getUGCData(USER, BOOK);
        assertEquals(2, pending.length());
        // Keyed by type because the test does not rely on the order of the pending rows.
        Map<Integer, JSONObject> byType = new HashMap<>();
        for (int i = 0; i < pending.length(); i++) {
            byType.put(pending.getJSONObject(i).getInt("type"), pending.getJSONObject(i));
        }
        assertTrue(byType.containsKey(4));
        assertTrue(byType.containsKey(2));
        assertEquals("NEW", byType.get(4).getString("status"));

        String localId = String.valueOf(byType.get(4).getInt("localId"));
        // Type and ids are passed as strings; one row is updated, and the bookmark then drops out
        // of the pending list.
        assertEquals(1, manager.updateServerIDForUGCData("4", localId, "900", "2026-01-06 09:00:00"));
        JSONArray left = manager.getUGCData(USER, BOOK);
        assertEquals(1, left.length());
        assertEquals(2, left.getJSONObject(0).getInt("type"));
        manager.updateServerIDForUGCData("2", String.valueOf(left.getJSONObject(0).getInt("localId")), "901", "2026-01-06 09:00:00");

        BookMarkVO deleted = manager.getBookMarks(USER, BOOK).get(0);
        assertEquals(900, deleted.getUGCID());
        // The bookmark now has server id 900, so the mode "D" delete keeps a row to report to the
        // server, even though getBookMarks no longer returns it.
        deleted.setMode("D");
        assertTrue(manager.deleteORUpdateUGCData(deleted, USER, BOOK));

        assertEquals(0, manager.getBookMarks(USER, BOOK).size());
        pending = manager.getUGCData(USER, BOOK);
        assertEquals(1, pending.length());
        assertEquals("DELETE", pending.getJSONObject(0).getString("status"));

        manager.deleteMarkedUGCData(USER, BOOK);
        // The first purge leaves both rows. Once the delete is acknowledged with the server id
        // again, the second purge removes the bookmark's row and leaves the highlight's.
        assertEquals(2, ugcRows());
        manager.updateServerIDForUGCData("4", localId, "900", "2026-01-06 09:05:00");
        manager.deleteMarkedUGCData(USER, BOOK);
        assertEquals(1, ugcRows());
    }

    private long ugcRows() {
        // A new DatabaseHelper counts the UGCData table directly, including rows that the reads
        // hide.
        return DatabaseUtils.queryNumEntries(
                new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "UGCData");
    }
}

/*
 * Exercises class, sharing and collaboration requests for book 7, with a second learner (id 2) and
 * class "1" whose members are users 1 and 2. classOfBook fetches the classes of book 7 for user 1
 * and insists on exactly one, so each test can read and change that class. The shared-note test
 * mixes server calls with local DatabaseManager rows. The note saved on the server is also stored
 * locally under its server id, together with its receiver mapping, before saveCollaborationData is
 * called.
 */
package com.rentalio.service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.response.UGCSyncResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A book's class and its sharing settings, shared notes, and a student's pen marks submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class CollaborationJobTest {

    @Rule
    public final ServiceJobs jobs = new ServiceJobs();

    @Before
    public void setUp() {
        jobs.server.addBook(7, "Seven Seas", "fiction");
        jobs.server.addUser(2, "bea", "secret", "LEARNER");
        // The last argument is a sharing setting string that is passed on as it stands.
        jobs.server.addClass("1", "Class", Arrays.asList(1L, 2L), "NOTES-Learner-Learner Sharing");
    }

    /**
     * Called twice in the sharing test, so the second call reads what the server now holds rather
     * than the object changed in memory.
     */
    private UserClassVO classOfBook() {
        ServiceJobs.Result classes = new ServiceJobs.Result();
        jobs.adapter.getClassesOfBook(1, 7, jobs.token, classes);
        ArrayList<IClass> list = ((FetchbookClassesServieResponse) classes.response()).getClassesList();
        assertEquals(1, list.size());
        return (UserClassVO) list.get(0);
    }

    @Test
    public void sharingSettingsSavedForAClassComeBackWithIt() {
        UserClassVO classVO = classOfBook();
        // The class has two members, yet its student list holds only one of them, and its share
        // list starts empty.
        assertEquals(1, classVO.getStudentList().size());
        assertTrue(classVO.getShareUserList().isEmpty());

        // Changes the fetched object, then submits it; the fresh classOfBook() below must show
        // user 2 in its share list, so the setting made a full round trip through the server.
        classVO.getShareUserList().add(2);
        ArrayList<IClass> changed = new ArrayList<IClass>();
        changed.add(classVO);
        ServiceJobs.Result saved = new ServiceJobs.Result();
        jobs.adapter.submitHighlightSettingRequest(jobs.token, 7, changed, saved);
        assertTrue(saved.response().isSuccess());

        assertTrue(classOfBook().getShareUserList().contains(2));
    }

    @Test
    public void sharedNoteIsFetchedWithItsReceiversAndAcceptedOnce() throws Exception {
        ServiceJobs.Result saved = new ServiceJobs.Result();
        // One note of type 2 on folio f1, saved by user 1 in class "1"; its server id is read from
        // the reply entry, which is keyed by the book id as the Long 7L.
        jobs.adapter.backgroundSaveUGC(7, "1", 1, jobs.token, "", false, new JSONArray().put(new JSONObject()
                .put("localId", "1").put("type", "2").put("ugcData", "a note").put("folioID", "f1")), saved);
        String ugcId = ((UGCSyncResponse) saved.response()).getListOfUGCItems().get(7L).getUGCResponseItems().get(0).getUgcID();
        // The local row carries the server's UGC id, so the local copy and the server copy of the
        // note can be matched.
        HighlightVO note = new HighlightVO();
        note.setUGCID(Long.parseLong(ugcId));
        note.setFolioID("f1");
        note.setSyncStatus(true);
        note.setSharedDataChanged(true);
        note.setMode("N");
        DatabaseManager.getInstance(jobs.context).insertHighlight(note, 7, 1);
        // Maps the note's ugcId to receiver user 2; the share-data fetch below must return this
        // same id with the list [2].
        DatabaseManager.getInstance(jobs.context).updateCollabMappingDataFromServer(1, ugcId, new ArrayList<Integer>(Arrays.asList(2)));

        ServiceJobs.Result shared = new ServiceJobs.Result();
        // saveCollaborationData returns true and also reports success through the listener; both
        // outcomes are checked.
        assertTrue(jobs.adapter.saveCollaborationData(7, 1, jobs.token, shared));
        assertTrue(shared.response().isSuccess());
        ServiceJobs.Result shareData = new ServiceJobs.Result();
        jobs.adapter.fetchCollaborationShareData(jobs.token, 7, "1970-01-01 00:00:01", shareData);
        FetchedResponseObjectVO receivers = ((FetchCollaborationShareDataResponse) shareData.response()).getFetchCollaborationShareDataList().get(0);
        assertEquals(ugcId, receivers.getUGCID());
        assertEquals(Arrays.asList(2), receivers.getUserList());

        ServiceJobs.Result accepted = new ServiceJobs.Result();
        jobs.adapter.notifyUserSharedRequest(Long.parseLong(ugcId), 1, jobs.token, accepted);
        assertTrue(accepted.response().isSuccess());
        ServiceJobs.Result fetched = new ServiceJobs.Result();
        // After notifyUserSharedRequest, the collaboration fetch for class "1" returns the note's
        // text with status "1".
        jobs.adapter.fecthCollaborationData(jobs.token, 7, "1970-01-01 00:00:01", "1", fetched);
        FecthCollaborationDataVO sharedNote = ((FetchCollaborationResponse) fetched.response()).getFetchCollabList().get(0);
        assertEquals("a note", sharedNote.getUGCData());
        assertEquals("1", sharedNote.getStatus());
    }

    @Test
    public void submittedPenMarksComeBackMarkedSubmitted() throws Exception {
        // A pen mark of type 3 on folio f3, with empty ugcData; its style, width, colour and path
        // points are nested as a JSON string under metadata.
        JSONObject pen = new JSONObject().put("localId", "1").put("type", "3").put("folioID", "f3").put("status", "NEW")
                .put("ugcData", "").put("metadata", new JSONObject().put("LineStyle", "0").put("LineWidth", "2")
                        .put("LineColor", "#ff0000").put("PathPoints", "[{\"x\":1,\"y\":2},{\"x\":3,\"y\":4}]").toString());
        ServiceJobs.Result savedPen = new ServiceJobs.Result();
        jobs.adapter.backgroundSaveUGC(7, "1", 1, jobs.token, "", true, new JSONArray().put(pen), savedPen);
        // The reply is not used, but response() waits for the save and fails on an error, so
        // submitStudentData never runs before the mark is on the server.
        savedPen.response();
        ServiceJobs.Result submitted = new ServiceJobs.Result();
        jobs.adapter.submitStudentData(jobs.token, 7, submitted);
        assertTrue(submitted.response().isSuccess());
        ServiceJobs.Result fetched = new ServiceJobs.Result();
        jobs.adapter.backgroundFetchUGC(1, 7, jobs.token, "1970-01-01 00:00:01", "1", fetched);
        UGCFetchResponseObject mark = ((UGCSyncResponse) fetched.response()).getListOfData().get(0);
        // The fetch must return the mark with its submitted flag set.
        assertTrue(mark.issubmited());
    }
}

package com.rentalio.customui.pentool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.GridView;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.KitabooServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.standin.server.StandInServer;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.FixedBookPackage;

/**
 * The pen tool chosen from the reader's action bar turns the pen on, in the colour picked in its
 * popup; teacher review chosen there asks the service for the book's classes and their students.
 */
@RunWith(RobolectricTestRunner.class)
public class PentoolJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePenChosenFromTheActionBarDrawsInTheColourPicked() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_pentool);
        assertEquals(GlobalDataManager.PlayerState.PEN_ENABLE, GlobalDataManager.getInstance().getCurrMode());
        GridView colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_grid);
        colours.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        assertEquals("00A9FD", GlobalDataManager.getInstance().getPenColor());
    }

    @Test
    public void teacherReviewFromTheActionBarGetsTheClassesOfTheBookFromTheService() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        StandInServer server = new StandInServer(0, "teacher@example.org", "secret");
        server.addClassmate(8, "ishmael");
        server.start();
        try {
            ReaderActivity host = FixedBookPackage.open(folder);
            final String[] token = new String[1];
            new KitabooServiceAdapter(host, host.getString(R.string.clientid), server.getRootUrl()).login("teacher@example.org", "secret",
                    new IServiceResponseListener() {
                        public void requestCompleted(IServiceResponse response) { token[0] = ((LoginResponse) response).getToken(); }
                        public void requestErrorOccured(ServiceException exception) { }
                    });
            for (int i = 0; i < 20 && token[0] == null; i++)
                ReaderScreen.settle();
            KitabooSDKModel.getInstance().setUserToken(token[0]);
            ReaderScreen.tap(host, R.id.action_teacher_review);
            for (int i = 0; i < 20 && GlobalDataManager.getInstance().getLocalBookData().getClassList() == null; i++)
                ReaderScreen.settle();
            IClass bookClass = GlobalDataManager.getInstance().getLocalBookData().getClassList().get(0);
            assertEquals("Class", bookClass.getName());
            assertTrue(bookClass.getStudentList().stream().anyMatch(student -> student.getUserID() == 8));
        } finally {
            server.stop();
        }
    }
}

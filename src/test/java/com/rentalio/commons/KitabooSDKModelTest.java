/*
 * Checks two pieces of state on the KitabooSDKModel singleton after the Robolectric application is
 * registered with it. A user id of 42 must be stored as the string "42" under prefs_user_id in the
 * SDK preferences. setHostDetails must pick the QC or production base URL from the static
 * ServiceHostUrls fields, which the test overwrites first so the expected hosts are known.
 */
package com.rentalio.commons;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rentalio.commons.Constants.SDKPreferences;
import com.rentalio.commons.Constants.ServiceHostUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KitabooSDKModelTest {

    @Test
    public void keepsTheUserIdInTheSdkPreferencesAndPicksTheHostForTheEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        // A singleton, so the context, user id and host set here stay in place for any later test
        // in the same process.
        KitabooSDKModel model = KitabooSDKModel.getInstance();
        model.registerApplicationContext(app);

        model.setUserID(42L);
        assertEquals("42", SDKPreferences.getInstance(app).getPreferences("prefs_user_id"));

        // Static fields: the overwritten hosts stay set for the rest of the run, and
        // setHostDetails must read them after this point for the assertions to hold.
        ServiceHostUrls.V1_hosturl = "https://prod.invalid/";
        ServiceHostUrls.V1_QC_host_url = "https://qc.invalid/";
        model.setHostDetails(KitabooHostUrl.SDK_UNITQC_URL, "client-7");
        assertEquals("https://qc.invalid/", model.getBaseHostURL());
        model.setHostDetails(KitabooHostUrl.SDK_PROD_URL, "client-7");
        assertEquals("https://prod.invalid/", model.getBaseHostURL());
    }
}

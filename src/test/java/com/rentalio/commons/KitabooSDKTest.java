package com.rentalio.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rentalio.commons.Constants.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KitabooSDKTest {

    @Test
    public void startsWithAClientIdAndKeepsTheUserIdItIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        KitabooSDK.initializeSDK(app, "client-7");

        KitabooSDKModel model = KitabooSDKModel.getInstance();
        assertSame(app, model.getRegisteredApplicaionContext());
        assertEquals("client-7", model.getClientID());
        model.setUserID(42L);
        assertEquals(42L, model.getUserID());

        assertTrue(new File(Constants.ALLBOOKROOTPATH).isDirectory());
    }
}

/*
 * Checks that the sign-in adapter held by a fresh ServiceJobs answers as each test expects,
 * covering sign-in, token validation and refresh, password change and reset, the profile picture
 * upload and the update check. Each call gets its own ServiceJobs.Result, which is passed to an
 * adapter method and then read through response() or error(), depending on the outcome the test
 * expects. Tests that need a session start from jobs.signIn(), and later calls take the token it
 * returns. setUp builds a new ServiceJobs before each test, and tearDown stops it afterwards.
 */
package com.rentalio.service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.RefreshUserTokenResponse;
import com.rentalio.service.response.UploadProfilePicResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, the token calls, password change and reset, and the profile picture, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    private ServiceJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new ServiceJobs();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void signInAcceptsTheConfiguredUserAndRefusesOthers() {
        // A wrong password must come back as an error with response code 401, and its invalid
        // fields must name password.
        ServiceJobs.Result refused = new ServiceJobs.Result();
        jobs.adapter.login(ServiceJobs.USER, "wrong", refused);
        ServiceException error = refused.error();
        assertEquals(401, error.getResponseCode());
        assertTrue(error.getInvalidFields().containsKey("password"));

        // The configured user and password must succeed and report the same user name, the
        // configured client id and a token that is not empty.
        ServiceJobs.Result accepted = new ServiceJobs.Result();
        jobs.adapter.login(ServiceJobs.USER, ServiceJobs.PASSWORD, accepted);
        LoginResponse login = (LoginResponse) accepted.response();
        assertTrue(login.isSuccess());
        assertEquals(ServiceJobs.USER, login.getUserName());
        assertEquals(ServiceJobs.CLIENT, login.getClientId());
        assertFalse(login.getToken().isEmpty());
    }

    @Test
    public void tokenIsValidatedAndRefreshedAndTheOldOneRefused() {
        String token = jobs.signIn();
        // While the token is current, validation must succeed.
        ServiceJobs.Result valid = new ServiceJobs.Result();
        jobs.adapter.validateUserToken(jobs.context, token, valid);
        assertTrue(valid.response().isSuccess());

        // After the refresh reports success for user ID 1, validating the token that was passed to
        // the refresh must fail.
        ServiceJobs.Result refreshed = new ServiceJobs.Result();
        jobs.adapter.refreshUserToken(token, "refresh", refreshed);
        RefreshUserTokenResponse refresh = (RefreshUserTokenResponse) refreshed.response();
        assertTrue(refresh.isSuccess());
        assertEquals(1, refresh.getUserVO().getUserID());

        ServiceJobs.Result stale = new ServiceJobs.Result();
        jobs.adapter.validateUserToken(jobs.context, token, stale);
        // The cast turns the map value into a primitive, so assertEquals compares plain numbers,
        // 103 for the usertoken field.
        assertEquals(103, (int) stale.error().getInvalidFields().get("usertoken"));
    }

    @Test
    public void changedPasswordSignsInAndResetKnowsOnlyTheUser() {
        String token = jobs.signIn();
        ServiceJobs.Result changed = new ServiceJobs.Result();
        // The current password is given alongside the new one, and the call must succeed before
        // the logins below are tried.
        jobs.adapter.changePasswordOfUser(token, ServiceJobs.USER, ServiceJobs.PASSWORD, "new-secret", changed);
        assertTrue(changed.response().isSuccess());

        ServiceJobs.Result oldPassword = new ServiceJobs.Result();
        jobs.adapter.login(ServiceJobs.USER, ServiceJobs.PASSWORD, oldPassword);
        // The old password must now give an error; its code is not checked.
        oldPassword.error();
        ServiceJobs.Result newPassword = new ServiceJobs.Result();
        jobs.adapter.login(ServiceJobs.USER, "new-secret", newPassword);
        assertTrue(newPassword.response().isSuccess());

        ServiceJobs.Result unknown = new ServiceJobs.Result();
        // Reset must refuse an address it doesn't know with 404 and accept the configured user.
        jobs.adapter.resetPasswordOfUser("someone@example.org", unknown);
        assertEquals(404, unknown.error().getResponseCode());
        ServiceJobs.Result reset = new ServiceJobs.Result();
        jobs.adapter.resetPasswordOfUser(ServiceJobs.USER, reset);
        assertTrue(reset.response().isSuccess());
    }

    @Test
    public void profilePictureAndNamesAreStoredAndVersionChecked() {
        String token = jobs.signIn();
        ServiceJobs.Result uploaded = new ServiceJobs.Result();
        // The picture is sent as a Base64 string together with the first and last names, and the
        // returned URL must start with jobs.server's root URL.
        jobs.adapter.uploadProfilePic("aW1hZ2U=", token, "Ada", "Lovelace", uploaded);
        UploadProfilePicResponse picture = (UploadProfilePicResponse) uploaded.response();
        assertEquals("Lovelace", picture.getLastName());
        assertTrue(picture.getProfilePicUrl().startsWith(jobs.server.getRootUrl()));

        ServiceJobs.Result again = new ServiceJobs.Result();
        // A second login must report the uploaded first name and the same picture URL, which shows
        // the upload was stored for the user.
        jobs.adapter.login(ServiceJobs.USER, ServiceJobs.PASSWORD, again);
        LoginResponse login = (LoginResponse) again.response();
        assertEquals("Ada", login.getFirstName());
        assertEquals(picture.getProfilePicUrl(), login.getProfilePicUrl());

        ServiceJobs.Result version = new ServiceJobs.Result();
        // The update check takes no session and must simply succeed.
        jobs.adapter.applicationUpdate(version);
        assertTrue(version.response().isSuccess());
    }
}

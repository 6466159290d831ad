/*
 * Checks link signing and the content server session. The link test signs a relative media path
 * and an external URL, and checks only the prefix of each signed result. The time-index test
 * writes a file into a temporary folder named after book 7 and has the server serve that folder. A
 * request before authContentServer is refused with 401, while the same request after it returns
 * the file.
 */
package com.rentalio.service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.commons.KitabooSDK;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.service.response.ContentServerAuthResponse;
import com.rentalio.service.response.ExternalSecureUrlResponse;
import com.rentalio.service.response.FetchClientSecureUrlResponse;
import com.rentalio.service.response.ToCTimeIndexResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed media links and the content server: its session cookie opens a book's time index. */
@RunWith(RobolectricTestRunner.class)
public class MediaUrlJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final ServiceJobs jobs = new ServiceJobs();

    @Test
    public void secureAndExternalLinksAreSignedForTheUser() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", "media/clip.mp4"));
        ServiceJobs.Result secure = new ServiceJobs.Result();
        jobs.adapter.secureUrl(secure, params, jobs.token);
        // A relative path is signed under the server's root plus "secure/"; the rest of the URL is
        // not checked.
        assertTrue(((FetchClientSecureUrlResponse) secure.response()).getURL().startsWith(jobs.server.getRootUrl() + "secure/"));

        LinkVO link = new LinkVO(jobs.context);
        link.setUrl("https://media.example.org/clip.mp4");
        ServiceJobs.Result external = new ServiceJobs.Result();
        jobs.adapter.getSecureUrlForExternallink(link, jobs.token, external);
        // An external link keeps its own address and has a "signed" query parameter appended.
        assertTrue(((ExternalSecureUrlResponse) external.response()).getURL().startsWith("https://media.example.org/clip.mp4?signed="));
    }

    @Test
    public void contentSessionCookieOpensTheTimeIndexAndNothingElseDoes() throws Exception {
        File book = folder.newFolder("7");
        // Folder "7" under the served root, so the file is reached at
        // ContentServer/books/7/timeindex.json.
        Files.write(new File(book, "timeindex.json").toPath(), "[{\"chapter\":\"1\",\"time\":\"12.5\"}]".getBytes(StandardCharsets.UTF_8));
        jobs.server.setContentFolder(folder.getRoot());
        KitabooSDK.setContentServiceUrl(jobs.server.getRootUrl());
        String timeIndex = jobs.server.getRootUrl() + "ContentServer/books/7/timeindex.json";

        ServiceJobs.Result closed = new ServiceJobs.Result();
        // The same URL is requested twice; the only change between the two requests is the
        // authContentServer call, whose reply must carry a ContentSession cookie.
        jobs.adapter.tocTimeIndexRequest(timeIndex, closed);
        assertEquals(401, closed.error().getResponseCode());

        ServiceJobs.Result auth = new ServiceJobs.Result();
        jobs.adapter.authContentServer(7, jobs.token, auth);
        assertTrue(((ContentServerAuthResponse) auth.response()).getCookie().startsWith("ContentSession="));

        ServiceJobs.Result opened = new ServiceJobs.Result();
        jobs.adapter.tocTimeIndexRequest(timeIndex, opened);
        // trim() lets the body end with whitespace and still match the written file.
        assertEquals("[{\"chapter\":\"1\",\"time\":\"12.5\"}]", ((ToCTimeIndexResponse) opened.response()).getData().trim());
    }
}

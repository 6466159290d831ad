package com.rentalio.service.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.standin.server.StandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the stand-in server on a free loopback port, an adapter pointed at it, and a listener
 * that waits for the background request and the main looper. As a test's rule it signs the user in
 * before each test and stops the server after it.
 */
public class ServiceJobs extends ExternalResource {

    public static final String USER = "reader@example.org";
    public static final String PASSWORD = "secret";
    public static final String CLIENT = "client-1";

    public final StandInServer server;
    public final Context context = RuntimeEnvironment.getApplication();
    public final KitabooServiceAdapter adapter;
    /** As a test's rule: the user's token, signed in before each test. */
    public String token;

    public ServiceJobs() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        try {
            server = new StandInServer(0, USER, PASSWORD);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.start();
        adapter = new KitabooServiceAdapter(context, CLIENT, server.getRootUrl());
    }

    public void stop() {
        server.stop();
    }

    @Override
    protected void before() {
        token = signIn();
    }

    @Override
    protected void after() {
        stop();
    }

    /** The start's extras that sign the user in at this server. */
    public Intent startExtras() {
        return new Intent().putExtra(ReaderActivity.EXTRA_SERVICE_URL, server.getRootUrl())
                .putExtra(ReaderActivity.EXTRA_USER, USER).putExtra(ReaderActivity.EXTRA_PASSWORD, PASSWORD);
    }

    public String signIn() {
        Result result = new Result();
        adapter.login(USER, PASSWORD, result);
        return ((LoginResponse) result.response()).getToken();
    }

    /** Records what the adapter hands the listener; response() and error() wait for it. */
    public static class Result implements IServiceResponseListener {
        private IServiceResponse response;
        private ServiceException error;
        private boolean done;

        @Override
        public void requestCompleted(IServiceResponse response) {
            this.response = response;
            done = true;
        }

        @Override
        public void requestErrorOccured(ServiceException exception) {
            this.error = exception;
            done = true;
        }

        void await() {
            long end = System.currentTimeMillis() + 15000;
            while (!done) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end)
                    fail("no answer from the request");
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public IServiceResponse response() {
            await();
            assertNull("unexpected error " + (error == null ? "" : error.getMessage()), error);
            assertNotNull(response);
            return response;
        }

        public ServiceException error() {
            await();
            assertNotNull("expected requestErrorOccured", error);
            return error;
        }
    }
}

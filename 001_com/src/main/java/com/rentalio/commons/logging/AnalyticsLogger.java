/*
 * A single lazily created instance that adds nothing of its own and hands each call to AppLogger
 * at a fixed level.
 */
package com.rentalio.commons.logging;

/**
 * Logger used by the reader parts; it hands every call to the SDK's {@link AppLogger}.
 */
public class AnalyticsLogger {

    private static AnalyticsLogger instance;

    private AnalyticsLogger() {
    }

    public static AnalyticsLogger getInstance() {
        // Created on the first call and then kept for the process.
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * log and debug both go to AppLogger's debug level, so they behave the same.
     */
    public void log(String tag, String message) {
        AppLogger.getInstance().debug(tag, message);
    }

    public void debug(String tag, String message) {
        AppLogger.getInstance().debug(tag, message);
    }

    public void info(String tag, String message) {
        AppLogger.getInstance().info(tag, message);
    }

    /**
     * Exceptions go to the error level along with their throwable.
     */
    public void logException(String tag, String message, Throwable throwable) {
        AppLogger.getInstance().error(tag, message, throwable);
    }
}

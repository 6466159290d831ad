/*
 * Supplies one shared LogConfig object, which getInstance creates on first use. The object keeps
 * verbose and debug flags, both set to true by the private constructor, and its error method
 * prints the stack trace of a throwable that is not null.
 */
package com.rentalio.commons.logging;

public class AppLogger implements LogConfig {

    private static AppLogger instance;
    private boolean verbose = false;
    private boolean debugEnabled = false;

    private AppLogger() {
        setLevel(LogLevel.NONE);
        setVerbose(true);
        setDebugEnabled(true);
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Enable logging
     */
    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    @Override
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void setLevel(LogLevel level) {
    }

    @Override
    public void debug(String tag, String message) {
    }

    @Override
    public void info(String tag, String message) {
    }

    @Override
    public void warn(String tag, String message) {
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        // The tag and message are not used here; a null throwable produces no output.
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

}

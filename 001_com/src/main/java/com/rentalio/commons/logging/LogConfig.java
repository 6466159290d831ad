/*
 * Contract for a logger whose level, debug flag and verbosity are set at run time, with one method
 * per message level. Only error carries a throwable.
 */
package com.rentalio.commons.logging;

public interface LogConfig {

    enum LogLevel {
        NONE, ERROR, WARN, INFO, DEBUG
    }

    void setDebugEnabled(boolean enabled);

    void setVerbose(boolean verbose);

    void setLevel(LogLevel level);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}

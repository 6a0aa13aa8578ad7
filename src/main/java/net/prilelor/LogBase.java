/*
 * Gives subclasses final helpers for info, warning and error messages, all going through one
 * public logger field that callers may also use directly.
 */
package net.prilelor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands every message on to an SLF4J logger named after the concrete class.
 */
public abstract class LogBase {
    public final Logger logger = LoggerFactory.getLogger(getClass());

    public final void info(String message) {
        logger.info(message);
    }

    public final void warn(String message) {
        logger.warn(message);
    }

    /**
     * A bare number is logged as its decimal text, so the record holds only the code.
     */
    public final void warn(int code) {
        logger.warn(String.valueOf(code));
    }

    public final void warn(String message, Throwable throwable) {
        logger.warn(message, throwable);
    }

    public final void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }
}

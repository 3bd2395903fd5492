/*
 * Carries a WsqExceptionCode alongside the usual message and cause, so callers can tell failure
 * kinds apart without parsing messages.
 */
package com.sydador.biometrics.wsqparse;

/**
 * Exception thrown when encoding and decoding throw an exception.
 *
 */
public class WsqException extends Exception {
    private static final long serialVersionUID = -5343993635716948003L;

    /**
     * Set by every constructor.
     */
    private final WsqExceptionCode exceptionCode;

    WsqException(WsqExceptionCode exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /**
     * Used to wrap lower-level errors such as IOException while keeping the original as the cause.
     */
    WsqException(WsqExceptionCode exceptionCode, String message, Exception e) {
        super(message, e);
        this.exceptionCode = exceptionCode;
    }

    WsqException(WsqExceptionCode exceptionCode, Exception e) {
        super(e);
        this.exceptionCode = exceptionCode;
    }

    public WsqExceptionCode getExceptionCode() {
        return this.exceptionCode;
    }
}

package org.cyberix.mercury.exception;

import org.cyberix.mercury.enums.StatusCode;

/**
 * A failure that carries its status code; the message is the code's default message for the given
 * arguments.
 */
public class CyberixException extends RuntimeException {

    private final StatusCode code;

    private CyberixException(StatusCode code, String message) {
        super(message);
        this.code = code;
    }

    public static CyberixException withCode(StatusCode code, Object... args) {
        return new CyberixException(code, code.getDefaultMessage(args));
    }

    public StatusCode getCode() {
        return code;
    }
}

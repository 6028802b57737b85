/*
 * A checked exception that carries a string error code next to its message; toString puts the code
 * in brackets before the message.
 */
package com.selverio.healthy;

/**
 * Error of the health detection API, with an error code (e.g. {@link AijkApi2#PARAMS_ERROR_CODE}).
 */
public class AijkApiException2 extends Exception {

    private final String code;

    public AijkApiException2(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AijkApiException2[" + code + "]: " + getMessage();
    }
}

package com.telbelia.model;

/**
 * An error handed to a screen instead of data. Codes: 0 network, 1 a problem while handling the
 * response, 99999 no usable answer from the server.
 */
public class MyError {
    private String message;
    private int errorcode;
    private String description;

    public MyError(String message, int errorcode, String description) {
        this.message = message;
        this.errorcode = errorcode;
        this.description = description;
    }

    public int getErrorcode() {
        return errorcode;
    }
}

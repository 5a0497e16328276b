/*
 * Stands in for the Parse SDK's ParseException (com.parse).
 */
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}

/*
 * Stands in for the Parse SDK's LogOutCallback (com.parse).
 */
package com.parse;

public interface LogOutCallback {
    void done(ParseException e);
}

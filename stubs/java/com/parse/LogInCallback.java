/*
 * Stands in for the Parse SDK's LogInCallback (com.parse).
 */
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}

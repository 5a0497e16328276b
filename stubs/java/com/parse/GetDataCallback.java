/*
 * Stands in for the Parse SDK's GetDataCallback (com.parse).
 */
package com.parse;

public interface GetDataCallback {
    void done(byte[] data, ParseException e);
}

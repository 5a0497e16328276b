/*
 * A mutable result that carries either a body, as both bytes and decoded text, or an error flag
 * with its code and text. responseBytes and hasError are public fields that EventManager writes
 * directly; everything else goes through setters.
 */
package com.telbelia.model;

/**
 * The answer to a Request: the body as bytes and text, or an error (hasError with errorCode
 * NETWORK_ERROR when offline, 1 for an exception).
 */
public class Response implements IModel {
    /**
     * Because 0 is taken by this code, errorCode starts at -1 for no error.
     */
    public static final int NETWORK_ERROR = 0;

    /**
     * May be null; the image cache then counts the entry as size 1.
     */
    public byte[] responseBytes;
    public boolean hasError;
    private String responseText;
    private IModel payload;
    private String cacheKey;
    /**
     * Both EventManager cache readers set this to true; a new Response starts false.
     */
    private boolean fromCache;
    // no error
    private int errorCode = -1;
    private String errorText;

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setPayload(IModel payload) {
        this.payload = payload;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}

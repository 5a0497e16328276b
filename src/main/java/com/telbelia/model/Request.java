/*
 * A plain mutable holder passed to EventManager.raise, with no validation on any setter. Headers
 * live in a Hashtable, and setContentType writes under HttpURLConnection.CONTENT_TYPE, replacing
 * any earlier value.
 */
package com.telbelia.model;

import com.telbelia.httpconnection.HttpURLConnection;
import com.telbelia.parser.IParser;

import java.util.Hashtable;

/**
 * A request raised on an EventManager: uri, type (0 = GET, 1 = POST, 4 = PUT), body, headers.
 */
public class Request implements IModel {
    private String uri;
    private int requestType;
    private String cacheKey;
    private byte[] payload;
    private IParser parser;
    /**
     * Hashtable rejects null keys and values, so passing a null content type to setContentType
     * throws NullPointerException.
     */
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public IParser getParser() {
        return parser;
    }

    /**
     * Returns the live table, so callers add headers by changing it directly.
     */
    public Hashtable<String, String> getProperties() {
        return properties;
    }

    public void setContentType(String contentType) {
        properties.put(HttpURLConnection.CONTENT_TYPE, contentType);
    }
}

/*
 * Stands in for the Parse SDK's ParseObject (com.parse): named values of one object. No Parse
 * server is set up for the app, so objects only hold what is put into them on the device.
 */
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public ParseFile getParseFile(String key) {
        Object value = get(key);
        return value instanceof ParseFile ? (ParseFile) value : null;
    }
}

/*
 * Subclasses supply the two abstract handle methods, and every raise overload filters on the
 * registered id first, so a manager that is unregistered or listening to another id drops the call
 * without error. The data cache and the image cache are reached through different calls:
 * getCacheValue and getLRUCacheData read, and putValuesInCache picks the store by its type
 * argument. The error helpers build a Response and send it through raise, so error responses are
 * filtered by the registered id like any other.
 */
package com.telbelia.event_handler;

import android.content.Context;
import android.util.LruCache;

import com.telbelia.httpconnection.StreamUtility;
import com.telbelia.model.Request;
import com.telbelia.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Event hub of one listener: register(id) makes it listen to id, raise(...) hands a Request or a
 * Response for that id to the matching handle. Holds the data cache (files in the app's cache
 * dir, kept across managers and runs) and the image LRU cache (in memory, shared).
 */
public abstract class EventManager {
    protected Context context;
    /**
     * volatile so a raise on another thread sees the latest register or unregister.
     */
    private volatile int sourceId;
    private volatile boolean registered;
    /**
     * Static, so all managers share it; it stays null until initialisingCache(1) or an image put
     * creates it.
     */
    private static LruCache<String, Response> imageCache;

    public EventManager(Context context) {
        this.context = context;
    }

    public void register(int sourceId) {
        this.sourceId = sourceId;
        registered = true;
    }

    /**
     * Leaves sourceId as it was, which is why isListening also tests the flag.
     */
    public void unregister() {
        registered = false;
    }

    private boolean isListening(int action) {
        return registered && sourceId == action;
    }

    public void raise(int action, int type, Request request, String accessToken, boolean isCacheable, String cacheKey) {
        if (isListening(action))
            handle(action, type, request, accessToken, isCacheable, cacheKey);
    }

    public void raise(int action, int type, Request request, String accessToken, boolean isCacheable,
                      boolean isCheckCache, String cacheKey) {
        if (isListening(action))
            handle(action, type, request, accessToken, isCacheable, isCheckCache, cacheKey);
    }

    public void raise(int action, int type, Response response) {
        if (isListening(action))
            handle(action, type, response);
    }

    protected abstract void handle(int action, int type, Request request, String accessToken, boolean isCacheable,
                                   boolean isCheckCache, String cacheKey);

    /**
     * Lets the six-argument raise reach subclasses that implement only the abstract overload, with
     * isCheckCache false.
     */
    protected void handle(int action, int type, Request request, String accessToken, boolean isCacheable, String cacheKey) {
        handle(action, type, request, accessToken, isCacheable, false, cacheKey);
    }

    protected abstract void handle(int action, int type, Response response);

    /**
     * 0 = the data cache, 1 = the image LRU cache.
     */
    protected void initialisingCache(int cacheType) {
        // Any value other than 0 sets up the image cache; the result of mkdirs is ignored, so an
        // existing directory is fine.
        if (cacheType == 0) {
            cacheDir().mkdirs();
        } else {
            synchronized (EventManager.class) {
                // Checked under the class lock, so two managers initialising at once still create
                // only one shared instance.
                if (imageCache == null) {
                    // Capacity is in the units sizeOf returns, here bytes: a 256 MB maximum heap
                    // gives 33554432 bytes of response bodies.
                    imageCache = new LruCache<String, Response>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                        @Override
                        protected int sizeOf(String key, Response value) {
                            // A body counts its length; a null or empty body counts as 1.
                            return value.responseBytes != null ? Math.max(value.responseBytes.length, 1) : 1;
                        }
                    };
                }
            }
        }
    }

    private File cacheDir() {
        return new File(context.getCacheDir(), "responses");
    }

    private File cacheFile(String key) throws Exception {
        // Hashing the key lets any string, long URLs and slashes included, map to a fixed-length
        // file name.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        // %032x pads with leading zeros, so a digest whose top bits are zero still yields 32 hex
        // digits.
        return new File(cacheDir(), String.format("%032x", new BigInteger(1, md5)));
    }

    /**
     * The response stored under key in the data cache, or null.
     */
    protected Response getCacheValue(String key) {
        if (key == null)
            return null;
        try {
            File f = cacheFile(key);
            if (!f.exists())
                return null;
            FileInputStream in = new FileInputStream(f);
            byte[] bytes;
            try {
                // The stream is closed in finally even when reading throws.
                bytes = StreamUtility.getByteArray(in);
            } finally {
                in.close();
            }
            if (bytes == null)
                return null;
            Response response = new Response();
            response.setResponseBytes(bytes);
            // Decoded with the platform default charset, which is UTF-8 on Android; the raw bytes
            // stay set too.
            response.setResponseText(new String(bytes));
            response.setCacheKey(key);
            response.setFromCache(true);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    protected Response getLRUCacheData(String key) {
        // Reading never creates the cache; before it exists every lookup is a miss.
        if (key == null || imageCache == null)
            return null;
        Response response = imageCache.get(key);
        // The flag is set on the stored instance itself, so it stays true for later gets of the
        // same key.
        if (response != null)
            response.setFromCache(true);
        return response;
    }

    /**
     * type 0 stores into the data cache, any other type into the image LRU cache.
     */
    protected void putValuesInCache(Response response, String key, int type) {
        if (key == null)
            return;
        if (type != 0) {
            initialisingCache(1);
            // LruCache.put throws NullPointerException on a null value, so response must not be
            // null here.
            imageCache.put(key, response);
            return;
        }
        // The body comes from the raw bytes if present, else the text in the default charset, else
        // it is empty.
        byte[] bytes = response.responseBytes != null ? response.responseBytes
                : (response.getResponseText() != null ? response.getResponseText().getBytes() : new byte[0]);
        try {
            initialisingCache(0);
            // The file is written as a temp file in the same directory and then renamed, so the
            // final name only ever holds a complete body.
            File tmp = File.createTempFile("put", ".tmp", cacheDir());
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // When the rename fails, the new body is dropped and the temp file deleted.
            if (!tmp.renameTo(cacheFile(key))) {
                tmp.delete();
            }
        } catch (Exception e) {
            // Failures are only printed; the caller is not told whether the put succeeded.
            e.printStackTrace();
        }
    }

    protected void raiseNetworkErrorHit(int action, int type) {
        Response response = new Response();
        // Because it goes through raise, the error reaches handle only if this manager still
        // listens to action.
        response.hasError = true;
        response.setErrorCode(Response.NETWORK_ERROR);
        raise(action, type, response);
    }

    protected void raiseExceptionHit(Exception e, int action, int type) {
        Response response = new Response();
        response.hasError = true;
        // Code 1 marks an exception; getMessage may return null, which leaves errorText null.
        response.setErrorCode(1);
        response.setErrorText(e.getMessage());
        raise(action, type, response);
    }
}

/*
 * Serves data requests on a background thread, choosing between a cached response and a network
 * fetch. When cache checking is on and an entry exists, CheckForNetwork fetches the resource's
 * current stamp text from the server and refetches the resource only if that stamp differs from
 * the stored one. Otherwise it raises the cached response. sendServerHit does the GET, POST or PUT
 * through getResponseText, caches and parses the result, saves the new stamp for cacheable server
 * URLs, raises the response, and routes exceptions to raiseExceptionHit. When offline with no
 * usable cache entry, a network error is raised instead.
 */
package com.telbelia.event_handler;

import android.content.Context;

import com.telbelia.httpconnection.HttpURLConnection;
import com.telbelia.httpconnection.HttpUtils;
import com.telbelia.logger.Logger;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.TheApplication;

public class AndroidEventManager extends EventManager {
    private String TAG = AndroidEventManager.class.getSimpleName();

    Context mActivity;

    public AndroidEventManager(Context m) {
        super(m);
        Logger.easyLog((short) 2, "AndroidEventManager ", "Constructor");
        mActivity = m;
    }

    /**
     * Each call starts its own thread, so results arrive through raise on that thread, not the
     * caller's. initialisingCache(0) runs before any cache read.
     */
    @Override
    protected void handle(final int action, final int type, final Request payload, final String accessToken, final boolean isCacheable,
                          final boolean isCheckCache, final String cacheKey) {
        Logger.easyLog((short) 2, "AndroidEventManager ", "handle method");
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                initialisingCache(0);
                // A cached entry is not raised directly: CheckForNetwork still compares stamps
                // when online, so a changed resource is fetched again.
                if (isCheckCache) {
                    Response res = getCacheValue(cacheKey);
                    if (res != null) {
                        CheckForNetwork(payload, accessToken, isCacheable, cacheKey, action, type);

                    } else {
                        if (HttpUtils.hasConnectivity(mActivity)) {
                            sendServerHit(payload, accessToken, isCacheable, cacheKey, action, type);
                        } else {
                            raiseNetworkErrorHit(action, type);

                        }
                    }
                    return;
                }else{
                    if (HttpUtils.hasConnectivity(mActivity)) {
                        sendServerHit(payload, accessToken, isCacheable, cacheKey, action, type);
                    } else {
                        raiseNetworkErrorHit(action, type);

                    }
                }
            }
        });
        t.start();
    }

    @Override
    protected void handle(int action, int type, Response payload) {

    }


    /**
     * The body is cached before it is parsed. A parser failure therefore leaves the fetched entry
     * stored and is reported through raiseExceptionHit, as is any exception thrown by raise
     * itself.
     */
    protected void sendServerHit(Request payload, String accessToken, boolean isCacheable, String cacheKey, int action, int type) {
        try {
            Response response = new Response();
            byte[] responseText = getResponseText(payload, accessToken);
            boolean isURLOfNativeServer = payload.getUri().startsWith(TheApplication.serverUrl);
            if (responseText != null) {
                response.setResponseBytes(responseText);
                response.setResponseText(new String(responseText));
                if (isCacheable) {
                    putValuesInCache(response, cacheKey, 0);
                }
                if (payload.getParser() != null) {
                    response.setPayload(payload.getParser().parse(new String(responseText)));
                }
            } else {
                response.setResponseText("");
            }

            if (payload != null && payload.getCacheKey() != null) {
                response.setCacheKey(payload.getCacheKey());
            }
            // The stamp is saved only after a successful cacheable fetch from the app's own
            // server, so the stored stamp matches the body that CheckForNetwork later serves from
            // cache.
            if (responseText != null && isURLOfNativeServer && isCacheable) {
                checkTimeStampHit(payload);
            }
            this.raise(action, type, response);
        } catch (Exception e) {
            this.raiseExceptionHit(e, action, type);
        }
    }

    /**
     * Only spaces are encoded, so "a b" becomes "a%20b". A request type other than 0, 1 or 4
     * returns an empty array rather than null.
     */
    private byte[] getResponseText(Request payload, String accessToken) {
        int requestType = payload.getRequestType();
        String url = payload.getUri();
        url = url.replaceAll(" ", "%20");
        byte[] responseText = new byte[0];
        // 0 = GET, 1 = POST, 4 = PUT
        switch (requestType) {
            case 0:
                responseText = HttpURLConnection.get(url, payload);
                break;
            case 1:
                responseText = HttpURLConnection.post(url, payload, payload.getPayload());
                break;
            case 4:
                responseText = HttpURLConnection.put(url, payload, payload.getPayload());
                break;
        }
        return responseText;
    }

    private boolean checkTimeStampHit(Request payload) {
        return checkTimeStampHit(payload, true);
    }

    /**
     * Returns true (changed) in three cases: for URLs outside the app's server, when no stamp is
     * cached, or when an exception occurs before the comparison. In each case the caller
     * refetches.
     */
    private boolean checkTimeStampHit(Request payload, boolean saveStamp) {
        boolean isStampChanged = true;
        try {
            Request request = new Request();
            request.setRequestType(1);

            String url = payload.getUri();
            boolean isURLOfNativeServer = url.startsWith(TheApplication.serverUrl);
            if (!isURLOfNativeServer)
                return isStampChanged;
            // Skips the server prefix plus one separator character. For serverUrl + "/scores", the
            // suffix is "scores", the check URL is serverUrl + checkTimeURL + "scores", and the
            // stamp is cached under "timestampscores".
            int startIndex = url.indexOf(TheApplication.serverUrl) + TheApplication.serverUrl.length() + 1;
            String plist = url.substring(startIndex);
            request.setUri(TheApplication.serverUrl + TheApplication.checkTimeURL + plist);

            String cacheKey = "timestamp" + plist;
            Response res = getCacheValue(cacheKey);
            byte[] newTimeStampByte = getResponseText(request, null);
            String newTimeStampText = new String(newTimeStampByte);


            if (res != null) {
                if (res.getResponseText().equals(newTimeStampText))
                    isStampChanged = false;
                else
                    isStampChanged = true;
            } else {
                isStampChanged = true;
            }
            // CheckForNetwork passes saveStamp false, so comparing never overwrites the stored
            // stamp; it is written only from sendServerHit, after the new body has been fetched.
            if (isStampChanged && saveStamp) {
                Response response = new Response();
                response.setResponseText(newTimeStampText);
                response.setResponseBytes(newTimeStampByte);
                putValuesInCache(response, cacheKey, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStampChanged;
    }

    /**
     * Online, it refetches when the stamp changed and otherwise re-reads the cache; offline, it
     * serves the cache if present. Only the online cached path sets the cache key on the raised
     * response.
     */
    private void CheckForNetwork(Request payload, String accessToken, boolean isCacheable, String cacheKey, int action, int type) {
        if (HttpUtils.hasConnectivity(mActivity)) {
            try {
                boolean isChanged = checkTimeStampHit(payload, false);
                if (isChanged) {
                    sendServerHit(payload, accessToken, isCacheable, cacheKey, action, type);
                } else {
                    Response res = getCacheValue(cacheKey);
                    if (res != null) {
                        res.setCacheKey(cacheKey);
                        this.raise(action, type, res);
                    } else {
                        raiseNetworkErrorHit(action, type);
                    }
                }
            } catch (Exception e) {
                this.raiseExceptionHit(e, action, type);
            }
        } else {
            Response res = getCacheValue(cacheKey);
            if (res != null) {
                this.raise(action, type, res);
            } else {
                raiseNetworkErrorHit(action, type);
            }
        }
    }


}

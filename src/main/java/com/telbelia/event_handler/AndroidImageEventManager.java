/*
 * Loads images on a background thread. It first looks in getLRUCacheData under cacheKey; on a miss
 * it uses a bundled drawable whose name matches the URI, and otherwise calls cacheOrNetworkHit.
 * That path checks the cache again when cacheable, then fetches through the inherited
 * sendServerHit. The resource name comes from the last path segment of the URI. Results are
 * delivered through raise, or as a network error when offline with nothing cached.
 */
package com.telbelia.event_handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telbelia.httpconnection.HttpUtils;
import com.telbelia.logger.Logger;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.common_utils.Constants;

import java.io.ByteArrayOutputStream;

public class AndroidImageEventManager extends AndroidEventManager {
    Context mActivity;
    private String TAG = "Class : AndroidImageEventManager";

    public AndroidImageEventManager(Context m) {
        super(m);
        Logger.easyLog((short) 2, "AndroidImageEventManager ", "Constructor");
        mActivity = m;
    }

    /**
     * Overload without isCheckCache. It starts a new thread per call and runs initialisingCache(1)
     * before any cache read.
     */
    protected void handle(final int action, final int type, final Request payload, final String accessToken, final boolean isCacheable, final String cacheKey) {
        Logger.easyLog((short) 2, "AndroidImageEventManager ", "handle message");
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                initialisingCache(1);
                int nameStart = payload.getUri().lastIndexOf("/") + 1;
                int nameEnd = payload.getUri().lastIndexOf(".");
                if (nameEnd < nameStart) {
                    nameEnd = payload.getUri().length();
                }
                String name = payload.getUri().substring(nameStart, nameEnd);
                name = name.toLowerCase().replaceAll(" ", "_").replace("-", "_");
                if (Constants.DEBUG) {
                    Log.e("ServerHit", "name Image  " + name + "URL = " + payload.getUri());
                }
                String nameForResource = name;
                if (name.endsWith("@2x")) {
                    nameForResource = name.replace("@2x", "");
                }
                // Prefer an image bundled in the app's drawables over a network hit
                int id = context.getResources().getIdentifier(nameForResource, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name. Runtime.gc only requests
                // a collection before a bitmap may be decoded.
                if (id != 0) {
                    Runtime.getRuntime().gc();
                    Response res = getLRUCacheData(cacheKey);
                    if (res != null) {
                        if (Constants.DEBUG) {
                            Log.e("ServerHit", "Image Recovered from Cache");
                        }
                        res.setCacheKey(payload.getCacheKey());
                        AndroidImageEventManager.this.raise(action, type, res);
                    } else {
                        // A failed decode yields null, and the request then falls through to the
                        // cache-or-network path.
                        byte[] drawableBytes = drawableToByteArray(id);
                        if (drawableBytes != null) {
                            Response response = new Response();
                            response.setResponseBytes(drawableBytes);
                            response.setResponseText(new String(drawableBytes));
                            putValuesInCache(response, name, type);
                            response.setCacheKey(payload.getCacheKey());
                            if (Constants.DEBUG) {
                                Log.e("ServerHit", "Image Recovered from Resources");
                            }
                            AndroidImageEventManager.this.raise(action, type, response);
                        } else {

                            cacheOrNetworkHit(payload, accessToken, cacheKey, isCacheable, action, type);
                        }
                    }
                } else {
                    Response res = getLRUCacheData(cacheKey);
                    if (res != null) {
                        res.setCacheKey(payload.getCacheKey());
                        AndroidImageEventManager.this.raise(action, type, res);
                    } else {

                        cacheOrNetworkHit(payload, accessToken, cacheKey, isCacheable, action, type);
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
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded. compress then
     * throws NullPointerException, which is caught and turns into a null result. PNG is lossless,
     * so the quality value of 100 has no effect.
     */
    private byte[] drawableToByteArray(int id) {

        byte[] bs = null;
        Logger.easyLog((short) 2, "AndroidImageEventManager ", "drawableToByteArray");
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bs = stream.toByteArray();
        } catch (NullPointerException e) {
            if (Constants.DEBUG) {
                Log.e(TAG, "" + e);
            }
        } catch (Resources.NotFoundException e) {
            if (Constants.DEBUG) {
                Log.e(TAG, "" + e);
            }
        } catch (Exception e) {
            if (Constants.DEBUG) {
                Log.e(TAG, "" + e);
            }
        }
        return bs;
    }

    /**
     * Both branches encode spaces into the request's own URI before fetching, which changes the
     * caller's Request object. When isCacheable is false the cache is skipped entirely.
     */
    private void cacheOrNetworkHit(Request payload, String accessToken, String cacheKey, boolean isCacheable, int action, int type) {
        Logger.easyLog((short) 2, "AndroidImageEventManager ", "cacheOrNetworkHit");
        if (isCacheable) {
            Response res = getLRUCacheData(cacheKey);
            if (res != null) {
                res.setCacheKey(cacheKey);
                this.raise(action, type, res);
            } else {
                if (HttpUtils.hasConnectivity(mActivity)) {
                    payload.setUri(payload.getUri().replaceAll(" ", "%20"));
                    sendServerHit(payload, accessToken, isCacheable, cacheKey, action, type);
                } else {
                    raiseNetworkErrorHit(action, type);
                }
            }
        } else {
            if (HttpUtils.hasConnectivity(mActivity)) {
                payload.setUri(payload.getUri().replaceAll(" ", "%20"));
                sendServerHit(payload, accessToken, isCacheable, cacheKey, action, type);
            } else {
                raiseNetworkErrorHit(action, type);
            }
        }
    }

}

/*
 * Fetches a URL on a background thread and hands the screen either a parsed plist structure, the
 * raw object it received, or a MyError. requestService builds a Request and raises it through an
 * AndroidEventManager. The manager's handle callback unregisters itself and passes the Response to
 * responseService, which ends each of its branches with a setScreenData call on mScreen. The cache
 * flags and cache key set by the constructors are passed along with the raised event, so they must
 * be set before requestService runs.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;
import android.util.Log;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.parsers.PListParser;

import java.io.ByteArrayInputStream;

public class PlistParserController extends BaseServiceController {

    /**
     * A single iscache flag fills both isStoreInCache and isCheckCache, so this form either uses
     * the cache both ways or not at all.
     */
    public PlistParserController(IActionController screen, int eventType, Context context,
                                 String reqType,
                                 String url, boolean iscache, String keyName, int requestType) {
        super(screen, eventType);
        this.context = context;
        this.type = reqType;
        this.url = url;

        this.isStoreInCache = iscache;

        this.isCheckCache = iscache;

        // keyName is not used as given: it first goes through updateCacheKeyWithVersionCode, and
        // the result is what travels with the raised event.
        this.cacheKey = updateCacheKeyWithVersionCode(context, keyName);

        // Unlike the other controllers, this one sends the caller's requestType number as is; the
        // stored reqType string is not consulted when building the request.
        this.requestType = requestType;
    }

    /**
     * Constructor with an additional isCheckCache flag indicating whether the
     * cache should be checked before executing the request.
     */
    public PlistParserController(IActionController screen, int eventType, Context context,
                                 String reqType, String url,
                                 boolean iscache, boolean isCheckCache, String keyName,
                                 int requestType) {
        super(screen, eventType);
        this.context = context;
        this.type = reqType;
        this.url = url;

        this.isStoreInCache = iscache;
        // Kept separate from isStoreInCache, so a caller can store replies without checking the
        // cache first, or the reverse.
        this.isCheckCache = isCheckCache;
        this.cacheKey = updateCacheKeyWithVersionCode(context, keyName);

        this.requestType = requestType;
    }

    @Override
    public void initService() {

    }

    @Override
    public void requestService(Object object) {

        // The request work runs on a new thread, so requestService returns at once; the result
        // reaches the screen later through responseService.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final AndroidEventManager event = new AndroidEventManager(context) {
                        @Override
                        public void handle(int sourceId, int eventId, Response data) {
                            // The listener removes itself as soon as it handles a reply and only
                            // then forwards that reply.
                            unregister();
                            responseService(data);
                        }
                    };
                    // Registers under source id 0, the same id passed to raise below; the other
                    // controllers use ids 1, 4 and 5.
                    event.register(0);

                    Request ms = new Request();
                    ms.setUri(url);

                    if (Constants.DEBUG) {
                    }

                    // set the request type
                    ms.setRequestType(requestType);

                    // raise event to perform the network request
                    event.raise(0, mEventType, ms, null, isStoreInCache,
                            isCheckCache, cacheKey);
                } catch (Exception e) {
                    // Any failure while building or raising the request ends up in the
                    // non-Response branch, so the screen receives null with isFromCache false.
                    responseService(null);
                }
            }
        }).start();
    }

    @Override
    public void responseService(Object object) {
        String resp;
        // Anything that is not a Response, null included, is forwarded to the screen unchanged
        // with isFromCache false.
        if (object instanceof Response) {
            try {
                Response res = (Response) object;

                resp = res.getResponseText();

                // The error codes tell the cases apart: 99999 when the response flags an error, 0
                // for empty text, and 1 for any exception caught below.
                if (res.hasError == false) {
                    // If getResponseText returned null, this call throws, and the outer catch
                    // reports MyError code 1 with the exception message.
                    if (resp.equals("")) {
                        System.out.println("response null");
                        mScreen.setScreenData(new MyError("",
                                0,
                                "Handling the response from server"), mEventType, 0, false);
                    } else {
                        if (Constants.DEBUG) {
                        }

                        PListParser pListParser = new PListParser();
                        // A parse failure is logged and passed on, so the screen receives a
                        // MyError instead of current_element.
                        try {
                            // The text is turned into bytes with the platform default charset
                            // before it is parsed.
                            pListParser.parse(new ByteArrayInputStream(resp.getBytes()));
                        } catch (Exception e) {
                            Log.e("HomeScreenController", "Exception in parsing " + e.toString());
                            throw e;
                        }

                        if (resp.equals("")) {
                            mScreen.setScreenData(resp, mEventType, 0, res.isFromCache());
                        } else {
                            // The screen receives the parser's current_element, tagged with
                            // whether the response came from the cache.
                            mScreen.setScreenData(pListParser.current_element, mEventType, 0,
                                    res.isFromCache());
                        }
                    }
                } else {
                    mScreen.setScreenData(new MyError("",
                            99999,
                            "Handling the response from server"), mEventType, 0, false);
                }
            } catch (Exception e) {
                mScreen.setScreenData(new MyError(e.getMessage(),
                        1,
                        "Handling the response from server"), mEventType, 0, false);
            }
        } else
            mScreen.setScreenData(object, mEventType, 0, false);
    }

}

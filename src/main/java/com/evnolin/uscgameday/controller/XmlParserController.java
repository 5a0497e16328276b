/*
 * Downloads XML in the background, escapes stray ampersands, parses the text with XMLParser, and
 * hands the screen its current_element. requestService registers an AndroidEventManager under id
 * 1, marks the Request as application/xml and raises it. The callback unregisters the listener and
 * calls responseService, which chooses its branch from the response text alone. The constructor
 * sets isStoreInCache and a versioned cache key, not isCheckCache.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.parsers.XMLParser;

import java.io.ByteArrayInputStream;

public class XmlParserController extends BaseServiceController {

    /**
     * keyName goes through updateCacheKeyWithVersionCode before it is stored as cacheKey.
     */
    public XmlParserController(IActionController screen, int eventType, Context context,
                               String reqType,
                               String url, boolean iscache, String keyName) {
        super(screen, eventType);
        this.context = context;
        this.type = reqType;
        this.url = url;

        this.isStoreInCache = iscache;

        this.cacheKey = updateCacheKeyWithVersionCode(context, keyName);
    }

    @Override
    public void initService() {

    }

    @Override
    public void requestService(Object object) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final AndroidEventManager event = new AndroidEventManager(context) {
                        @Override
                        public void handle(int sourceId, int eventId, Response data) {
                            unregister();
                            responseService(data);
                        }
                    };
                    // Id 1 is used for both register and raise, which pairs this listener with its
                    // own request.
                    event.register(1);

                    Request ms = new Request();
                    // Only this controller sets a content type on its Request.
                    ms.setContentType("application/xml");
                    ms.setUri(url);

                    if (Constants.DEBUG) {
                    }

                    // set the request type
                    if(type.equalsIgnoreCase("get")) {
                        // "get" in any case gives request type 0 and anything else gives 1; a null
                        // type throws, and the catch below then sends null to the screen.
                        ms.setRequestType(0);
                    }else
                        ms.setRequestType(1);

                    // raise event to perform the network request
                    event.raise(1, mEventType, ms,null, isStoreInCache, cacheKey);

                }
                catch (Exception e){
                    System.out.println("Exception is : "+e.toString());
                    // Passing null reaches the non-Response branch, so the screen gets null with
                    // isFromCache false.
                    responseService(null);
                }
            }
        }).start();
    }

    @Override
    public void responseService(Object object) {
        String resp;

        if(object instanceof Response) {

            try {
                resp = ((Response)object).getResponseText();

                // Only the text decides the branch here: null or empty text gives MyError 99999
                // with a "Server not responding" message, whatever the response's hasError flag
                // says.
                if (TextUtils.isEmpty(resp)) {
                    mScreen.setScreenData(
                            new MyError ("Problem getting response from server.",
                                    99999,
                                    "Server not responding. Try again."), mEventType, 0, false);
                } else {

                    // Only a bare "&" is escaped; one that already starts an XML entity such as
                    // "&amp;", "&lt;" or "&#38;" is left as it is.
                    resp = resp.replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)",
                            "&amp;");

                    // After escaping, the text "Q&A &lt;b&gt;" becomes "Q&amp;A &lt;b&gt;", so the
                    // parser does not fail on the bare ampersand.
                    XMLParser parser = new XMLParser();
                    try {
                        // The bytes come from the platform default charset.
                        parser.parse(new ByteArrayInputStream(resp.getBytes()));
                    } catch (Exception e) {
                        Log.e("HomeScreenController", "Exception in parsing "
                                + e.toString());
                        // After a parse failure is reported here, current_element is not
                        // delivered.
                        mScreen.setScreenData(new MyError(e.getMessage(),
                                        1,
                                        "Handling the response from server"), mEventType, 0,
                                false);
                        return;
                    }

                    // current_element is delivered with the response's cache flag once parse
                    // returns normally.
                    mScreen.setScreenData(parser.current_element, mEventType, 0,
                            ((Response)object).isFromCache());
                }
            } catch (Exception e) {
                // Any other exception in the block above, including one thrown by setScreenData,
                // is reported as MyError code 1 with the exception message.
                mScreen.setScreenData(new MyError(e.getMessage(),
                        1,
                        "Handling the response from server"), mEventType, 0, false);
            }
        }
        else mScreen.setScreenData(object, mEventType, 0, false);
    }

}

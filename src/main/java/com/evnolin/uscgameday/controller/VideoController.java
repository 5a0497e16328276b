/*
 * Downloads an XML feed in the background, parses it with a SAX VideoHandler, and hands the
 * handler's VideoList to the screen. requestService registers an AndroidEventManager and raises a
 * Request. Its handle callback unregisters itself and calls responseService, which parses the text
 * or reports a MyError. The constructor sets only isStoreInCache. The raise call here takes no
 * cache-check flag, unlike PlistParserController.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;
import android.util.Log;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.Video.VideoHandler;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VideoController extends BaseServiceController {
    /**
     * This tag is used for the debug logs of the URL and the response text.
     */
    private String TAG = "Controller : VideoController";

    /**
     * The constructor sets isStoreInCache from iscache but does not assign isCheckCache.
     */
    public VideoController(IActionController screen, int eventType, Context context,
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
                    // Source id 5 is registered here and passed again to raise, which ties this
                    // listener to this controller's request.
                    event.register(5);

                    Request ms = new Request();
                    ms.setUri(url);

                    if (Constants.DEBUG) {
                        Log.d(TAG, "Url of download is : "+ url);
                    }

                    // set the request type
                    if(type.equalsIgnoreCase("get")) {
                        ms.setRequestType(0);
                    }else
                        ms.setRequestType(1);

                    // raise event to perform the network request
                    event.raise(5, mEventType, ms,null, isStoreInCache, cacheKey);

                }
                catch (Exception e){
                    System.out.println("Exception is : "+e.toString());
                    // Passing null reaches the non-Response branch of responseService, so the
                    // screen gets null with isFromCache false.
                    responseService(null);
                }
            }
        }).start();
    }

    @Override
    public void responseService(Object object) {
        String resp;

        if(object instanceof Response) {
            // Created outside the try so that VideoList can still be read after parsing.
            VideoHandler myRSSHandler = new VideoHandler();
            try {
                resp = ((Response)object).getResponseText();

                // A response that flags an error gives MyError code 0 here, while
                // PlistParserController uses 99999 for the same case.
                if (((Response)object).hasError== false) {

                    if (Constants.DEBUG) {
                        Log.d(TAG, "Method : responseService -- response is :" +resp);
                    }

                    // Empty text is passed to the screen as the empty string with its cache flag,
                    // not as an error.
                    if (resp.equals("")) {
                        mScreen.setScreenData(resp, mEventType, 0,((Response)object).isFromCache());
                    } else {

                        try {
                            // A new factory and parser are built for each response, so nothing is
                            // shared between calls on different threads.
                            SAXParserFactory mySAXParserFactory = SAXParserFactory
                                    .newInstance();
                            SAXParser mySAXParser = mySAXParserFactory
                                    .newSAXParser();
                            XMLReader myXMLReader = mySAXParser.getXMLReader();
                            // VideoHandler gathers its results while parse runs, so VideoList is
                            // read only after parse returns normally.
                            myXMLReader.setContentHandler(myRSSHandler);
                            InputSource myInputSource = new InputSource(
                                    new ByteArrayInputStream(resp.getBytes()));
                            myXMLReader.parse(myInputSource);
                        } catch (Exception e) {
                            Log.e("HomeScreenController", "Exception in parsing "
                                    + e.toString());
                            // A parse failure reports MyError code 1 here and skips the
                            // VideoList delivery below.
                            mScreen.setScreenData(new MyError(e.getMessage(),
                                            1,
                                            "Handling the response from server"), mEventType, 0,
                                    false);
                            return;
                        }

                        // The list is delivered with the response's cache flag, so the screen can
                        // tell cached data from fresh data.
                        mScreen.setScreenData(myRSSHandler.VideoList, mEventType, 0,
                                ((Response)object).isFromCache());
                    }
                } else {
                    mScreen.setScreenData(
                            new MyError("",
                                    0,
                                    "Handling the response from server"), mEventType, 0,
                            false);
                }
            } catch (Exception e) {
                // The outer catch also covers a null response text and any exception thrown by
                // setScreenData inside the try, and reports each as code 1.
                mScreen.setScreenData(new MyError(e.getMessage(),
                        1,
                        "Handling the response from server"), mEventType, 0, false);
            }
        }
        else mScreen.setScreenData(object, mEventType, 0, false);
    }

}

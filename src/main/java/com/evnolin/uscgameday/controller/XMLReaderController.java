/*
 * Downloads XML in the background, checks that it parses with a SAX seatingxml_handler, and then
 * hands the screen the unparsed text. It follows the same path as the other controllers.
 * requestService registers an AndroidEventManager under id 4 and raises a Request. The handle
 * callback unregisters the listener and calls responseService. responseService turns empty,
 * failing or error responses into a raw empty string or a MyError. The constructor sets
 * isStoreInCache and the cache key, not isCheckCache.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;
import android.util.Log;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.Coliseum.seatingxml_handler;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLReaderController extends BaseServiceController {
    /**
     * The simple class name is used as the tag for the debug logs of the URL and the response.
     */
    private String TAG = XMLReaderController.class.getSimpleName();

    /**
     * keyName goes through updateCacheKeyWithVersionCode before it is stored as cacheKey.
     */
    public XMLReaderController(IActionController screen, int eventType, Context context,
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
                    // Id 4 is used for both register and raise, so the reply reaches this
                    // listener.
                    event.register(4);

                    Request ms = new Request();
                    ms.setUri(url);

                    if (Constants.DEBUG) {
                        Log.d(TAG, "Url of download is : "+ url);
                    }

                    // set the request type
                    if(type.equalsIgnoreCase("get")) {
                        // A type of "get" in any case gives request type 0, and every other value
                        // gives 1; a null type throws and goes to the catch below.
                        ms.setRequestType(0);
                    }else
                        ms.setRequestType(1);

                    // raise event to perform the network request
                    event.raise(4, mEventType, ms,null, isStoreInCache, cacheKey);

                }
                catch (Exception e){
                    System.out.println("Exception is : "+e.toString());
                    // After a failure, null reaches the screen through the non-Response branch
                    // with isFromCache false.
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

                // Error codes: 0 when the response flags an error, 1 for a parse failure or any
                // other exception.
                if (((Response)object).hasError== false) {

                    if (Constants.DEBUG) {
                        Log.d(TAG, "Method : responseService -- response is :" +resp);
                    }

                    if (resp.equals("")) {
                        // An empty body is not parsed; the empty string goes to the screen with
                        // the response's cache flag.
                        mScreen.setScreenData(resp, mEventType, 0,((Response)object).isFromCache());
                    } else {

                        try {
			                 /* Get a SAXParser from the SAXParserFactory. */
                            SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();

			                  /* Get the XMLReader of the SAXParser we created. */
                            XMLReader xr = sp.getXMLReader();

			                  /* Create a new ContentHandler and apply it to the XML-Reader */
                            seatingxml_handler myXMLHandler1 = new seatingxml_handler();
                            // Nothing is read back from myXMLHandler1 in this method once parse
                            // returns, so parsing acts here only as a check that the text is
                            // readable XML.
                            xr.setContentHandler(myXMLHandler1);

			                  /* Parse the xml-data from the response. */
                            xr.parse(new InputSource(new ByteArrayInputStream(resp.getBytes())));


                        } catch (Exception e) {
                            // The stack trace and an error log line are both written before the
                            // screen is told about the failure.
                            e.printStackTrace();
                            Log.e("HomeScreenController", "Exception in parsing "
                                    + e.getMessage());
                            // A parse failure reports MyError code 1 and nothing else.
                            mScreen.setScreenData(new MyError(e.getMessage(),
                                            1,
                                            "Handling the response from server"), mEventType, 0,
                                    false);
                            return;
                        }

                        // The screen receives the unparsed text once parsing succeeded.
                        mScreen.setScreenData(resp, mEventType, 0,
                                ((Response)object).isFromCache());
                    }
                } else {
                    // A response flagged as an error is reported without its text, with code 0 and
                    // isFromCache false.
                    mScreen.setScreenData(
                            new MyError("",
                                    0,
                                    "Handling the response from server"), mEventType, 0,
                            false);
                }
            } catch (Exception e) {
                // This catch handles a null response text, which makes resp.equals throw, and any
                // other exception from the branches above.
                mScreen.setScreenData(new MyError(e.getMessage(),
                        1,
                        "Handling the response from server"), mEventType, 0, false);
            }
        }
        else mScreen.setScreenData(object, mEventType, 0, false);
    }

}

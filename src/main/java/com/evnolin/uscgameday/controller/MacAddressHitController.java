/*
 * Posts a string body as XML to a fixed URL on a background thread and passes the server's reply
 * to the owning screen. requestService registers a handler that unregisters itself and calls
 * responseService, then raises the request with the body as payload. On success the screen
 * receives the Response object itself; errors become MyError values.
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

public class MacAddressHitController extends BaseServiceController
{
	private String TAG="Controller : MacAddressHitController";	
	
	public MacAddressHitController(IActionController pScreen, int event, Context pContext, String pType, String pUrl, boolean pIsStore, String mCacheKey) {
		super(pScreen, event); 
		if(Constants.DEBUG){
			Log.d(TAG, "\tConstructor  : MacAddressHitController");
		}
		
		this.context = pContext;
		this.type = pType;
		this.url = pUrl;
		isStoreInCache = pIsStore;
		// As in the other controllers, the cache key is stored in its versioned form.
		cacheKey = updateCacheKeyWithVersionCode(context, mCacheKey);
	}
   
	@Override
	public void initService() {
	}

	@Override
	public void requestService(Object object) {
		
		// Runs on a new thread; the outcome reaches the screen only through responseService or the
		// catch below.
		new Thread(new Runnable() {
			public void run() { 
		try
		{   
			if(Constants.DEBUG){
				Log.d(TAG,"\tMethod  : requestService");
			}
				 
		 	AndroidEventManager am = new AndroidEventManager(context) {
		 		
		    	@Override
		    	public void handle(int category, int event, Response response)
		    	{
		    		unregister();
		    		responseService(response);
		    	}
		    };
			 
		    // Registered with the same value that raise uses below.
		    am.register(2);
		    
			
				Request request=new Request();
				request.setUri(url);
				// object must be a String. Anything else throws and is
				// reported to the screen as an error.
				String body=(String) object;
				if(Constants.DEBUG){
					Log.d(TAG, "Url is : "+url);
				}
				
				// The payload is the body encoded with the platform's default charset.
				request.setRequestType(1);
				request.setContentType("Application/xml");
				request.setPayload(body.toString().getBytes());
				am.raise(2,mEventType, request,null,isStoreInCache,cacheKey);
			
		}
		catch(Exception ex)
		{
			// Unlike the other controllers, a failure here is sent straight to the screen as code
			// 1 with the exception's message.
			mScreen.setScreenData(new MyError(ex.getMessage(), 1, "Sending the request to server"), mEventType, 0, false);	
		}
			}
		}).start();
	}

	@Override
	public void responseService(Object object) {
		if(Constants.DEBUG){
			Log.d(TAG, "\tMethod  : responseService");
		}
		
		// Values that are not a Response are ignored, so nothing reaches the screen for them.
		if(object instanceof Response){
			try{
				Response response = (Response)object;
				String mMessage = response.getResponseText();
				
				if(!response.hasError)
				{
					if(Constants.DEBUG){
						Log.d(TAG, "Method : responseService -- response is :"+mMessage);
					}
					
					// The screen receives the whole Response, so an empty body also counts as
					// success.
					mScreen.setScreenData(response, mEventType,0,response.isFromCache());
				}
				else{
					// An error flag gives code 0, and the reply is never marked as cached.
					mScreen.setScreenData(new MyError("", 0, "Handling the response from server"), mEventType, 0, false);
				}
				
				
			}catch(Exception ex){
				mScreen.setScreenData(new MyError(ex.getMessage(), 1, "Handling the response from server"), mEventType, 0, false);
			}
		}
		
	}
}

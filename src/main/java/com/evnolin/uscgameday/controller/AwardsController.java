/*
 * Fetches a response from a fixed URL on a background thread and hands the result to the owning
 * screen. requestService registers a handler with an AndroidEventManager that unregisters itself
 * and calls responseService, then raises the request. responseService sends the screen a MyError
 * on an error flag, an empty body or an exception, and otherwise a single string made of the
 * caller's key and the body. The two constructors differ only in the request type.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;

public class AwardsController extends BaseServiceController
{
	// the caller's own key, which its screen compares the reply against
	private String screenKey;

	/**
	 * Request type defaults to 1; use the other constructor to choose a different one.
	 */
	public AwardsController(IActionController pScreen, int event, Context pContext, String pType, String pUrl, boolean pIsStore, String mCacheKey) {
		super(pScreen, event); 
		this.context = pContext;
		this.type = pType;
		this.url = pUrl;
		isStoreInCache = pIsStore;
		// The cache holds the response under the key with the version code; the reply names the
		// caller's own key.
		cacheKey = updateCacheKeyWithVersionCode(context, mCacheKey);
		screenKey = mCacheKey;
		this.requestType = 1;
	}
	
	public AwardsController(IActionController pScreen, int event, Context pContext, String pType, String pUrl, boolean pIsStore, String mCacheKey, int mRequestType) {
		super(pScreen, event); 
		this.context = pContext;
		this.type = pType;
		this.url = pUrl;
		isStoreInCache = pIsStore;
		cacheKey = updateCacheKeyWithVersionCode(context, mCacheKey);
		screenKey = mCacheKey;
		this.requestType = mRequestType;
	}

	@Override
	public void initService() {
	}
	

	@Override
	public void requestService(Object object) {
		
		// The work runs on a new thread, so requestService returns at once and results reach the
		// screen only through responseService.
		new Thread(new Runnable() {
			public void run() { 
		try
		{   
		 	AndroidEventManager am = new AndroidEventManager(context) {
		 		
		    	@Override
		    	public void handle(int category, int event, Response response)
		    	{
		    		// Unregistering before forwarding means this handler takes a single reply.
		    		unregister();
		    		responseService(response);
		    	}
		    };
		    
		    // The handler is registered before raise, with the same value raise is later given as
		    // its category.
		    am.register(0);
		    
			Request request=new Request();
			request.setUri(url);
				
				
			if(Constants.DEBUG){
			}
			request.setRequestType(requestType);
				
				
	         am.raise(0,mEventType, request,null,isStoreInCache,cacheKey);
			 
		}
		catch(Exception ex)
		{
			// A failure while building or raising the request passes null on, which
			// responseService forwards to the screen unchanged.
			responseService(null);	
		}
			}
		}).start();
	}

	@Override
	public void responseService(Object object) {
		
		if(object instanceof Response){
			try{
				Response response = (Response)object;
				String mMessage = response.getResponseText();
				if(!response.hasError)
				{
				// An empty body with no error flag is still reported as an error, code 99999, and
				// never as cached.
				if(mMessage.equals("")){
					mScreen.setScreenData(new MyError("", 99999, "Handling the response from server"), mEventType, 0, false);
				}
				else{
					if(Constants.DEBUG){
					}
					
					// Success data is one string: the caller's key k and a body b arrive as "k//b".
					mScreen.setScreenData(screenKey+"//"+mMessage, mEventType,0,response.isFromCache());
				}
				}
				else{
					// An error flag gives code 0 but keeps the reply's from-cache flag.
					mScreen.setScreenData(new MyError("", 0, "Handling the response from server"), mEventType, 0, response.isFromCache());
				}
			}catch(Exception ex){
				mScreen.setScreenData(new MyError(ex.getMessage(), 1, "Handling the response from server"), mEventType, 0, false);
			}
		}
		else{
			// Any non-Response value, including null from requestService's catch, reaches the
			// screen as is.
			mScreen.setScreenData(object, mEventType,0,false);
		}
	}

}

/*
 * Fetches a resource from a fixed URL on a background thread and passes the outcome to the owning
 * screen. requestService registers a handler that unregisters itself and calls responseService,
 * then raises a request of type 0. responseService sends the whole Response on success and an
 * empty string for an empty body. A flagged error gives code 0 or 99999, and an exception gives
 * code 1.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;

import com.dorririx.Logs.Logger;
import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidEventManager;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;

public class PDFController extends BaseServiceController
{
	private String TAG="Controller : PDFController";	
	
	public PDFController(IActionController pScreen, int event, Context pContext, String pType, String pUrl, boolean pIsStore,String mCacheKey) {
		super(pScreen, event); 
		if(Constants.DEBUG){
			Logger.logD(TAG, "\tConstructor  : PDFController");
		}
		
		this.context = pContext;
		this.type = pType;
		this.url = pUrl;
		isStoreInCache = pIsStore;
		// The cache stores the reply under the versioned form of the caller's key.
		cacheKey = updateCacheKeyWithVersionCode(context, mCacheKey);
	}

	@Override
	public void initService() {
	}

	@Override
	public void requestService(Object object) {
		
		// The request runs on a new thread so the caller does not block; results arrive through
		// responseService.
		new Thread(new Runnable() {
			public void run() { 
		try
		{   
			if(Constants.DEBUG){
				Logger.logD(TAG,"\tMethod  : requestService");
			}
			
				 
		 	AndroidEventManager am = new AndroidEventManager(context) {
		 		
		    	@Override
		    	public void handle(int category, int event, Response response)
		    	{
		    		unregister();
		    		responseService(response);
		    	}
		    };
			 
		    // Registered with the same value that raise is given below.
		    am.register(3);
		    
			
				Request request=new Request();
				request.setUri(url);
				if(Constants.DEBUG){
					Logger.logD(TAG, "Url is : "+url);
				}
				request.setRequestType(0);
				am.raise(3,mEventType, request,null,isStoreInCache,cacheKey);
			
		}
		catch(Exception ex)
		{
			// Failures pass null on, and the else branch of responseService then forwards null to
			// the screen.
			responseService(null);	
		}
			}
		}).start();

	}

	@Override
	public void responseService(Object object) {
		if(Constants.DEBUG){
			Logger.logD(TAG, "\tMethod  : responseService");
		}
		
		if(object instanceof Response){
			try{
				Response response = (Response)object;
				String mMessage = response.getResponseText();
					
				if(!response.hasError)
				{
					// An empty body is not treated as an error: the screen gets the empty string
					// with the reply's from-cache flag. A non-empty body gets the whole Response,
					// so the screen reads its content itself.
					if(mMessage.equals("")){
						mScreen.setScreenData(mMessage, mEventType,0, response.isFromCache());
					}
					else{
						if(Constants.DEBUG){
							Logger.logD(TAG, "Method : responseService -- response is :"+mMessage);
						}
						mScreen.setScreenData(response, mEventType,0, response.isFromCache());
					}
			    }
				else
				{
					// Error code 0 is kept as 0, and any other code becomes 99999.
					if(response.getErrorCode()==0)
					{
						mScreen.setScreenData(new MyError("", 0, "Handling the response from server"), mEventType, 0, false);
					}
					else
					{
						mScreen.setScreenData(new MyError("", 99999, "Handling the response from server"), mEventType, 0, false);
					}
				}
				
				
			}catch(Exception ex){
				mScreen.setScreenData(new MyError(ex.getMessage(), 1, "Handling the response from server"), mEventType, 0, false);
			}
		}
		else{	
				// Non-Response values, including null from requestService's catch, go to the
				// screen unchanged.
				mScreen.setScreenData(object, mEventType, 0, false);
		}
		
	}
}

/*
 * Supplies image drawables to listeners by two routes. requestImage turns a bare name or URL into
 * a full image URL and uses a bundled drawable whose resource name matches the file name; failing
 * that, it loads the URL through Universal Image Loader, retrying once with the resolution suffix
 * added or removed. The other route is sendImageDataHit and downloadImage, which raise a request
 * through an AndroidImageEventManager and rely on two shared Vectors. responseService finds the
 * pending entry in imageUrlQueue by cache key, decodes the bytes and calls its listener, or sends
 * null and reports errors to the screen, removing the entry from both queues.
 */
package com.evnolin.uscgameday.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.telbelia.controller.BaseServiceController;
import com.telbelia.event_handler.AndroidImageEventManager;
import com.telbelia.httpconnection.HttpUtils;
import com.telbelia.model.MyError;
import com.telbelia.model.Request;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class ImageDownloaderControllerNew extends BaseServiceController {
	private String TAG = "ImageDownloaderControllerNew";
	private Context context = null;
	/**
	 * Entries are looked up here by cache key when a reply arrives, and leave on success, on a
	 * null result, or when the queue is cleared.
	 */
	public Vector<ImageData> imageUrlQueue = new Vector<ImageData>();
	/**
	 * Tracks URLs with a request in flight; matching goes through ImageData.equals, so it compares
	 * URLs only.
	 */
	private Vector<ImageData> sendImageUrlHitQueue = new Vector<ImageData>();
	/**
	 * options keeps images in memory and on disk and is what requestImageFromServer uses;
	 * optionsForProfile turns both caches off.
	 */
	public DisplayImageOptions options;
	public DisplayImageOptions optionsForProfile;
	private boolean isThreadRun = true;

	public ImageDownloaderControllerNew(IActionController pScreen, int event,
			Context pContext, String pType, boolean pIsStore, String mCacheKey) {
		super(pScreen, event);
		if (Constants.DEBUG)
			Log.i(TAG, "Constructor");
		context = pContext;
		options = (new DisplayImageOptions.Builder()).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		optionsForProfile = (new DisplayImageOptions.Builder())
				.cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
				.build();
	}

	public void sendImageDataHit(ImageData pImageData) {
		if (Constants.DEBUG) {
			Log.i(TAG, "Method - sendImageDataHit");
		}

		// A second call for a URL that is still pending is dropped, even if it has a different
		// listener or cache key.
		if (!sendImageUrlHitQueue.contains(pImageData)) {
			sendImageUrlHitQueue.add(pImageData);
			downloadImage(pImageData);
		}
	}

	public void downloadImage(final ImageData pImageData) {
		if (Constants.DEBUG) {
			Log.i(TAG, "Method - downloadImage");
		}
		try {
			AndroidImageEventManager eventManager = new AndroidImageEventManager(
					context) {
				@Override
				public void handle(int category, int event, Response response) {
					unregister();
					responseService(response);
				}
			};

			// The handler unregisters itself on its first reply, so each downloadImage call
			// creates and uses its own manager.
			eventManager
					.register(6);
			Request request = new Request();
			request.setUri(pImageData.getUrl());
			if (Constants.DEBUG) {
				Log.d(TAG, "Url of download is : " + pImageData.getUrl());
			}

			request.setRequestType(0);
			request.setCacheKey(pImageData.getCacheKey());

			// The cache key set on the request is also the key under which the reply is stored,
			// and responseService uses the reply's key to find this entry again.
			eventManager.raise(
					6,
					mEventType,request, 
					null, true,pImageData.getCacheKey());
		} catch (Exception ex) {
			if (Constants.DEBUG) {
				Log.e(TAG, "downloadImage exception : " + ex);
			}

			// responseService ignores values that are not a Response, so on this path neither the
			// screen nor the listener is told anything.
			responseService(null);
		}

	}

	@Override
	public void responseService(Object object) {
		if (Constants.DEBUG) {
			Log.d(TAG, "response service : ");
		}

		if (object instanceof Response) {
			if (Constants.DEBUG) {
			    Log.e("Response Key", "ImageURLs = "+imageUrlQueue.size()+" : SendURLs = "+sendImageUrlHitQueue.size());
			}
			Response response = (Response) object;
			// The key here is the versioned one set through ImageData.setCacheKey, and entries are
			// looked up only in imageUrlQueue.
			ImageData mImageData = getImageData(response.getCacheKey());
			if(mImageData == null)
			{
			    if (Constants.DEBUG) {
                    Log.e("Response Key", "Data NULL Response Key = "+response.getCacheKey());
                }
			    
			    if (Constants.DEBUG) {
                    Log.e("Response Key", "ImageURL = "+imageUrlQueue.size());
                }
			}
			else
			{
				try {
					// On a network error, URLs containing "title" just get null. Any other URL
					// clears both queues, so every other pending listener is dropped without a
					// callback, and the screen gets an error with code 0.
					if (response.getErrorCode() == Response.NETWORK_ERROR) {
						if (mImageData.getUrl().contains("title")) {
							sendNullImageToListener(mImageData);
						} else {
							refreshImageUrlQueue();
							mScreen.setScreenData(new MyError("",0,"Handling the response from server"),mEventType, 0, false);
						}
					} else if (response.getErrorCode() == 1) {
						if (mImageData.getUrl().contains("title")) {
							sendNullImageToListener(mImageData);
						} else {
							sendNullImageToListener(mImageData);
							mScreen.setScreenData(new MyError(response.getErrorText(),1,"Handling the response from server"), mEventType, 0, false);
						}
					} else {
						String mMessage = response.getResponseText();
						// An empty body gives the listener null; for URLs without ".png" the empty
						// string is also sent to the screen as data.
						if (mMessage.equals("")) {
							if (mImageData.getUrl().contains(".png")) {
								sendNullImageToListener(mImageData);
							} else {
								sendNullImageToListener(mImageData);
								mScreen.setScreenData(mMessage, mEventType, 0,response.isFromCache());
							}
						} else {
							if (Constants.DEBUG) {
								Log.d(TAG,"Method : responseService -- response is :"+ mMessage);
							}
							
							// Success path: the raw response bytes are decoded. Removing the entry
							// from sendImageUrlHitQueue afterwards lets the same URL be requested
							// again.
							imageUrlQueue.remove(mImageData);
							// decodeStream returns null for bytes it cannot decode, in which
							// case the listener gets null.
							Bitmap mBitmap = BitmapFactory
									.decodeStream(new ByteArrayInputStream(
											response.responseBytes));
							Drawable drawable = mBitmap == null ? null : new BitmapDrawable(context
									.getResources(), mBitmap);
							mImageData.getListener().onDrawableReady(drawable);
							sendImageUrlHitQueue.remove(mImageData);
						}
					}
				} catch (Exception ex) {
					if (Constants.DEBUG) {
						Log.i(TAG, "Method : Response service"+ ex.toString());
					}

					ex.printStackTrace();
					// If decoding or a listener throws, an online device drops only this entry,
					// without calling its listener. An offline device clears both queues and
					// reports code 99999.
					if(HttpUtils.hasConnectivity(context))
					{	
						imageUrlQueue.remove(mImageData);
						sendImageUrlHitQueue.remove(mImageData);
					}
					else
					{
						refreshImageUrlQueue();
						mScreen.setScreenData(new MyError("", 99999, "Handling the response from server"),mEventType, 0, false);
					}}
			}
		}
	}

	/**
	 * Linear scan that returns the first entry whose cache key equals mCacheKey, or null if none
	 * does.
	 */
	private ImageData getImageData(String mCacheKey) {
		for (int index = 0; index < imageUrlQueue.size(); index++) {
			ImageData imageData = imageUrlQueue.get(index);
			if (imageData.getCacheKey().equals(mCacheKey)) {
				return imageData;
			}
		}
		return null;
	}

	@Override
	public void initService() {
	}

	public void requestImage(String imageurl, boolean pIsCallFromHit,
			OnDrawableReadyListenerNew listener, StopSpinnerListener listener2) {
		if (Constants.DEBUG) {
			Log.i(TAG, "Method : requestImage " + imageurl);
		}
		String url = imageurl;
		// Each call replaces the stored stop listener.
		stopListener = listener2;
		// This branch handles calls from a hit whose URL ends in an image extension. The suffix
		// goes before the last '.', and only when it is "@2x" and the URL does not already contain
		// it.
		if (pIsCallFromHit
				&& (url.endsWith(".png") || url.endsWith(".jpg") || url
						.endsWith(".jpeg"))) {
			if (!url.contains("@2x")
					&& TheApplication.global.imageURLAppend.equals("@2x")) {

				int i = url.lastIndexOf(".");
				String urlMain = url.substring(0, i);
				String urlEnd = url.substring(i);

				url = urlMain + TheApplication.global.imageURLAppend + urlEnd;
				}
		} else if (!url.contains("png") && !url.contains("jpg")
		&& !url.contains("jpeg")) {

			if (pIsCallFromHit) {
				url = TheApplication.global.imageUrl + "/" + url
						+ TheApplication.global.imageURLAppend + ".png";
			} else {
				url = TheApplication.global.imageUrl + "/" + url + ".png";
			}

		}
		String subUrl;

			subUrl = url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));	
			subUrl = subUrl.toLowerCase().replaceAll(" ", "_").replace("-","_");

			if (subUrl.endsWith("@2x"))
				subUrl = subUrl.replace("@2x", "");
		
		// getIdentifier returns 0 when no drawable has that name, so any other value means a
		// bundled image is used and no network request is made.
		int identifier = context.getResources().getIdentifier(subUrl, "drawable", context.getPackageName());
		Log.i(TAG, "Method : requestImage id is " + identifier + " name "+ subUrl);
		if (identifier != 0) {
			Resources res = context.getResources();
			Drawable mDrawable = res.getDrawable(identifier);
			listener.onDrawableReady(mDrawable);

		} else {
			requestImageFromServer(url, true, listener, listener2);
		}

	}

	StopSpinnerListener stopListener;

	/**
	 * flagIsFirstAttemt is true only for the call from requestImage; the retry passes false, so
	 * there is at most one retry.
	 */
	private void requestImageFromServer(String imageurl,final boolean flagIsFirstAttemt, final OnDrawableReadyListenerNew listener,final StopSpinnerListener listener2) {
		Log.i(TAG, "Method : requestImageFromServer url " + imageurl+ " flagIsFirstAttemt " + flagIsFirstAttemt);
		ImageLoader.getInstance().loadImage(imageurl, options,new ImageLoadingListener(){
	     
	     public void onLoadingStarted(String imageUri, View view)
	     {
	    	 Log.i(TAG, "Method : requestImageFromServer onLoadingStarted " + imageUri);
	      }
	     
	     public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	     {
	    	 Log.i(TAG, "Method : requestImageFromServer LoadingFailed listener " +listener + " flagIsFirstAttemt " + flagIsFirstAttemt);
	    	 if(listener!=null)
	    	 {
	    	 if (flagIsFirstAttemt) {
	    		String s="";
					if (imageUri.contains(TheApplication.global.imageURLAppend)) {
						s = imageUri.replace(
								TheApplication.global.imageURLAppend, "");
					}else{
						int i = imageUri.lastIndexOf(".");
						String urlMain = imageUri.substring(0, i);
						String urlEnd = imageUri.substring(i);

						s = urlMain + TheApplication.global.imageURLAppend + urlEnd;
						}
					
					Log.i(TAG,
						"Method : requestImageFromServer calling  requestImageFromServer(imageUri, false,listener,listener2) imageuri "
							+ s);
				requestImageFromServer(s, false, listener, listener2);
	    	 } else {
					Log.i(TAG, "Method : requestImageFromServer calling  listener.onDrawableReady(null)" + imageUri);
					listener.onDrawableReady(null);
				}
			}   
		
	      }

	     // The listener gets a drawable wrapping the loaded bitmap, or null when there is no
	     // bitmap.
	     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	     {
	    	 Log.i(TAG, "Method : requestImageFromServer onLoadingComplete  imagURI "+ imageUri+" listener "+listener+" bitmap "+loadedImage);
	    	 if(listener!=null)
	    	 {
				if(loadedImage!=null)
				{
					listener.onDrawableReady(new BitmapDrawable(context.getResources(), loadedImage));
				}
				else
				{
					listener.onDrawableReady(null);
				}
	    	 }
		 }

	    
	     // A cancelled load is only logged, and the listener is not called.
	     public void onLoadingCancelled(String imageUri, View view)
	     {
	    	Log.i(TAG, "Method : requestImageFromServer onLoadingCancelled  imagURI "+ imageUri+" listener "+listener+" view "+view);
	         }

	     } );		
	}

	/**
	 * Pending entries are discarded without their listeners being notified.
	 */
	public void stopThread() {
		imageUrlQueue.clear();
		sendImageUrlHitQueue.clear();
		isThreadRun = false;
	}

	public void refreshImageUrlQueue() {
		imageUrlQueue.clear();
		sendImageUrlHitQueue.clear();
	}

	/**
	 * Non-static inner class, so setCacheKey can use the outer context to build the versioned key.
	 */
	public class ImageData {
		private String url = "";
		private OnDrawableReadyListenerNew listener;
		private String cacheKey = "";

		/**
		 * Stores the versioned key, which is what downloadImage sends and what responseService
		 * compares replies against.
		 */
		public void setCacheKey(String cachekey) {
			cacheKey = updateCacheKeyWithVersionCode(context, cachekey);
		}

		public String getCacheKey() {
			return cacheKey;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public OnDrawableReadyListenerNew getListener() {
			return listener;
		}

		public void setListener(OnDrawableReadyListenerNew listener) {
			this.listener = listener;
		}

		/**
		 * Equality depends only on url, with listener and cache key ignored; this is what lets
		 * contains and remove on the queues match an entry by URL.
		 */
		@Override
		public boolean equals(Object object) {
			super.equals(object);
			boolean flag = false;
			if (object instanceof ImageData) {
				ImageData img = (ImageData) object;
				flag = img.url.equals(url);
			}
			return flag;
		}
	}


	@Override
	public void requestService(Object object) {
	}
	
	/**
	 * Removes the entry from both queues before calling the listener, so the listener may request
	 * the same URL again at once.
	 */
	private void sendNullImageToListener(ImageData mImageData)
	{
		imageUrlQueue.remove(mImageData);
		sendImageUrlHitQueue.remove(mImageData);
		mImageData.getListener().onDrawableReady(null);
	}
}

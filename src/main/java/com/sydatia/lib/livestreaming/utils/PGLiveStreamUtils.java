/*
 * Chooses which stream URL of a live event to play, based on the device API level, whether a Flash
 * player package is installed, the network type and an optional preferred quality.
 * refineMediaFormats builds a VideoLinks table from encoder type to URL and stores a default URL
 * picked by getPlayableURL. getPlayableVideoData makes the same choice but also records the stream
 * type. Both use the same order: API 14 and up gets HLS, older devices with Flash get RTMP then
 * RTSP, and the rest get RTSP. getConfigStringValue reads app string resources by name.
 */
package com.sydatia.lib.livestreaming.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sydatia.lib.livestreaming.comms.errors.LiveStreamingInitializationException;
import com.sydatia.lib.livestreaming.models.EncoderType;
import com.sydatia.lib.livestreaming.models.EventMediaFormats;
import com.sydatia.lib.livestreaming.models.MediaQuality;
import com.sydatia.lib.livestreaming.models.StreamType;
import com.sydatia.lib.livestreaming.models.VideoData;
import com.sydatia.lib.livestreaming.models.VideoLinks;

public class PGLiveStreamUtils  {

	private static final String DEBUG_TAG = "PGLiveStreamUtils";
	
	/**
	 * Entries whose encoder type is UNKNOWN are dropped before any URL is chosen. With no
	 * preferred quality, the network picks it: Wi-Fi or a fast mobile type gives HIGH, and
	 * anything else gives MID.
	 */
	public static VideoLinks refineMediaFormats(Context aContext, EventMediaFormats mediaFormats, MediaQuality preferedQuality)  {
		
		VideoLinks links =  new VideoLinks();
		links.setEventId(mediaFormats.getEventId());
		
		//refine the EventMedia Format to compare and get appropriate url
		for (int count=0;count<mediaFormats.getMediaFormatDetails().size();count++) {
			EncoderType encoderType = mediaFormats.getMediaFormatDetails().get(count).getMediaEncoderType();
			String url = mediaFormats.getMediaFormatDetails().get(count).getStreamUrl();
			if (encoderType!=EncoderType.UNKNOWN) {
					links.put(encoderType,url);
			}
		}
		// An explicit preference skips every network check.
		if (preferedQuality!=null ) 
		{
			links.setDefaultStreamUrl(getPlayableURL(aContext, links,preferedQuality));	
		}//check for Video quality based on network capacity.
		else if ( isConnectedToWifi(aContext)  ) {
			links.setDefaultStreamUrl(getPlayableURL(aContext, links,MediaQuality.HIGH));
		}
		else if (isConnectedToHighBandwidthMobile(aContext)){
			links.setDefaultStreamUrl(getPlayableURL(aContext, links,MediaQuality.HIGH));
		
		}
		else {
			links.setDefaultStreamUrl(getPlayableURL(aContext, links,MediaQuality.MID));
		}
		
		return links;
	}
	
	/**
	 * The returned VideoData keeps its type and URL unset when the chosen URL is null or blank.
	 * For example, on a Flash device that has neither an RTMP nor an RTSP link, mediaURL stays ""
	 * and nothing is set.
	 */
	public static VideoData getPlayableVideoData(Context aContext, VideoLinks videoLinks, MediaQuality preferedQuality) 
	{
		VideoData myVideoData = new VideoData();
		
		String mediaURL ="";
		//default is Video on Demand
		StreamType mediaType =  StreamType.VIDEO_ON_DEMAND;
		
		
		// ICE_CREAM_SANDWICH is API level 14, where HLS is chosen without looking at Flash.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			
			mediaType =  StreamType.VIDEO_HLS_STREAMING;
			mediaURL = getHlsUrl(videoLinks, preferedQuality);
			
		}
		else if (isFlashAvailable(aContext)) 
		{
			
			// The getter is called again on each use rather than keeping its result; it reads the
			// same links each time.
			if (getFlashURL(videoLinks,preferedQuality) != null && getFlashURL(videoLinks,preferedQuality).length() > 0) 
			{
				mediaURL =  getFlashURL(videoLinks, preferedQuality);
				mediaType= StreamType.VIDEO_RTMP_STREAMING;
				
			}
			else if (getRtspURL(videoLinks, preferedQuality) != null && getRtspURL(videoLinks, preferedQuality).length() > 0) 
			{
				mediaURL =  getRtspURL(videoLinks, preferedQuality);
				mediaType= StreamType.VIDEO_RTSP_STREAMING;
			}
		
		} 
		else if (!isFlashAvailable(aContext)) 
		{
			mediaURL = getRtspURL(videoLinks, preferedQuality);
			mediaType = StreamType.VIDEO_RTSP_STREAMING;
		}
			
		// trim() makes a whitespace-only URL count as missing.
		if (mediaURL!=null && mediaURL.trim().length() > 0){
			myVideoData.setVideoType(mediaType);
			myVideoData.setVideoURL(mediaURL);
		}
		
		return myVideoData;
	}
	
	
	
	/**
	 * Uses the same selection order as getPlayableVideoData but returns only the URL. It can
	 * return null when a looked-up link is absent, or "" when no branch finds one.
	 */
	public static String getPlayableURL(Context aContext, VideoLinks videoLinks, MediaQuality preferedQuality) 
	{ 
		
		String mediaURL ="";
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			mediaURL = getHlsUrl(videoLinks, preferedQuality);
		}
		else if (isFlashAvailable(aContext))
		{
			if (getFlashURL(videoLinks,preferedQuality) != null && getFlashURL(videoLinks,preferedQuality).length() > 0)
			{
				mediaURL =  getFlashURL(videoLinks, preferedQuality);
			}
			else if (getRtspURL(videoLinks, preferedQuality) != null && getRtspURL(videoLinks, preferedQuality).length() > 0)
			{
				mediaURL =  getRtspURL(videoLinks, preferedQuality);
			}

		} 
		else if (!isFlashAvailable(aContext))
		{
			mediaURL = getRtspURL(videoLinks, preferedQuality);
		}
		
		return mediaURL;
	}

	/**
	 * HIGH and MID both map to HLS_HIGH, and LOW maps to HLS_LOW. A blank or missing link gives
	 * "". For example, preference MID with no HLS_HIGH entry returns "".
	 */
	private static String getHlsUrl(VideoLinks videoLinks, MediaQuality preferedQuality) {
		 String mediaURL="";
		
		if (preferedQuality!=null){
			switch(preferedQuality) {
			case HIGH:
		    case MID:
		    	if(videoLinks.get(EncoderType.HLS_HIGH)!=null && videoLinks.get(EncoderType.HLS_HIGH).trim().length() > 0){
		    		mediaURL = videoLinks.get(EncoderType.HLS_HIGH);
		    	}return mediaURL;
		    case LOW:
		    	if(videoLinks.get(EncoderType.HLS_LOW)!=null && videoLinks.get(EncoderType.HLS_LOW).trim().length() >0){
		    		mediaURL = videoLinks.get(EncoderType.HLS_LOW);
		    	}return mediaURL;
		    default:break;
			
			}
		}
		
		// Reached only for a null preference or an unlisted quality; the result may be null if
		// HLS_HIGH is absent.
		mediaURL = videoLinks.get(EncoderType.HLS_HIGH);
		return mediaURL;

	}
	
	/**
	 * With a preference, the link of that exact quality is returned with no fallback, so the
	 * result may be null. For example, MID with only ANDROID_HIGH present returns null.
	 */
	private static String getRtspURL(VideoLinks videoLinks, MediaQuality preferedQuality){
		
      String mRtspURL = "";
		
		if (preferedQuality!=null){
			
			switch(preferedQuality) {
			case HIGH:
				mRtspURL = videoLinks.get(EncoderType.ANDROID_HIGH);
				break;
			case MID:
			    mRtspURL = videoLinks.get(EncoderType.ANDROID_MID);
			    break;
			case LOW:
				mRtspURL = videoLinks.get(EncoderType.ANDROID_LOW);
				break;
			default:break;
			}
		}
		else {
		
			//fall back from high to mid to low quality
			mRtspURL = videoLinks.get(EncoderType.ANDROID_HIGH);
			if (TextUtils.isEmpty(mRtspURL)) {
			
				mRtspURL = videoLinks.get(EncoderType.ANDROID_MID);
				if (TextUtils.isEmpty(mRtspURL)) {
					
					mRtspURL = videoLinks.get(EncoderType.ANDROID_LOW);
					if (!TextUtils.isEmpty(mRtspURL)) {
						
					}
				}
			}
		}
		
		return mRtspURL;
		
	}
	
	/**
	 * Mirrors getRtspURL for RTMP links, with the same exact-match and fallback rules.
	 */
	private static String getFlashURL(VideoLinks videoLinks, MediaQuality preferedQuality) {
		
		String mFlashURL = "";
		if (preferedQuality!=null){
			
			switch(preferedQuality) {
			case HIGH:
				mFlashURL = videoLinks.get(EncoderType.RTMP_HIGH);
				break;
			case MID:
				 mFlashURL = videoLinks.get(EncoderType.RTMP_MID);
				 break;
			case LOW:
				mFlashURL = videoLinks.get(EncoderType.RTMP_LOW);
				break;
			default:break;
			}
		}
		else {
		
			mFlashURL = videoLinks.get(EncoderType.RTMP_HIGH);
			if (TextUtils.isEmpty(mFlashURL)) {
			
				mFlashURL = videoLinks.get(EncoderType.RTMP_MID);
				if (TextUtils.isEmpty(mFlashURL)) {
					
					mFlashURL = videoLinks.get(EncoderType.RTMP_LOW);
					if (!TextUtils.isEmpty(mFlashURL)) {
						
					}
				}
			}
			
		
		}
		
	
		return mFlashURL;
	
    
	}
	
	
	/**
	 * A network that is still connecting counts as connected.
	 */
	public static boolean isConnected(Context context) {
		
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
          return true;
        } else {
            return false;  
        }
		
	}
	
	/**
	 * Only TYPE_WIFI counts; ethernet or other active types return false.
	 */
	public static boolean isConnectedToWifi(Context context){
		

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connManager.getActiveNetworkInfo();
		
		//check if it is connected or connecting first
		if(network != null && network.isConnectedOrConnecting()){
			//make sure it is the right type of connection
			//with this you can check if it is mobile or Wifi or some other connection type
			if(network.getType() == ConnectivityManager.TYPE_WIFI )
			{
				return true;
			}
		}
		return false;
	
		
}
	

    /**
     * UMTS, EVDO, HSPA-family, eHRPD and LTE count as high bandwidth. GPRS, EDGE, CDMA, 1xRTT and
     * unknown types fall to default and return false.
     */
    public static boolean isConnectedToHighBandwidthMobile(Context context){
		
		TelephonyManager connManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int type = connManager.getNetworkType();
		
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		default:
			return false;
		}
	}
	

    /**
     * A package counts as found when getApplicationInfo returns without throwing. The second
     * package name is tried only after the first throws NameNotFoundException.
     */
    public static boolean isFlashAvailable(Context mContext) {
		
		boolean flashAvailable = false;
		PackageManager pkMgr = mContext.getPackageManager();
		
		try {
			
			ApplicationInfo ai = pkMgr.getApplicationInfo("com.adobe.flashplayer", 0);
			if ( ai!=null) 
			{
				flashAvailable= true;
			}
		} catch (PackageManager.NameNotFoundException e) 
		{
			try 
			{
				ApplicationInfo ai = pkMgr.getApplicationInfo("com.htc.flash", 0);
				if ( ai!=null) 
				{
					flashAvailable= true;
				}
				
			} catch (PackageManager.NameNotFoundException ex) 
			{
				flashAvailable= false;
			}
		}
		
		return flashAvailable;
	}

	/**
	 * Looks up a string resource by name in the application's own package. A null context throws.
	 * A missing resource, shown by identifier 0, throws when aDefaultValue is null and otherwise
	 * logs and returns the default.
	 */
	public static String getConfigStringValue(Context aContext,String aKey,String aDefaultValue) 
			throws LiveStreamingInitializationException
	{
		String aStringValue;
		
		if (aContext == null)
		{
			PGLiveStreamLog.logWarn(DEBUG_TAG, "Context is null "+aKey);
			
			throw new LiveStreamingInitializationException("Context is null "+aKey);
			
		}
		
		//First get the String identifier for the ResourceID.
		int nameResourceID = aContext.getResources().getIdentifier(aKey, "string", aContext.getApplicationInfo().packageName);
		
		if (nameResourceID == 0)
		{
            if (aDefaultValue == null) {
				PGLiveStreamLog.logWarn(DEBUG_TAG, "No resource string found with name " + aKey);
				throw new LiveStreamingInitializationException("No resource string found with name " + aKey);
			} else {
				PGLiveStreamLog.logWarn(DEBUG_TAG, "No resource string found with name " + aKey + " use default value "+aDefaultValue);
			}

            return aDefaultValue;



		}
		else
		{
			aStringValue  = aContext.getString(nameResourceID);
		}
		
		return aStringValue;
	}
	
	
}

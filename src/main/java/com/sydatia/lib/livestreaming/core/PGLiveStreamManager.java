/*
 * Keeps one shared instance whose settings, stored by initialize, are read by every request, so
 * initialize must succeed first. Each public getter hands its quality to request, which checks the
 * settings on the caller's thread and then runs fetch on a new thread per call. fetch turns the
 * HTTP answer into a FormatsHandler whose formats or error field carries the outcome back. request
 * then converts that to VideoLinks or a LiveStreamErrorResponse and posts the listener call to the
 * handler.
 */
package com.sydatia.lib.livestreaming.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydatia.lib.livestreaming.api.models.LiveStreamErrorResponse;
import com.sydatia.lib.livestreaming.api.models.LiveStreamResponseListener;
import com.sydatia.lib.livestreaming.comms.errors.LiveStreamingInitializationException;
import com.sydatia.lib.livestreaming.models.EncoderType;
import com.sydatia.lib.livestreaming.models.EventMediaFormats;
import com.sydatia.lib.livestreaming.models.MediaFormatDetail;
import com.sydatia.lib.livestreaming.models.MediaQuality;
import com.sydatia.lib.livestreaming.models.VideoLinks;
import com.sydatia.lib.livestreaming.utils.PGLiveStreamLog;
import com.sydatia.lib.livestreaming.utils.PGLiveStreamUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Asks the live streaming service for the streams of an event and picks the one to play.
 *
 * initialize reads the service URL from the string resource "livestream_url" and keeps the API
 * key. A request is GET livestream_url/ID.xml?apikey=KEY (and &mode=M when a viewing mode is
 * given). The service answers
 *   <mediaformats event="ID"><format encoder="HLS_HIGH" url="..."/>...</mediaformats>
 * (encoder: an EncoderType name, others count as UNKNOWN), or
 *   <error message="eventover|geoblocked|eventnotstarted|..." feederror="..."/>.
 * The streams become VideoLinks through PGLiveStreamUtils.refineMediaFormats with the quality the
 * method names (none for getDefaultStream, which lets the network decide). The listener is called
 * on the given handler's thread, or on the main thread when it is null.
 */
public class PGLiveStreamManager {

	private static final String DEBUG_TAG = "PGLiveStreamManager";

	private static PGLiveStreamManager instance;

	private Context context;
	private String apiKey;
	private String serviceUrl;

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized PGLiveStreamManager getInstance() {
		if (instance == null) {
			instance = new PGLiveStreamManager();
		}
		return instance;
	}

	/**
	 * Only an empty or null key throws. If the configured URL comes back null, nothing throws here
	 * and later requests report notinitialized.
	 */
	public void initialize(Context aContext, String aApiKey) throws LiveStreamingInitializationException {
		if (TextUtils.isEmpty(aApiKey)) {
			throw new LiveStreamingInitializationException("No API key");
		}
		serviceUrl = PGLiveStreamUtils.getConfigStringValue(aContext, "livestream_url", null);
		// The application context is kept so the long-lived singleton holds no Activity.
		context = aContext.getApplicationContext();
		apiKey = aApiKey;
	}

	public void getLiveEventHighStream(String eventId, String viewingMode, LiveStreamResponseListener<VideoLinks> listener, Handler handler) {
		request(eventId, viewingMode, MediaQuality.HIGH, listener, handler);
	}

	public void getLiveEventMidStream(String eventId, String viewingMode, LiveStreamResponseListener<VideoLinks> listener, Handler handler) {
		request(eventId, viewingMode, MediaQuality.MID, listener, handler);
	}

	public void getLiveEventLowSteam(String eventId, String viewingMode, LiveStreamResponseListener<VideoLinks> listener, Handler handler) {
		request(eventId, viewingMode, MediaQuality.LOW, listener, handler);
	}

	public void getDefaultStream(String eventId, String viewingMode, LiveStreamResponseListener<VideoLinks> listener, Handler handler) {
		request(eventId, viewingMode, null, listener, handler);
	}

	private void request(final String eventId, final String viewingMode, final MediaQuality quality,
						 final LiveStreamResponseListener<VideoLinks> listener, Handler handler) {
		// The default handler targets the main looper. The listener is reached only through a
		// post, never inside the getter call itself.
		final Handler callbackHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
		if (serviceUrl == null) {
			PGLiveStreamLog.logWarn(DEBUG_TAG, "Not initialized");
			callbackHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(new LiveStreamErrorResponse("notinitialized", "initialize was not called or failed"));
				}
			});
			return;
		}
		// One thread per request, with no way to cancel it; a late answer still reaches the
		// listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VideoLinks links = null;
				LiveStreamErrorResponse error;
				try {
					FormatsHandler formats = fetch(eventId, viewingMode);
					error = formats.error;
					if (error == null) {
						links = PGLiveStreamUtils.refineMediaFormats(context, formats.formats, quality);
					}
				} catch (Exception e) {
					PGLiveStreamLog.logWarn(DEBUG_TAG, "Request failed " + e);
					// Any exception, whether from the connection, the XML parse or
					// refineMediaFormats, becomes a connection error; String.valueOf turns a
					// missing message into the text null.
					error = new LiveStreamErrorResponse("connection", String.valueOf(e.getMessage()));
				}
				// Final copies for the posted Runnable: error has been set on every path, links
				// only on success.
				final VideoLinks result = links;
				final LiveStreamErrorResponse failure = error;
				callbackHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(failure);
						}
					}
				});
			}
		}).start();
	}

	private FormatsHandler fetch(String eventId, String viewingMode) throws Exception {
		// appendPath encodes the event id as one segment, so event 42 with mode tv ends in
		// 42.xml?apikey=KEY&mode=tv.
		Uri.Builder uri = Uri.parse(serviceUrl).buildUpon()
				.appendPath(eventId + ".xml")
				.appendQueryParameter("apikey", apiKey);
		if (viewingMode != null) {
			uri.appendQueryParameter("mode", viewingMode);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
		try {
			// Sends the request. A status such as 404 becomes the error http404 with the server's
			// reason text, and the body is not parsed.
			int code = connection.getResponseCode();
			FormatsHandler handler = new FormatsHandler();
			if (code != HttpURLConnection.HTTP_OK) {
				handler.error = new LiveStreamErrorResponse("http" + code, connection.getResponseMessage());
				return handler;
			}
			InputStream in = connection.getInputStream();
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
			// A well-formed body with neither element, such as an unrelated root, is reported as
			// noformats instead of succeeding with nothing.
			if (handler.formats == null && handler.error == null) {
				handler.error = new LiveStreamErrorResponse("noformats", "The answer holds no media formats");
			}
			return handler;
		} finally {
			// Runs on every exit, including the early error return and a parse exception.
			connection.disconnect();
		}
	}

	/**
	 * Reacts only to start tags; with the default non-namespace-aware parser, qName is the raw tag
	 * name. A format before any mediaformats is dropped, a later mediaformats replaces the earlier
	 * formats, and the last error wins.
	 */
	private static class FormatsHandler extends DefaultHandler {
		EventMediaFormats formats;
		LiveStreamErrorResponse error;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if ("mediaformats".equals(qName)) {
				formats = new EventMediaFormats(attributes.getValue("event"));
			} else if ("format".equals(qName) && formats != null) {
				EncoderType type = EncoderType.UNKNOWN;
				try {
					// valueOf throws for an unknown name and for a missing attribute; both are
					// caught as RuntimeException, leaving UNKNOWN.
					type = EncoderType.valueOf(attributes.getValue("encoder"));
				} catch (RuntimeException e) {
					PGLiveStreamLog.logWarn(DEBUG_TAG, "Unknown encoder " + attributes.getValue("encoder"));
				}
				formats.getMediaFormatDetails().add(new MediaFormatDetail(type, attributes.getValue("url")));
			} else if ("error".equals(qName)) {
				error = new LiveStreamErrorResponse(attributes.getValue("message"), attributes.getValue("feederror"));
			}
		}
	}
}

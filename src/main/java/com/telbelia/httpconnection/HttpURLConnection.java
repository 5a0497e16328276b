/*
 * Static helpers that send GET, POST or PUT requests and return the response body as bytes. Each
 * call first installs a process-wide default TLS socket factory, then opens a connection with a
 * 30-second connect and 60-second read timeout and copies the Content-type and Accept values from
 * the Request's properties. POST and PUT can write a byte body first. Only a 200 status yields
 * bytes, read through StreamUtility.getByteArray; other statuses, malformed URLs and I/O errors
 * print a trace and return null, and an opened connection is disconnected in finally.
 */
package com.telbelia.httpconnection;

import android.util.Log;

import com.telbelia.model.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpURLConnection {

	public static final String TAG = HttpURLConnection.class.getName();
	public static final String CONTENT_TYPE = "Content-type";
	private static final String STRING_CODE_FORMATE = "UTF-8";
	public static final String HEADER_ACCEPT = "Accept";
	private static final String GET = "GET";
	private static final String POST = "POST";
	private static final String PUT = "PUT";
	private static int timeOutConnection;

	public static final String TOKEN = "Token";

	/**
	 * obj must not be null because getProperties is called on it. Its properties may be null, in
	 * which case no headers are set. A null body sends no payload.
	 */
	public static byte[] post(String urlService, Request obj, byte[] body) {
		Log.i(TAG, urlService);
		byte[] responseArray = null;
		// Fully qualified because this class's own name hides java.net.HttpURLConnection.
		java.net.HttpURLConnection connection = null;
		try {
			// Configure SSL context
			setDefaultSSLContext();

			URL url = new URL(urlService);
			connection = (java.net.HttpURLConnection) url
					.openConnection();
			Log.i(TAG, "connection open");

			connection.setRequestMethod(POST);
			connection.setConnectTimeout(30000);

			connection.setReadTimeout(60000);

			if (obj.getProperties() != null) {
				connection.setRequestProperty(CONTENT_TYPE,
						obj.getProperties().get(CONTENT_TYPE));
				connection.setRequestProperty(HEADER_ACCEPT,
						obj.getProperties().get(HEADER_ACCEPT));
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);
			OutputStream os = null;			

			// getOutputStream already opens the connection, so when a body is written the
			// connect() call below has no further effect.
			if (body != null) {
				os = connection.getOutputStream();
				os.write(body);
				os.close();
			}

			connection.connect();
			Log.i(TAG, "Connection Connected");			
			// This call sends the request and waits for the status line; the comparison below
			// calls it again for the same status.
			connection.getResponseCode();
			// For statuses of 400 and above, getInputStream throws IOException, which the catch
			// handles, so the method returns null.
			InputStream responseInputStream = connection.getInputStream();

			if (connection.getResponseCode() == 200
					&& responseInputStream != null) {
				responseArray = StreamUtility
						.getByteArray(responseInputStream);
				responseInputStream.close();
			}		

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return responseArray;
	}

	/**
	 * Follows the same steps as post with the method set to PUT, including the optional body and
	 * the 200-only result.
	 */
	public static byte[] put(String urlService, Request obj, byte[] body) {
		Log.i(TAG, urlService);
		byte[] responseArray = null;
		java.net.HttpURLConnection connection = null;
		try {
			// Configure SSL context
			setDefaultSSLContext();

			URL url = new URL(urlService);
			connection = (java.net.HttpURLConnection) url
					.openConnection();
			Log.i(TAG, "connection open");

			connection.setRequestMethod(PUT);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			if (obj.getProperties() != null) {
				connection.setRequestProperty(CONTENT_TYPE, obj.getProperties()
						.get(CONTENT_TYPE));
				connection.setRequestProperty(HEADER_ACCEPT, obj.getProperties()
						.get(HEADER_ACCEPT));
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);
			OutputStream os = null;

			if (body != null) {
				os = connection.getOutputStream();
				os.write(body);
				os.close();
			}

			connection.connect();

			Log.i(TAG, "Connection Connected");			
			connection.getResponseCode();
			InputStream responseInputStream = connection.getInputStream();

			if (connection.getResponseCode() == 200
					&& responseInputStream != null) {
				responseArray = StreamUtility
						.getByteArray(responseInputStream);
				responseInputStream.close();
			}		

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return responseArray;
	}

	/**
	 * Joins the map as key=value pairs separated by &, in HashMap iteration order and without URL
	 * encoding; {a=1, b=2} can give "a=1&b=2" or "b=2&a=1". A null map gives null and an empty map
	 * gives "".
	 */
	private static String getBody(HashMap<String, String> requestProperties) {

		if (requestProperties == null) {
			return null;
		} else {
			String bodyContent = "";
			Set<String> set = requestProperties.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				// An & is written before every pair except the first, which is detected by
				// bodyContent still being empty.
				if (!bodyContent.equals(""))
					bodyContent += "&";
				String key = iterator.next();
				bodyContent += key + "=" + requestProperties.get(key);

			}
			return bodyContent;
		}

	}

	/**
	 * Unlike post and put, the headers are copied without a null check. A Request with null
	 * properties causes a NullPointerException at the first header, and the generic catch turns it
	 * into a null result. A null obj throws before the try block.
	 */
	public static byte[] get(String urlService, Request obj) {		
		Hashtable<String, String> properties = obj.getProperties();
		Log.i(TAG, urlService);
		byte[] responseArray = null;
		java.net.HttpURLConnection connection = null;
		try {
			// Configure SSL context
			setDefaultSSLContext();

			URL url;
			url = new URL(urlService);

			connection = (java.net.HttpURLConnection) url
					.openConnection();
			Log.i(TAG, "Connection Open");
			connection.setRequestMethod(GET);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);

			connection.setRequestProperty(CONTENT_TYPE,
					properties.get(CONTENT_TYPE));
			connection.setRequestProperty(HEADER_ACCEPT,
					properties.get(HEADER_ACCEPT));

			connection.connect();
			Log.i(TAG, "Connection Connected");
			if (connection.getResponseCode() == 200
					&& connection.getInputStream() != null) {
				responseArray = StreamUtility.getByteArray(connection
						.getInputStream());

				connection.getInputStream().close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return responseArray;
	}	

	/**
	 * Creates a TLS context with default key and trust managers (the two null arguments) and a new
	 * SecureRandom, and sets it as the default socket factory for all later HttpsURLConnections in
	 * the process. It runs on every request and replaces the factory each time. If the context
	 * cannot be created or initialised, a trace is printed and the previous default stays in
	 * place.
	 */
	public static void setDefaultSSLContext() {
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}
		} };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
}

/*
 * POSTs a JSON body to a URL and returns the response body as a string. On HTTP 200 the body is
 * read and returned. Timeouts and failures to reach the host return JSON error strings built by
 * JsonHandling, while a malformed URL, other I/O errors and non-200 replies return null. The
 * connection is disconnected in finally on every path.
 */
package com.dorririx.networkHandel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * This class only responsible for requesting data to the server.
 */

public class HttpConnection {

    private static final String TAG = HttpConnection.class.getName();
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String AUTHORIZATION = "Authorization";
    public static final String CONTENT_TYPE = "Content-type";
    public static final String ACCEPT_TYPE = "application/json";

    private static final String STRING_CODE_FORMAT = "UTF-8";

    // POST request
    public static String post(String link, String content, Context activity) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(link);
            conn = (HttpURLConnection) url
                    .openConnection();

            // Connect and read timeouts (60 s each) are set.
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod(POST);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty(CONTENT_TYPE,
                    "application/json");

            // The body is written only when non-empty, encoded as UTF-8; getOutputStream opens the
            // connection itself, and the later connect() has no effect on an open connection.
            if (content != null && content.length() > 0) {
                OutputStream os = conn.getOutputStream();
                try {
                    byte[] outputInBytes = content.getBytes(STRING_CODE_FORMAT);
                    os.write(outputInBytes);
                } finally {
                    os.close();
                }
            }

            conn.connect();

            InputStream is = null;

            is = conn.getInputStream();

            String result = null;
            // For error codes of 400 and above, getInputStream throws an IOException before this
            // point, so those replies end in the IOException branch and return null.
            if (conn.getResponseCode() == 200 && is != null) {
                result = convertInputStreamToString(is);
                is.close();
                return result;
            }
            if (is != null) {
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return JsonHandling.timeOutJson().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return JsonHandling.unableToConnectJson().toString();
        } catch (ConnectException e) {
            e.printStackTrace();
            return JsonHandling.unableToConnectJson().toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return JsonHandling.unableToConnectJson().toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, because readLine drops line terminators.
     */
    public static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}

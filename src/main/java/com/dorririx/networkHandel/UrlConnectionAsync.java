/*
 * Runs HttpConnection.post on a background thread with the constructor's url and json, then lets
 * ParseJsonResult turn the reply into a result for request_type. onPostExecute passes that result
 * to the listener on the UI thread, dropping null, empty and suppressed values. doInBackground
 * stores message for onPostExecute to read, so the two share instance state.
 */
package com.dorririx.networkHandel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class are only Responsible for Requesting the Data to the Server..
 */
public class UrlConnectionAsync extends AsyncTask<String, String, Object> {
    private Context mContext;
    private UrlAsyncListener urlAsyncListener;
    private String customProgressText;
    private String json;
    private String request_type = "-1";
    private String message;
    private String APP_API_URL = "http://gameday-api.example/rest/server";
    private String url;

    /**
     * @param mContext
     * @param urlAsynListener
     * @param json            = in the form of json
     */
    public UrlConnectionAsync(Context mContext,
                              UrlAsyncListener urlAsynListener, String json) {
        // With this constructor url stays null and request_type stays "-1".
        this.mContext = mContext;
        this.urlAsyncListener = urlAsynListener;
        this.json = json;
    }

    /**
     * @param mContext
     * @param urlAsyncListener
     * @param url              = url
     * @param json             = in the form of json
     * @param request_type_of  =for specifying the request type...
     */
    public UrlConnectionAsync(Context mContext,
                              UrlAsyncListener urlAsyncListener, String url, String json,
                              String request_type_of) {

        this.mContext = mContext;
        this.urlAsyncListener = urlAsyncListener;
        this.json = json;
        this.url = url;
        this.request_type = request_type_of;

    }

    /**
     * @param mContext
     * @param urlAsyncListener
     * @param url
     * @param json
     * @param request_type_of
     * @param customProgressText - for displaying contextual display
     */
    public UrlConnectionAsync(Context mContext,
                              UrlAsyncListener urlAsyncListener, String url, String json,
                              String request_type_of, String customProgressText) {

        this.mContext = mContext;
        this.urlAsyncListener = urlAsyncListener;
        this.url = url;
        this.json = json;
        this.request_type = request_type_of;
        this.customProgressText = customProgressText;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result = new Object();
        JSONObject jsonObject = null;
        // The execute() arguments are not read; the URL and body come from the constructor.
        String jsonResult = HttpConnection.post(url, json, mContext);

        if (TextUtils.isEmpty(jsonResult)) {
            // A null or empty reply becomes the non-empty string "empty response", which
            // onPostExecute delivers through onSuccess.
            result = "empty response";
        } else {
            try {
                // A reply that is not JSON leaves jsonObject null, and the raw string still goes
                // to the parser below.
                jsonObject = new JSONObject(jsonResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int errorStatusCode = JsonHandling.parseTimeOutJson(jsonObject);
            if (errorStatusCode == 1000 && jsonObject != null) {
                try {
                    message = jsonObject.getString("socketTimeOutConnection");
                    return 1000;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A top-level "error" key makes the result null, so the listener is not called.
            // Connection-failure JSON from HttpConnection has no such key and no "rel", so the
            // parsers return it as a raw string.
            if (jsonObject != null && jsonObject.has("error")) {
                result = null;
            } else {
                result = ParseJsonResult.getResultFromKey(request_type,
                        jsonResult, mContext);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Nothing is delivered when there is no listener or the result is null or prints as an
        // empty string.
        if (result != null && urlAsyncListener != null && !TextUtils.isEmpty(result.toString())) {
            if (result instanceof Integer && ((int) result == 1000)) {
                urlAsyncListener.onSuccessException(message);
            } else {
                if (result instanceof String) {
                    // The string "unSuccess" is suppressed; any other string, including "empty
                    // response" or raw JSON, goes to onSuccess.
                    if (!((String) result).equals("unSuccess")) {
                        urlAsyncListener.onSuccess(result, request_type);
                    }
                } else if (!(result instanceof ErrorString)) {
                    urlAsyncListener.onSuccess(result, request_type);
                }
            }
        }
    }
}

/*
 * Turns a raw server reply into the result object for a request type. getResultFromKey is the
 * single entry point; it picks one of two parsers for the "rel"."topics" object, one returning it
 * as a JSON string and one returning its keys. If the reply cannot be parsed that way, both hand
 * back the raw reply string.
 */
package com.dorririx.networkHandel;

import android.content.Context;
import android.text.TextUtils;

import com.dorririx.Logs.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonResult {

    private static int presentPosition;

    protected static Object getResultFromKey(String request_type, String response, Context mContext) {
        Object result = null;

        // An unknown request type, such as the default "-1" from UrlConnectionAsync, leaves the
        // result null.
        switch (request_type) {
            case NetworkConst.ToFindSuscribedChannelList_All_Noti:
                result = getSuscribedChannelListAll(response, mContext);
                break;
            case NetworkConst.ToFindSuscribedChannelList_All_Player:
                result = getSuscribedChannelListPlayer(response, mContext);
                break;

            default:
                break;
        }
        return result;
    }

    private static Object getSuscribedChannelListAll(String response, Context mContext) {
        if (response != null) {
            try {
                // getJSONObject throws JSONException rather than returning null, so a missing
                // "rel" or "topics" key lands in the catch and the raw reply is returned.
                JSONObject relobj = new JSONObject(response).getJSONObject("rel");
                if (relobj != null) {
                    return relobj.getJSONObject("topics").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.logE("response ", "" + response);
            return response;
        }

        return null;
    }

    private static Object getSuscribedChannelListPlayer(String response, Context mContext) {
        // Unlike the other parser, an empty reply gives null here instead of being returned as an
        // empty string.
        if (!TextUtils.isEmpty(response)) {
            Logger.logE("response", "" + response);
            try {
                JSONObject relobj = new JSONObject(response).getJSONObject("rel");
                if (relobj != null) {

                    ArrayList<String> topicsList = new ArrayList<>();
                    JSONObject topics = relobj.getJSONObject("topics");
                    Iterator<String> keys = topics.keys();

                    while (keys.hasNext()) {
                        String keyValue = keys.next();
                        // Keys are lower-cased in the object's iteration order:
                        // {"rel":{"topics":{"NEWS":1,"Scores":2}}} gives ["news","scores"] in some
                        // order.
                        topicsList.add(keyValue.toLowerCase());
                    }
                    return topicsList;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.logE("response ", "" + response);
            return response;
        }

        return null;
    }
}

/*
 * Defines JSON key names and builds the local error objects that HttpConnection returns in place
 * of a server reply when a connection fails. Both builders put status 1000 under "status" and a
 * human-readable reason under "socketTimeOutConnection", log the object and return it.
 */
package com.dorririx.networkHandel;

import com.dorririx.Logs.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandling {

    public static final String FUNCTION_DESC = "func_des";
    public static final String REGISTER = "register";
    public static final String OS = "os";
    public static final String DEVICEID = "device_id";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "long";
    public static final String MOBILENUMBER = "mobile_number";
    public static final String SEND_OTP = "send_otp";
    public static final String OTP = "otp";
    public static final String TIMEOUTCONNECION = "socketTimeOutConnection";
    public static final String STATUS = "status";
    public static final String CONNECTED_DEVICES = "user_device";
    public static final String ACTION = "action";
    public static final String DEVICE_ACTION = "device_action";
    public static final String DEVICE_DESC = "device_d";
    public static final String DEVICE_STATUS = "device_status";

    public static JSONObject timeOutJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both builders use the same status value, so only the message text tells a timeout
            // from a failed connection: {"status":1000,"socketTimeOutConnection":"Server
            // timeout"}.
            jsonObject.put(STATUS, 1000);
            jsonObject.put(TIMEOUTCONNECION, "Server timeout");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logE("sending json", " " + jsonObject);
        return jsonObject;
    }

    public static JSONObject unableToConnectJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(STATUS, 1000);
            jsonObject.put(TIMEOUTCONNECION, "Unable to establish connection");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logE("sending json", " " + jsonObject);
        return jsonObject;
    }

    public static int parseTimeOutJson(JSONObject jsonObject) {
        return 1001;
    }

}

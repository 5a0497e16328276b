/*
 * Stores login details, permission-prompt flags, subscription flags and parked-car coordinates in
 * the default shared preferences through the typed setters and getters inherited from Pref. Each
 * fixed key is paired with a default that is returned while the key is unset. Callers reach one
 * shared instance through getInstance, which is built lazily from the application's base context.
 * Any other instance reads the same default preferences file, so values written through one are
 * visible through all. Setters commit synchronously and block until the write finishes.
 * Subscription flags use keys that callers pass in, and these share the file with the fixed keys.
 */
package com.dorririx.sharedpref;

import android.content.Context;

import com.evnolin.uscgameday.TheApplication;

/**
 * User Preference Class for storing user related details in preferences
 */
public class UserPref extends Pref {
	private static final String ShouldLoginAutomatically = "ShouldLoginAutomatically";
	private static final boolean Default_shoult_login_automatically = false;
	private static final String Password = "Password";
	private static final String Default_Password = "Default_Password";
	private static final String Email = "Email";
	private static final String Default_Email = "Default_Email";
	private static final String currenProfileRef = "currentProfileRef";
	private static final String Default_current_Profile = "";
	private static final String booleanValue = "booleanValue";
	private static final String SubscriptionToken = "subscriptionToker";
	private static final String Default_subscription = "";
	private static final boolean Def_BooleanValue = false;
	private static final String isParseUser = "isParseUser";
	private static final boolean Default_IsParseUser = false;
	private static final String My_Car_Latitude = "car_latitude";
	private static final double DEF_My_Car_Latitude = 0;
	private static final String MY_Car_Longitude = "car_longitude";
	private static final double DEF_My_Car_Longitude = 0;
	private static final String isFineLocationAsked = "isFineLocationAsked";
	private static final String isCoarseLocationAsked = "isCoarseLocationAsked";
	private static final String Password_reset = "Password_reset";
	private static final String KEY_FB_MESSAGE_TOKEN = "KEY_FB_MEDDAGE_TOKEN";

	private static String def_token = "";
	private static final boolean Default_password_reset = false;
	private static final String isLoginShown = "isLoginShown";
	private static final boolean Default_isLoginShown = false;
	private static final String isTwitterUserGiveEmail = "isTwitterUserGiveEmail";
	private static final boolean Default_isTwitterUserGiveEmail = false;
	private static final String isCameraPermissionAsked = "isCameraPermissionAsked";
	private static final String isReadCalenderPersmissionAsked = "isReadCalenderPersmissionAsked";
	private static final String isWriteCalenderPermissionAsked = "isWriteCalenderPermissionAsked";
	private static final String isExternalReadPermissionAsked = "isExternalReadPermissionAsked";
	private static final String isExternalWritePermissionAsked = "isExternalWritePermissionAsked";

	private static final boolean Default_isCameraPermissionAsked = false;
	private static final boolean Default_isReadCalenderPersmissionAsked = false;
	private static final boolean Default_isWriteCalenderPermissionAsked = false;
	private static final boolean Default_isExternalReadPermissionAsked = false;
	private static final boolean Default_isInternalReadPermissionAsked = false;



	public UserPref(Context c) {
		super(c);
	}

	/**
	 * The JVM initialises this holder class only on the first getInstance call, so INSTANCE is
	 * created once and only then. TheApplication.global must already be set at that moment: its
	 * base context is dereferenced during initialisation, and a null would fail class
	 * initialisation.
	 */
	private static class UserPrefHolder {
		private static final UserPref INSTANCE = new UserPref(
				TheApplication.global.getBaseContext());
	}

	public static UserPref getInstance() {
		return UserPrefHolder.INSTANCE;
	}

	public void setIsCoarseLocationAsked(boolean isAsked) {
		setBoolean(isCoarseLocationAsked, isAsked);
	}

	/**
	 * Reads through getBooleanValue, so an unset key yields false.
	 */
	public boolean getIsCoarseLocationAsked() {
		return getBooleanValue(isCoarseLocationAsked);
	}

	/**
	 * setBooleanValue forwards to setBoolean, so this writes the same way as the other permission
	 * setters.
	 */
	public void setIsFineLocationAsked(boolean isAsked) {
		setBooleanValue(isFineLocationAsked, isAsked);
	}

	public boolean getIsFineLocaitonAsked() {
		return getBooleanValue(isFineLocationAsked);
	}

	public void setIsWriteCalenderPermissionAsked(boolean isAsked) {
		setBoolean(isWriteCalenderPermissionAsked, isAsked);
	}

	public boolean getIsWriteCalenderPermissionAsked() {
		return getBoolean(isWriteCalenderPermissionAsked, Default_isWriteCalenderPermissionAsked);
	}



	public void setIsReadCalenderPersmissionAsked(boolean isAsked) {
		setBoolean(isReadCalenderPersmissionAsked, isAsked);
	}

	public boolean getIsCalenderPermissionAsked() {
		return getBoolean(isReadCalenderPersmissionAsked, Default_isReadCalenderPersmissionAsked);
	}

	public void setIsCameraPermissionAsked(boolean isAsked) {
		setBoolean(isCameraPermissionAsked, isAsked);
	}

	public boolean getIsCameraPermissionAsked() {
		return getBoolean(isCameraPermissionAsked, Default_isCameraPermissionAsked);
	}

	public void setIsExternalReadPermissionAsked(boolean isAsked) {
		setBoolean(isExternalReadPermissionAsked, isAsked);
	}

	public boolean getIsExternalReadPermission() {
		return getBoolean(isExternalReadPermissionAsked, Default_isExternalReadPermissionAsked);
	}

	public void setIsExternalWritePermissionAsked(boolean isAsked) {
		setBoolean(isExternalWritePermissionAsked, isAsked);
	}

	/**
	 * Returns false while the key is unset.
	 */
	public boolean getIsExternalWritePermissionAsked() {
		return getBoolean(isExternalWritePermissionAsked, Default_isExternalReadPermissionAsked);
	}



	public void setIsParseUser(boolean isFacbookUser) {
		setBoolean(isParseUser, isFacbookUser);
	}

	public boolean getIsParseUser() {
		return getBoolean(isParseUser, Default_IsParseUser);
	}

	public void setEmail(String email) {
		setString(Email, email);
	}

	public String getEmail() {
		// Both this and getPassword return a non-empty placeholder string, not null, when nothing
		// is stored. A caller cannot tell an unset value from one stored with that same text.
		return getString(Email, Default_Email);
	}

	public void setPassword(String password) {
		setString(Password, password);
	}

	public String getPassword() {
		return getString(Password, Default_Password);
	}

	public void setShouldLoginAutomatically(boolean shouldLoginAutomatically) {
		setBoolean(ShouldLoginAutomatically, shouldLoginAutomatically);
	}

	public boolean getSetShouldLoginAutomatically() {
		return getBoolean(ShouldLoginAutomatically,
				Default_shoult_login_automatically);
	}

	public void setPassword_reset(boolean password_reset) {
		setBoolean(Password_reset, password_reset);
	}

	public boolean getPasswordReset() {
		return getBoolean(Password_reset, Default_password_reset);
	}

	public void setIsTwitterUserGiveEmail(boolean givesEmail) {
		setBoolean(isTwitterUserGiveEmail, givesEmail);
	}

	public boolean getIsTwitterUserGiveEmail() {
		return getBoolean(isTwitterUserGiveEmail,
				Default_isTwitterUserGiveEmail);
	}

	public void setIsLoginShown(boolean shown) {
		setBoolean(isLoginShown, shown);
	}

	public boolean getIsLoginShown() {
		return getBoolean(isLoginShown, Default_isLoginShown);
	}

	public void setCurrent_Profile(String current_profile) {
		setString(currenProfileRef, current_profile);
	}

	public String getCurrenProfileRef() {
		// Returns an empty string, not null, until a profile reference is set;
		// getSubscriptionToken behaves the same way for its key.
		return getString(currenProfileRef, Default_current_Profile);
	}

	public void setSubscriptionToken(String subscriptionToken) {
		setString(SubscriptionToken, subscriptionToken);
	}

	public String getSubscriptionToken() {
		return getString(SubscriptionToken, Default_subscription);
	}

	/**
	 * Both this and setPlayerSubscrube write the caller's key as given, so for one key they
	 * address the same stored flag. The two getters differ only in their default: for an unset key
	 * "team7", getSubcription returns true and getPlayerSubcription returns false.
	 */
	public void setSubscrube(String key, boolean yesOrNo) {
		setBoolean(key, yesOrNo);
	}

	public boolean getSubcription(String key) {
		return getBoolean(key, true);
	}

	public void setPlayerSubscrube(String key, boolean yesOrNo) {
		setBoolean(key, yesOrNo);
	}

	public boolean getPlayerSubcription(String key) {
		return getBoolean(key, Def_BooleanValue);
	}

	/**
	 * Appends "input" to the key, so "team7" is stored as "team7input" and kept apart from the
	 * plain flag for the same key.
	 */
	public void setSubsCriptionInput(String key, boolean yesOrNo) {
		setBoolean(key + "input", yesOrNo);
	}

	public boolean getSubscriptionInput(String key) {
		return getBoolean(key + "input", Def_BooleanValue);
	}

	public void setKeyFbMessageToken(String token) {
		setString(KEY_FB_MESSAGE_TOKEN, token);
	}

	public String getKeyFbMessageToken() {
		return getString(KEY_FB_MESSAGE_TOKEN, def_token);
	}

	/**
	 * setDouble stores the value as text, so 34.02 is written as "34.02". The getter parses it
	 * back and yields 0.0 while unset, because the default 0 is formatted as "0.0"; an unset value
	 * therefore reads the same as a real 0.0 coordinate.
	 */
	public void setMy_Car_Latitude(double my_car_latitude) {
		setDouble(My_Car_Latitude, my_car_latitude);
	}

	public double getMy_Car_Latitude() {
		return getDouble(My_Car_Latitude, DEF_My_Car_Latitude);
	}

	public void setMY_Car_Longitude(double my_car_longitude) {
		setDouble(MY_Car_Longitude, my_car_longitude);
	}

	/**
	 * If this key holds text that is not a number, Double.parseDouble throws
	 * NumberFormatException.
	 */
	public double getMy_Car_Longitude() {
		return getDouble(MY_Car_Longitude, DEF_My_Car_Longitude);
	}

	/**
	 * Generic flag access for any caller key; the getter below defaults to false.
	 */
	public void setBooleanValue(String key, boolean booleanVlaue) {
		setBoolean(key, booleanVlaue);
	}

	public boolean getBooleanValue(String key) {
		return getBoolean(key, false);
	}
}

package com.dorririx.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrapper around the default SharedPreferences
 */
class Pref {
	SharedPreferences sp;
	Context mContext;

	public Pref(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		mContext = context;
	}

	/**
	 * To set the String
	 * 
	 * @param key
	 * @param pref
	 */
	protected void setString(String key, String pref) {
		sp.edit().putString(key, pref).commit();
	}

	/**
	 * To get the String value
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	protected String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * To set the boolean
	 * 
	 * @param key
	 * @param pref
	 */
	protected void setBoolean(String key, boolean pref) {
		sp.edit().putBoolean(key, pref).commit();
	}

	/**
	 * To get the boolean value
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	protected boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * To set the Float
	 * 
	 * @param key
	 * @param pref
	 */
	protected void setFloat(String key, float pref) {
		sp.edit().putFloat(key, pref).commit();
	}

	/**
	 * To get the Float value
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	protected float getFloat(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	protected void setInt(String key, int pref) {
		sp.edit().putInt(key, pref).commit();
	}

	protected int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	/**
	 * Doubles are stored as their String form
	 */
	protected void setDouble(String key, double pref) {
		sp.edit().putString(key, Double.toString(pref)).commit();
	}

	protected double getDouble(String key, double defValue) {
		return Double.parseDouble(sp.getString(key, Double.toString(defValue)));
	}

	protected void setLong(String key, long pref) {
		sp.edit().putLong(key, pref).commit();
	}

	protected long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void clearPref() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

}

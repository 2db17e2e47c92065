/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and setters.
 * Every put commits synchronously on the calling thread. Each plain get falls back to "", false or
 * 0 when the key is missing.
 */
package com.obraren.sceneadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private SharedPreferences prefs;
	
	public PreferenceStore(Context context, String prefname){
		prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes before returning, and its success result is discarded.
		editor.commit();
	}
	
	public String getString(String key){
		return prefs.getString(key, "");
	}
	
	public void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean getBoolean(String key){
		return prefs.getBoolean(key, false);
	}
	
	/**
	 * Same as getBoolean but uses the caller's default when the key is absent.
	 */
	public boolean getBooleanWithDefault(String key, boolean bol){
		return prefs.getBoolean(key, bol);
	}

	public void putInt(String key, int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key){
		return prefs.getInt(key, 0);
	}

	public void putFloat(String key, float value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public float getFloat(String key){
		return prefs.getFloat(key, 0);
	}

	public void putLong(String key, long value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public long getLong(String key){
		return prefs.getLong(key, 0);
	}
	
}

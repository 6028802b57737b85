/*
 * Reads and writes strings in a private SharedPreferences file named "fate", taking the context
 * from FateConfiguration.
 */
package com.prirora.gilgamesh.master;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public class FatePreferences {

  static FatePreferences fatePreferences;

  SharedPreferences preferences = null;

  private FatePreferences() {
    // If FateConfiguration was not initialized, preferences stays null and both accessors then
    // throw NullPointerException.
    if (FateConfiguration.getContext() == null) {
      Log.e("fate", "FateConfiguration.getContext()==null");
      return;
    } else {
      Log.e("fate", "FateConfiguration.getContext()!=null");
      preferences = FateConfiguration.getContext().getSharedPreferences("fate", Activity.MODE_PRIVATE);
    }
  }

  public static FatePreferences getInstance() {
    // A new instance is built on each call, so the context is looked up again every time.
    fatePreferences = new FatePreferences();
    return fatePreferences;
  }

  public void setStringData(String key, String value) {
    // commit writes synchronously and returns only after the value is stored.
    preferences.edit().putString(key, value).commit();
  }

  public String getStringData(String key) {
    return preferences.getString(key, null);
  }


}

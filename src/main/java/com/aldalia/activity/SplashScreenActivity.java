package com.aldalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.aldalia.crash.MargApp;

/**
 * Launcher. Opens the company list when a login is stored (pref "logout" is "0"), the login
 * screen otherwise. Also holds the app's preferences: one SharedPreferences file of Strings.
 */
public class SplashScreenActivity extends Activity {

    private static final String PREFS_NAME = "eOwnerPreferences";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getPreferences("logout", "").equals("0")) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    private static SharedPreferences preferences() {
        return MargApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void savePreferences(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}

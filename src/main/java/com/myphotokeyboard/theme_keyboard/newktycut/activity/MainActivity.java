/*
 * Sends the user to the system input-method settings on a main launch and starts a background
 * watcher.
 */
package com.myphotokeyboard.theme_keyboard.newktycut.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Timer;

import unnamed.KeyboardSettingsWatcher;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an intent with ACTION_MAIN opens settings and starts a watcher; any other launch
        // intent does nothing here.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            // The Timer first runs the watcher after 500 ms, then every 500 ms, using the
            // application context rather than this activity.
            new Timer().schedule(new KeyboardSettingsWatcher(getApplicationContext(), true), 500, 500);
        }
    }
}

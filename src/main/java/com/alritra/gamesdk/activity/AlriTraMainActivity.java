package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.view.View;

/** (placeholder, being written) */
public class AlriTraMainActivity extends Activity {
    public void onClick(View v) {
    }
}

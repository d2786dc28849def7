package com.alritra.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Entry activity that passes its tuyoofishcmd extra on to GameActivity and then closes.
 */
public class EnterActivity extends Activity {
    public static String TAG = "EnterActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, ">>>onCreate");
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The extra is copied even when absent, so GameActivity may receive a null value under
        // this key. A start from WeChat brings it as "app-parameter".
        bundle.putString("tuyoofishcmd", getIntent().hasExtra("app-parameter")
                ? getIntent().getStringExtra("app-parameter") : getIntent().getStringExtra("tuyoofishcmd"));
        intent.putExtras(bundle);
    	intent.setClass(this,GameActivity.class);
    	
    	startActivity(intent);
    	// finish() removes this activity from the back stack, so pressing back from GameActivity
    	// does not return here.
    	finish();
    }
    

    @Override
    protected void onPause() {
        Log.i(TAG, ">>onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        Log.i(TAG, ">>>onResume");
    }
    
    @Override
    public void onDestroy() {
        Log.i(TAG, ">>onDestroy");

        super.onDestroy();
    }
}

/*
 * Shows a QR code built from a url handed over in the launch intent, with a return button that
 * closes the screen. pay() puts the url into the intent extras under KEY_URL and starts the
 * activity. init() reads the url back and, when it is non-empty, renders a 200×200 bitmap through
 * QRCodeUtil into the layout's code view. When the url is missing or empty, no image is set and
 * the return button gets no click listener.
 */
package com.alritra.gamecenter.android.third;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraAliCodeActivity extends AlriTraBaseActivity {

    /**
     * Extras key shared by pay(), which writes the url, and init(), which reads it.
     */
    final private static String KEY_URL = "url";

    private boolean initResume = true;
    private String url = null;

    @Override
    public int getContentLayoutId() {
        // The layout is looked up by name and must contain the views "alritra_iv_wxcode" and
        // "alritra_iv_return".
        return getLayoutId("alritra_alicode_activity");
    }

    @Override
    protected void setupComponent() {
    }

    /**
     * Only the url is put into the intent; platformOrderId is not passed on.
     */
    public static void pay(Context context, String url, String platformOrderId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        Intent intent = new Intent(context, AlriTraAliCodeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        SDKLog.i("init");
        initResume = true;

        //init data
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(KEY_URL)) {
                    url = bundle.getString(KEY_URL);
                }
            }
        }

        // An empty or missing url skips both view lookups, so the screen stays blank.
        if(!TextUtils.isEmpty(url)) {
            // The bitmap is null if encoding fails, and setImageBitmap(null) then shows nothing.
            Bitmap aliCode = QRCodeUtil.createQRCodeBitmap(url, 200, 200);
            ImageView ivCode = (ImageView) findViewById("alritra_iv_wxcode");
            ImageView ivReturn = (ImageView) findViewById("alritra_iv_return");
            ivCode.setImageBitmap(aliCode);
            ivReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the screen is the only action offered; no payment result is reported
                    // from here.
                    finish();
                }
            });
        }
    }

    @Override
    protected void freeComponent() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume only logs; no state is refreshed when the screen comes back.
        SDKLog.i("onResume");
    }

}

package com.alritra.gamesdk.data;

import android.os.Bundle;

import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.gameutil.GameUtilService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * GET requests to any URL, the reply as org.json on the main thread.
 */
public class ApiHelper {
    private static ApiHelper instance;
    private GameUtilService plain;
    private GameUtilService signed;

    public static ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    /**
     * Drops both services, so the next request builds them again from the Retrofit that SDKWrapper
     * returns at that time.
     */
    public void refreshApi() {
        plain = null;
        signed = null;
    }

    public Observable<JSONObject> get(String url, Bundle params, boolean needEncrypt) {
        Map<String, String> map = new HashMap<String, String>();
        // Every value becomes text: an int 5 is sent as "5", and a null value as "null".
        for (String key : params.keySet()) {
            map.put(key, String.valueOf(params.get(key)));
        }
        return service(needEncrypt).sendMsg(url, map).compose(TyTransformer.<JSONObject>getJsonTransformer());
    }

    /**
     * Signed and plain services are cached separately. Each uses SDKWrapper's Retrofit for its own
     * mode.
     */
    private GameUtilService service(boolean needEncrypt) {
        if (needEncrypt) {
            if (signed == null) {
                signed = SDKWrapper.getInstance().getRetrofit(true).create(GameUtilService.class);
            }
            return signed;
        }
        if (plain == null) {
            plain = SDKWrapper.getInstance().getRetrofit(false).create(GameUtilService.class);
        }
        return plain;
    }
}

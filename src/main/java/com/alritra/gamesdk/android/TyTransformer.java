package com.alritra.gamesdk.android;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.util.Http;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Turns a server reply into org.json, requested off the main thread.
 */
public class TyTransformer {

    /**
     * @param observeOnMain whether the reply is handed on on the main thread; background
     *                      requests hand it on where it arrives
     */
    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(final boolean observeOnMain) {
        return new Observable.Transformer<JsonObject, JSONObject>() {
            @Override
            public Observable<JSONObject> call(Observable<JsonObject> source) {
                // subscribeOn runs the request, and the parse that follows it, on an io thread.
                Observable<JSONObject> json = source.subscribeOn(Schedulers.io())
                        .map(new Func1<JsonObject, JSONObject>() {
                            @Override
                            public JSONObject call(JsonObject reply) {
                                return Http.parseJson(reply.toString());
                            }
                        });
                // Without observeOn the subscriber runs on the thread that delivered the reply.
                return observeOnMain ? json.observeOn(AndroidSchedulers.mainThread()) : json;
            }
        };
    }

    public static <T> Observable.Transformer<JsonObject, JSONObject> getJsonTransformer() {
        // Hands the reply on on the main thread.
        return getJsonTransformer(true);
    }
}

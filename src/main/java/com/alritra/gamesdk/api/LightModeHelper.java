package com.alritra.gamesdk.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 轻量模式: what a login screen drawn by the game needs, the server's login config and the
 * accounts that logged in on this device, kept in the local account store.
 */
public class LightModeHelper {
    private static LightModeHelper instance;

    public static LightModeHelper getInstance() {
        if (instance == null) {
            instance = new LightModeHelper();
        }
        return instance;
    }

    public void getLoginConfig(final SDKCallBack.Base1 cb) {
        LoginNetMsgCenter.getInstance().loginConfig().subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A request error comes back as code 1 with the error's text.
                cb.callback(1, e.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                JSONObject result = json == null ? null : json.optJSONObject("result");
                JSONObject config = result == null ? null : result.optJSONObject("config");
                // A reply without result.config gives code 1 with the raw reply, or "null" when
                // there was no reply.
                if (config == null) {
                    cb.callback(1, String.valueOf(json));
                    return;
                }
                // Stored before the callback, so the config is already set when the game hears
                // code 0.
                SDKWrapper.getInstance().setLoginConfig(Util.fromJson(config.toString(), LoginConfig.class));
                cb.callback(0, json.toString());
            }
        });
    }

    public String getTypeName(String type) {
        return ThirdSDKManager.getIns().getSDKLabel(type);
    }

    public String getLastLoginType() {
        String[] last = query("SELECT type FROM accounts ORDER BY time DESC LIMIT 1");
        // An empty string when no account is stored.
        return last == null ? "" : last[0];
    }

    /** The accounts of this device, newest first: [{"id", "name", "type"}]; "[]" when none. */
    public String getLoginData() {
        JSONArray list = new JSONArray();
        SQLiteDatabase db = open();
        if (db == null) {
            return list.toString();
        }
        Cursor c = db.rawQuery("SELECT uid, name, type FROM accounts ORDER BY time DESC", null);
        try {
            while (c.moveToNext()) {
                // A NULL column reads as null, and org.json drops a key put with null, so that
                // field is then missing.
                list.put(new JSONObject().put("id", c.getString(0)).put("name", c.getString(1)).put("type", c.getString(2)));
            }
        } catch (JSONException e) {
            SDKLog.e("login data", e);
        } finally {
            // Cursor first, then the database; both are closed on every path.
            c.close();
            db.close();
        }
        return list.toString();
    }

    /** The login type the account last logged in with, "" for an unknown account. */
    public String getTyUidSource(String uid) {
        String[] row = query("SELECT type FROM accounts WHERE uid = ?", uid);
        return row == null ? "" : row[0];
    }

    /** Whether the account is listed by default: it is stored and local accounts are not hidden. */
    public boolean getTyUidDefaultVisibility(String uid) {
        return query("SELECT uid FROM accounts WHERE uid = ?", uid) != null
                && !Boolean.parseBoolean(SDKWrapper.getInstance().getStringData("hideLocalAccount"));
    }

    /** The newest account's id and token, or null when none is stored. */
    public String[] getLastAccount() {
        return query("SELECT uid, token FROM accounts ORDER BY time DESC LIMIT 1");
    }

    public void saveAccount(String type, LoginInfo info) {
        SQLiteDatabase db = open();
        if (db == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("uid", info.userId);
        row.put("name", info.userName);
        row.put("type", type);
        row.put("token", info.token);
        // time orders every list, newest first.
        row.put("time", System.currentTimeMillis());
        // uid is the key, so saving an account again replaces its row, including its name, type,
        // token and time.
        db.insertWithOnConflict("accounts", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    private SQLiteDatabase open() {
        try {
            // Each call opens its own connection, which the caller closes.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                    SDKWrapper.getInstance().getDBFilePath(SDKWrapper.getInstance().getContext()), null);
            // Created on first use, so reads on a new file find an empty table.
            db.execSQL("CREATE TABLE IF NOT EXISTS accounts (uid TEXT PRIMARY KEY, name TEXT, type TEXT, token TEXT, time INTEGER)");
            return db;
        } catch (Exception e) {
            // A store that does not open gives null, and readers answer as if no account were
            // stored.
            SDKLog.e("account store", e);
            return null;
        }
    }

    /** The first row of the query, or null. */
    private String[] query(String sql, String... args) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        Cursor c = db.rawQuery(sql, args);
        try {
            if (!c.moveToFirst()) {
                // No row gives null, which callers take as an unknown account.
                return null;
            }
            // One entry per selected column, in SELECT order.
            String[] row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getString(i);
            }
            return row;
        } finally {
            c.close();
            db.close();
        }
    }
}

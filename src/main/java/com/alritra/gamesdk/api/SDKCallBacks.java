/*
 * Keeps one process-wide set of game callbacks for pay, login, user action, Weixin, Facebook and
 * share, built lazily by getIns, which also subscribes to two service-view events on the event
 * bus. Login results enter through the wrapper from getLoginListener. Codes 0, 2, 5 and 6 go to
 * LoginManager.loginFailed. Codes 1, 3 and 4 go to loginCallback, which passes the code
 * LoginManager maps to every listener added with addLoginListener and then to the single SDK login
 * listener. Other codes are dropped. Each on* method forwards to its one stored callback and does
 * nothing while it is unset.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.GameUtilCallBack;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashSet;
import java.util.Set;

public class SDKCallBacks {
    /**
     * Single instance; getIns builds it and runs init on the first call.
     */
    private static SDKCallBacks _ins;

    private SDKCallBack.Pay payCallback = null;

    /**
     * Built once by getLoginListener and then reused, so the same object is returned each time;
     * addLoginListener compares against it.
     */
    private SDKCallBack.Login wrapperListener = null;
    /** 客服中心打开的回调 */
    public SDKCallBack.UserInfo serviceOpenCallback = null;
    private SDKCallBack.UserAction userAction = null;

    private SDKCallBack.Weixin weixin = null;
    /**
     * Stays null until the first addLoginListener call; as a HashSet it keeps equal listeners once
     * and notifies them in no fixed order.
     */
    private Set<SDKCallBack.Login> loginListeners = null;
    /**
     * Notified after the whole set, and separately from it, so one listener registered both ways
     * is called twice.
     */
    private SDKCallBack.Login sdkLoginListener = null;
    private SDKCallBack.Facebook facebook = null;
    private SDKCallBack.shareCallback shareCallback= null;

    public SDKCallBack.Login getLoginListener() {
        if (wrapperListener == null) {
            wrapperListener = new SDKCallBack.Login() {
                @Override
                public void callback(int code, String msg) {
                    // Example: code 5 is a failure handled inside LoginManager and reaches no game
                    // listener, while code 3 is forwarded; codes outside 0 to 6 fall through with
                    // no effect.
                    switch (code) {
                        case 0:
                        case 2:
                        case 5:
                        case 6:
                            LoginManager.getInstance().loginFailed(code);
                            break;
                        case 1:
                        case 3:
                        case 4:
                            loginCallback(code, msg);
                            break;
                    }
                }
            };
        }
        return wrapperListener;
    }

    public void loginCallback(int code, String msg) {
        // Listeners receive the code mapped by getLoginCallbackCode, not the raw one; an empty or
        // null set only logs, and the SDK listener is still tried after it.
        if (loginListeners != null && loginListeners.size()>0) {
            for (SDKCallBack.Login listener : loginListeners) {
                listener.callback(LoginManager.getInstance().getLoginCallbackCode(code), msg);
            }
        }else {
            SDKLog.i("loginListeners.size() == 0");
        }
        if (sdkLoginListener != null) {
            sdkLoginListener.callback(LoginManager.getInstance().getLoginCallbackCode(code), msg);
        }else {
            SDKLog.i("sdkLoginListeners.size() == 0");
        }
    }

    public static SDKCallBacks getIns() {
        // Running init only inside this branch makes the event subscriptions happen once per
        // instance.
        if (_ins == null) {
            _ins = new SDKCallBacks();
            _ins.init();
        }
        return _ins;
    }

    private void init() {
        EventBus.subscribe("VIEW_SHOW_SERVICE", new EventHandler() {
            @Override
            public void call(Object data) {
                // The payload must be a GameUtilModel.SERVICE or the cast throws; its callback
                // replaces any stored earlier.
                GameUtilModel.SERVICE service = (GameUtilModel.SERVICE) data;
                serviceOpenCallback = service.callback;
            }
        });

        EventBus.subscribe("VIEW_SHOW_SERVICE_BACK", new EventHandler() {
            @Override
            public void call(Object data) {
                // The back event reports code 0 with an empty message to whichever service
                // callback was stored last.
                if(serviceOpenCallback!=null) serviceOpenCallback.callback(0, "");
            }
        });

        // Touching this singleton creates it together with this one.
        GameUtilCallBack.getIns();
    }

    public void setPayCallback(SDKCallBack.Pay callback) {
        // Null is rejected, so once set the pay callback can be replaced but not cleared;
        // getPayCallBack returns null only before the first set.
        if (callback == null)
            throw new NullPointerException("pay call back null");
        payCallback = callback;
    }

    public SDKCallBack.Pay getPayCallBack() {
        return payCallback;
    }

    public SDKCallBack.UserAction getUserAction() {
        return userAction;
    }

    public void setUserAction(SDKCallBack.UserAction userAction) {
        this.userAction = userAction;
    }

    public void setWeixin(SDKCallBack.Weixin weixin) {
        this.weixin = weixin;
    }

    public void onWeixinCallback(int code) {
        if (weixin != null) {
            weixin.callback(code);
        }
    }

    public void addLoginListener(SDKCallBack.Login listener) {
        if (loginListeners == null) {
            loginListeners = new HashSet<>();
        }
        // Skips null, listeners already present, and the internal wrapper, so the wrapper never
        // receives the results it forwards itself.
        if (null!=listener && !loginListeners.contains(listener) && !listener.equals(getLoginListener())) {
            loginListeners.add(listener);
        }
    }

    public void setSDKLoginListener(SDKCallBack.Login listener) {
        this.sdkLoginListener = listener;
    }

    public void setFacebook(SDKCallBack.Facebook facebook) {
        this.facebook = facebook;
    }

    public void onFacebookCallback(int code) {
        if (facebook != null) {
            facebook.callback(code);
        }
    }

    public void setShareCallback(SDKCallBack.shareCallback shareCallback){
        this.shareCallback = shareCallback;
    }

    public void onShareCallback(int cmd, String data) {
        if (shareCallback != null) {
            shareCallback.callback(cmd, data);
        }
    }
}

package com.alritra.gamesdk.api;

/**
 * 回调接口: the generic form answers with a parsed result; the nested types are the callbacks that
 * the SDK's callers hand in.
 */
public abstract class SDKCallBack<T> {

    /**
     * code, the parsed result (null on failure, as in getSnsInfo), and the raw reply text.
     */
    public abstract void call(int code, T result, String info);

    public interface Login {
        void callback(int code, String msg);
    }

    public interface Base1 {
        void callback(int code, String result);
    }

    public interface UserInfo {
        void callback(int code, String info);
    }

    public interface Extend {
        void callback(int code, String result);
    }

    public interface Weixin {
        void callback(int code);
    }

    /**
     * 0 means the server named a third-party exit; 1 means the SDK's own exit (see SDKAPI.exit).
     */
    public interface Exit {
        void callback(int code);
    }

    public interface Pay {
        void callback(int code, String msg);
    }

    public interface Successful {
        void result(boolean ok);
    }

    public interface Cpp {
        void result(boolean enabled);
    }

    public interface UserAction {
    }

    public interface Facebook {
        void callback(int code);
    }

    public interface shareCallback {
        void callback(int cmd, String data);
    }
}

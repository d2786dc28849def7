package com.alritra.gamesdk.util;

import com.alritra.gamesdk.gameutil.GameUtilManager;

import org.json.JSONObject;

import rx.functions.Action1;

/** 用户资料: 上传生活照 */
public class CUserInfo {
    public interface IUploadHeadOb {
        void onUploadFail(int errCode, String errInfo);

        void onUploadSucc(String info);
    }

    /** Uploads the picture file off the main thread; the observer is told on the main thread. */
    public static void uploadLifePic(String imgPath, final IUploadHeadOb ob) {
        GameUtilManager.getIns().upload("open/v4/user/uploadLifePic", imgPath).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                // A code of 0 succeeds. Any other code, including -1 for a reply without one,
                // fails with the whole reply as text.
                int code = JSONUtil.code(json);
                if (code == 0) {
                    ob.onUploadSucc(json.toString());
                } else {
                    ob.onUploadFail(code, json.toString());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                SDKLog.e("uploadLifePic failed", e);
                // A network failure also reports -1, so the code alone does not tell it apart from
                // a reply without a code.
                ob.onUploadFail(-1, String.valueOf(e));
            }
        });
    }
}

package com.alritra.gamesdk.util;

/** (placeholder, being written) */
public class CUserInfo {
    public interface IUploadHeadOb {
        void onUploadFail(int errCode, String errInfo);

        void onUploadSucc(String info);
    }

    public static void uploadLifePic(String imgPath, IUploadHeadOb ob) {
    }
}

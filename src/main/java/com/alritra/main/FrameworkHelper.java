/*
 * Bridges a Unity game and Android: the game calls these static methods to reach device services
 * (SMS, alerts, files, vibration, clipboard, notifications, package queries, APK install, SDK
 * calls), and device or SDK results go back to the game as UnitySendMessage calls to the object
 * Framework4Unity. All state is static and shared, above all context_, which nearly every method
 * dereferences or casts to UnityPlayerActivity or GameActivity, so setContext must run before init
 * and before any other call. Work that touches UI is posted with runOnUiThread, and the three SDK
 * getters near the end block the calling thread until the UI thread has produced their answer.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Vibrator;

import com.alritra.framework.util.Alert;
import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.SendSMS;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.TYNotificationManager;
import com.alritra.framework.util.Validator;
import com.alritra.libs.sdk.JsonWrapper;
import com.alritra.libs.sdk.SDKDelegate;
import com.alritra.libs.sdk.SDKManager;
import com.alritra.libs.sdk.SDKResponseCallback;
import com.alritra.libs.statistic.UMengStatistic;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class FrameworkHelper {
    /**
     * Single context for the whole class; it is cast to UnityPlayerActivity or GameActivity in
     * many methods, so a context of another type makes those calls throw ClassCastException.
     */
    private static Context context_ = null;
    /**
     * Plain flag read and written only through getIsGameForeGround and setIsGameForeGround; init
     * sets it to true.
     */
    private static boolean isGameForeGround_ = true;
    private static boolean isFrameworkLoaded_ = false;
    /**
     * Launch URI stored by setSchemeData and returned as a string by getDataFromSchemeUrl; null
     * means no scheme data was set.
     */
    private static Uri uri_;
    private static String appBootParams_;
    private static String TAG = "FrameworkHelper";

    /**
     * Time in milliseconds of the last setIsForeGround(true), or 0 after setIsForeGround(false) or
     * before any call; isForeGround reads it.
     */
    private static long activeTime_=0;

    public static void setContext(Context context){
        context_ = context;
    }

    /**
     * Wires every helper singleton to context_ before the SDK layers start, and dereferences
     * context_, so it throws NullPointerException if setContext was not called first.
     */
    public static void init(){
    	UMengStatistic.init(context_);
    	
        FileManager.getInstance().setContext(context_);
        SendSMS.getInstance().setContext(context_);
        Alert.getInstance().setContext(context_);
        SystemInfo.getInstance().setContext(context_);
        SystemInfo.getInstance().gatherInfo();
        // Battery updates are registered on the application context with SystemInfo's own
        // receiver, after gatherInfo has filled the static info.
        context_.getApplicationContext().registerReceiver(SystemInfo.getInstance().batteryActionReceiver_, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        TYNotificationManager.getInstance().setContext(context_);


        SDKDelegate.init(context_);

        SDKResponseCallback.init(context_);

        FrameworkHelper.setIsGameForeGround(true);

    	SDKManager.init();

        // The SDK is started last, with the server URL from the string resource and the value 1,
        // after SDKDelegate, SDKResponseCallback and SDKManager have been initialised.
        SDKDelegate.initSdk(context_.getString(IR.string.ty_server_url), 1);
    }

    public static boolean isFrameworkLoaded() {
        return isFrameworkLoaded_;
    }
    /**
     * Sets the loaded flag and, when AppContext.isLebian is true, also logs the code 100002
     * through AppContext.
     */
    public static void enableFrameworkLoaded() {
        isFrameworkLoaded_ = true;
        if(AppContext.isLebian){
        	AppContext.getInstance().doLebianLog("100002");
        }
    }

    public static boolean getIsGameForeGround(){
    	return isGameForeGround_;
    }

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setIsGameForeGround(boolean value){
    	isGameForeGround_ = value;
    	return value;
    }

    public static boolean canSendSMS() {
        return SendSMS.getInstance().canSendSMS();
    }

    /**
     * The send is posted to the UI thread; this method returns before it runs, and the result
     * reaches onSendSMSResult, which does nothing.
     */
    public static void sendSMS(final String smsBody, final String recipients) {
        ((UnityPlayerActivity) context_).runOnUiThread(new Runnable() {
            public void run() {
                SendSMS.getInstance().sendSMS(smsBody, recipients);
            }
        });
    }

    public static void onSendSMSResult(int errorCode, long userData) {
        // 空接口
    }

    /**
     * Posted to the UI thread; the tapped button's index comes back later through
     * onClickedAlertButton.
     */
    public static void showAlert(final String title, final String message, final String firstButton, final String secondButton, final String thirdButton) {
        ((UnityPlayerActivity) context_).runOnUiThread(new Runnable() {
            public void run() {
                Alert.getInstance().showAlert(title, message, firstButton, secondButton, thirdButton);
            }
        });
    }
    /**
     * Sends the index as the bare message text, since toGame passes a single value unchanged.
     */
    public static void onClickedAlertButton(int buttonIndex) {
        toGame("onClickedAlertButton", "buttonIndex", buttonIndex);
    }

    public static String readFromResource(String resName) {
        return FileManager.getInstance().readFileFromAssets(resName);
    }

    public static String getWritablePath(boolean isDownloadResource) {
        return FileManager.getInstance().getWritablePath(isDownloadResource);
    }

    public static double getAvailableCapacity(boolean isDownloadResource) {
        return FileManager.getInstance().getAvailableCapacity(isDownloadResource);
    }

    public static boolean createDir(String dirPath) {
        return FileManager.getInstance().createDir(dirPath);
    }

    public static boolean createFile(String filePath) {
        return FileManager.getInstance().createFile(filePath);
    }

    public static boolean deleteFile(String filePath) {
        return FileManager.getInstance().deleteFile(filePath);
    }

    public static String[] listSubFiles(String dirPath) {
        return FileManager.getInstance().listSubFiles(dirPath);
    }

    // Install new apk.
    public static void installAPK(String apkPath) {
        PackageManager pm = context_.getPackageManager();
        // Reads the package name and version code from the archive file; when it cannot be parsed,
        // nothing is installed and nothing is reported.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (null == info) {
            return;
        }

        String packageName = info.packageName;
        int versionCode = info.versionCode;
        Log.d(TAG, "apk install package name: " + packageName);
        Log.d(TAG, "apk install version code: " + versionCode);
        String currPackageName = context_.getPackageName();

        try {
            // 升级包和当前应用包名相同
            if (packageName.equals(currPackageName)) {
                ApplicationInfo appInfo = pm.getApplicationInfo(currPackageName, 0);
                String oldApkPath = appInfo.sourceDir;
                Log.d(TAG, "old apk path: " + oldApkPath);

                // When the archive has the same package as the running app and its MD5 is valid
                // and matches the installed APK ignoring case, the install would change nothing,
                // so the downloaded file is deleted and the method returns.
                String oldMd5 = FileManager.getInstance().getFileMD5(new File(oldApkPath));
                String newMd5 = FileManager.getInstance().getFileMD5(new File(apkPath));
                // 新老apk的md5相等
                if (Validator.isValidString(newMd5) && oldMd5.equalsIgnoreCase(newMd5)) {
                    Log.d(TAG, "old apk's md5 is equal with new apk's md5, del new apk file...");
                    FileManager.getInstance().deleteFile(apkPath);
                    return;
                }
            }

            // 安装新的apk
            Log.d(TAG, "install new apk....");
            // Any other case, including a different package name, opens the system installer
            // through ACTION_VIEW with the package-archive MIME type.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            context_.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // patch and install apk
    public static void patchAndInstallAPK(String patchPath, String mergedApkMd5) {
        // Checks that the patch path is non-empty, that the file exists and that the MD5 is
        // non-empty, logging and returning at the first failure; the merge itself is not done
        // here.
        Log.d(TAG, "patch file: " + patchPath);
        Log.d(TAG, "merge apk md5: " + mergedApkMd5);
        if (!Validator.isValidString(patchPath)) {
            Log.e(TAG, "patch file is empty!!!");
            return;
        }
        if (!(new File(patchPath)).exists()) {
            Log.e(TAG, "patch file not exist!!!");
            return;
        }
        if (!Validator.isValidString(mergedApkMd5)) {
            Log.e(TAG, "md5 is empty!!!");
            return;
        }

        String packageName = context_.getPackageName();
        PackageManager pm = context_.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(packageName, 0);
            String oldApkPath = appinfo.sourceDir;
            Log.d(TAG, "oldApkPath: " + oldApkPath);
            // Passes the installed APK's path together with the patch and expected MD5 to the
            // game, which does the merge.
            onPatchAndInstallAPK(oldApkPath, patchPath, mergedApkMd5);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void onPatchAndInstallAPK(String oldApkPath, String patchPath, String mergedApkMd5) {
        toGame("onPatchAndInstallAPK", "oldApkPath", oldApkPath, "patchPath", patchPath, "mergedApkMd5", mergedApkMd5);
    }
    
    public static void onHandleLocalNotification(String data) {
    	toGame("onHandleLocalNotification", "data", data);
    }

    public static void onHandleRemoteNotification(String title, String content, String value, int music){
        toGame("onHandleRemoteNotification", "title", title, "content", content, "value", value, "music", music);
    }

    public static void onNetworkStateChanged(boolean isConnected, boolean isWifi){
        // The two flags are sent under the keys localBoo and cheat, so the game must read those
        // names, e.g. {"localBoo":true,"cheat":false} for a connected mobile network.
        toGame("onNetworkStateChanged", "localBoo", isConnected, "cheat", isWifi);
    }
    // 静态系统信息
    public static String gatherStaticSysInfo() {
        return SystemInfo.getInstance().getAllStaticInfo();
    }

    // 实时系统信息
    public static String gatherRealTimeSysInfo() {
        return SystemInfo.getInstance().getRealTimeDynamicInfo();
    }

    public static void onInitSystemInfo(String appBundleId, String osVersion) {
        toGame("onInitSystemInfo", "appBundleId", appBundleId, "osVersion", osVersion);
    }

    // Vibrate
    public static void vibrate(String patternStr, int repeat){
        // The pattern is space-separated millisecond values, e.g. "0 200 100 300" becomes {0, 200,
        // 100, 300}; a non-numeric part throws NumberFormatException before the vibrator is
        // touched. repeat is the index to loop from, with -1 meaning play once.
        String[] split = patternStr.split(" ");
        long[] pattern = new long[split.length];
        for (int i = 0; i < split.length; ++i) {
            pattern[i] = Long.parseLong(split[i]);
        }
        Vibrator vibrator = (Vibrator) context_.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }
    public static void cancelVibrate() {
        Vibrator vibrator = (Vibrator) context_.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }


    //Download App By Intent.ACTION.VIEW
    public static void downLoadAppByBrowser(String url){
    	if(!Validator.isValidString(url)){
    		return;
    	}
    	try{
    		Log.d("FrameworkHelper","DownApp "+url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context_.startActivity(intent);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public static void changeViewMode(final int viewMode){
        // The cast happens on the calling thread; only the mode change runs on the UI thread, and
        // the game is told of the result through onChangeViewMode.
        final GameActivity activity = (GameActivity)context_;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.changeViewMode(viewMode);
            }
        });
    }

    public static void onChangeViewMode(int viewMode){
        toGame("onChangeViewMode", "viewMode", viewMode);
    }

    //Photo Pick
    public static void pickAndResavePhoto(String photoFileName){
    	// Unlike changeViewMode, this runs on the caller's thread; the activity reports back
    	// through onFinishPickResave.
    	GameActivity activity = (GameActivity)context_;
    	activity.pickAndResavePhoto(photoFileName);
    }

    public static void onFinishPickResave(boolean isSuccess,String photoFileName){
        toGame("onFinishPickResave", "isSuccess", isSuccess, "photoFileName", photoFileName);
    }

    //openCamera
    public static void openCamera(String photoFileName){
    	// Runs on the caller's thread; the outcome comes back through onFinishOpenCamera with the
    	// same file name.
    	GameActivity activity = (GameActivity)context_;
    	activity.openCamera(photoFileName);
    }

    public static void onFinishOpenCamera(boolean isSuccess,String photoFileName){
        toGame("onFinishOpenCamera", "isSuccess", isSuccess, "photoFileName", photoFileName);
    }

    //sdk
    public static void callSDKFunction(final String dataStr){
        ((UnityPlayerActivity) context_).runOnUiThread(new Runnable() {
            // The JSON command string is handed on unchanged, on the UI thread; answers come back
            // through onSDKCallJSFunction.
            public void run() {
            	SDKManager.callSDKFunction(dataStr);
            }
        });
    }

    /**
     * Hands a hook's values to the game the way onSDKCallJSFunction does, under the hook's name:
     * a single value as it is, several as one JSON object of name and value pairs.
     */
    private static void toGame(String hook, Object... namesAndValues) {
        // With one pair the bare value is sent, e.g. toGame("onHandleLocalNotification", "data",
        // "abc") sends abc; with more, e.g. ("isSuccess", true, "photoFileName", "a.png"), it
        // sends {"isSuccess":true,"photoFileName":"a.png"}. Every caller passes at least one pair,
        // since index 1 is read unconditionally.
        String message = String.valueOf(namesAndValues[1]);
        if (namesAndValues.length > 2) {
            JSONObject values = new JSONObject();
            try {
                // The bound i + 1 < length stops at the last complete pair, so an odd trailing
                // name without a value is dropped rather than read past the end.
                for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                    values.put((String) namesAndValues[i], namesAndValues[i + 1]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message = values.toString();
        }
        // The hook name is the method name called on Framework4Unity, so renaming a hook here also
        // requires the matching method on the game side.
        UnityPlayer.UnitySendMessage("Framework4Unity", hook, message);
    }

    public static void onSDKCallJSFunction(String data){
    	// Unlike toGame, the data goes as is to the single method OnJavaMessage.
    	UnityPlayer.UnitySendMessage("Framework4Unity", "OnJavaMessage", data);
    }

    public static String callNicaiEncode(String data){
    	return SDKManager.callNicaiEncode(data);
    }

    public static void getDataFromClipboard(){
    	((UnityPlayerActivity) context_).runOnUiThread(new Runnable() {
            public void run() {
            	// Only the first clip item is read, and nothing is sent to the game when there is
            	// no clip or the item has no text, so the game gets no reply in those cases.
            	ClipboardManager clipMan = (ClipboardManager) context_.getSystemService(Context.CLIPBOARD_SERVICE);  
        	    ClipData clip = clipMan.getPrimaryClip();  
        	    if ( clip != null ) {  
        	        // 非文本内容（如图片、URI）没有文字
        	        CharSequence text = clip.getItemAt(0).getText();
        	        if ( text != null ) {
        	            onFinishGetDataFromClipboard(text.toString());
        	        }
        	    }
            }
        });
    }

    public static void onFinishGetDataFromClipboard(String data){
        toGame("onFinishGetDataFromClipboard", "data", data);
    }

    public static void setSchemeData(Uri data){
    	uri_ = data;
    }

    public static void setBootParams(String paramsStr){
    	appBootParams_ = paramsStr;
    }

    public static void getDataFromSchemeUrl(String schemeName, String key){
    	// The reply is the whole stored URI string, or an empty string when setSchemeData has not
    	// supplied one; schemeName and key do not affect it.
    	if(uri_ != null ){
    		String data = uri_.toString();
    		onFinishGetDataFromScheme(data);
    	}else{
    		onFinishGetDataFromScheme("");
    	}
    }

    public static void onSetSchemeInfoByKey(String key,String value){
    	// 空接口
    }

    public static void onFinishGetDataFromScheme(String data){
    	toGame("onFinishGetDataFromScheme", "data", data);
    }

    public static byte[] getFileData(String fileName){
    	android.util.Log.w("getFileData:",fileName);
    	// Opens the named asset from the APK's assets and returns its bytes, or returns null when
    	// opening or reading throws IOException.
    	AssetManager am = context_.getAssets();
    	try {
    		InputStream is = am.open(fileName);
    		// The buffer is sized from available() and filled whole, however many reads that takes.
    		int iLen = is.available();
    		byte[] pData = new byte[iLen];
    		new DataInputStream(is).readFully(pData);
    		is.close();
    		android.util.Log.w("getFileData:",String.format("return length=%d", pData.length));
    		return pData;
    	}catch(IOException e) {
    		android.util.Log.w("getFileData:",e.getMessage());
    		android.util.Log.w("getFileData:","return null");
    		return null;
    	}
    }

	public static void setUserCustomAvatar() {
        ((GameActivity)context_).setUserCustomAvatar();
	}

	public static void postLifePic() {
        ((GameActivity)context_).postLifePic();		
	}

	public static void openThirdApp(String packageName,String scheme,int code ) {
		if(context_==null){ return;}
		if(!Validator.isValidString(packageName)){return;}
		try {
            PackageManager packageManager = context_.getPackageManager();
            // Starts the package's launch intent; when there is none, or starting fails, the
            // exception is caught and printed, so the caller gets no result.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context_.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	public static void thirdAppInstallOrNot(String packageName,String scheme, int code) {
		if(context_==null){ return;}
		if(!Validator.isValidString(packageName)){return;}
		PackageManager pm = context_.getPackageManager();
        boolean bInstalled = false;
        // Scans every installed package, matching the name ignoring case, unlike isInstalled,
        // which matches exactly.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        for(int index = 0; index < packageInfos.size(); index++){
            if(packageName.equalsIgnoreCase(packageInfos.get(index).packageName)){
                bInstalled = true;
                break;
            }
        }

        try{
        	// The answer is delivered asynchronously as a JSON command of type
        	// third_app_install_ret through SDKResponseCallback, echoing the package name, scheme
        	// and code with the installed flag.
        	JsonWrapper data = new JsonWrapper();
            data.setCmd(SDKResponseCallback.SDKResponseType.third_app_install_ret);
            data.set("packageName",packageName);
            data.set("scheme",scheme);
            data.set("appCode",code);
            data.set("installed",bInstalled);
            SDKResponseCallback.onCallJSFunction(data.getJsonStr());
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}

	public static void hideSplashView() {
		((GameActivity)context_).hideSplashView();
	}
    //free push
    public static void pushLocalNotification(String key,String content,double delay) {
        TYNotificationManager.getInstance().pushLocalNotification(key,content,delay);
    }
    public static void pushLocalNotificationsAtRegularTime(String key,String content,double hours ,double minutes) {
        TYNotificationManager.getInstance().pushLocalNotificationsAtRegularTime(key,content,hours,minutes);
    }
    public static void cancelLocalNotification(String key) {
        TYNotificationManager.getInstance().cancelLocalNotification(key);
    }
    public static void resetLocalNotification(String key,String content,double delay) {
        TYNotificationManager.getInstance().resetLocalNotification(key,content,delay);
    }
    public static void cancelAllLocalNotifications() {
        TYNotificationManager.getInstance().cancelAllLocalNotifications();
    }


    //MemoryWarning
    public static void onMemoryWarning(){
    	// 空接口
    }

    public static boolean isBIOpen(){
    	// Always true.
    	return true;
    }

    //是否在前台的变量管理
    public static boolean isForeGround(){
		// True only when context_ is set, the app was marked foreground, and more than 2000 ms
		// have passed since then: marked at t, a call at t + 1500 returns false and at t + 2500
		// returns true.
		if (context_ != null && activeTime_ != 0) {
			long now = System.currentTimeMillis();
			if (now - activeTime_ > 2000) {
				return true;
			}
		}
		return false;
	}
	public static void setIsForeGround(boolean foreground){
		// Marking foreground restarts the 2000 ms delay each time; marking background clears the
		// time so isForeGround returns false.
		if(foreground){
			activeTime_ = System.currentTimeMillis();
		}else{
			activeTime_ = 0;
		}
	}

	public static String getResourcesSearchPath(){
		// Both libtuyoogame.so.7z and resources.7z must be in the assets for the resources path to
		// be returned; if either is missing, the empty string is returned.
		if(FileManager.getInstance().isAssetsFileExist(context_, "libtuyoogame.so.7z") && FileManager.getInstance().isAssetsFileExist(context_, "resources.7z")){
			return FileManager.getInstance().getGameResourcesPath(context_);
		}else{
			return "";
		}
	}

	public static boolean isInstalled(String packageName){
		boolean isInstalled = false;
		PackageManager pm = context_.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);        
        for(PackageInfo p : packageInfos){
            // Exact, case-sensitive match; a null name never matches, so it yields false.
            if(packageName != null && packageName.equals(p.packageName)){
            	isInstalled = true;
            	break;
            }
        }
		return isInstalled;
	}

	/**
	 *  @return true indicate wexin is install, false indicate not install
	 */
	public static boolean isWXAppInstalled() {
		// Checks the package name com.tencent.mm exactly, through isInstalled.
		return isInstalled("com.tencent.mm");
    }
	
	public static String getGameConfig(){
		// The game config is returned as a JSON string built from SystemInfo's JSON object.
		return SystemInfo.getInstance().getGameConfigJson().toString();
	}

    public static String getMetaDataValue(String key){
        // Reads the key through GameActivity, so context_ must be that activity.
        return ((GameActivity)context_).getMetaData(key);
    }
//////////////////////////
//  SDKManager方法调用   //
//////////////////////////
	public static String getLoginTypes() {
		// The SDK's login types come back as a JSON array string, e.g. a list of two names becomes
		// a JSON array of those two strings, and an empty list becomes [].
		List<String> types = SDKManager.getLoginTypes();
		JSONArray arr = new JSONArray();
		for(String type : types) {
			arr.put(type);
		}
		return arr.toString();
	}

	/**
	 * Handoff slot written on the UI thread and read by the waiting caller of getLastLoginType.
	 */
	private static String _lastLoginType;
	public static String getLastLoginType() {
		final UnityPlayerActivity act = (UnityPlayerActivity) context_;
		Runnable r = new Runnable() {
			public void run() {
				_lastLoginType = SDKManager.getLastLoginType();
				synchronized(this) {
					notify();
				}
			}
		};
		// The caller holds r's monitor while posting, and the UI thread must take the same
		// monitor, since this inside the Runnable is r, to notify; because wait releases that
		// monitor, the notify can't happen before the caller is waiting, and the caller blocks
		// until the value is written.
		synchronized(r) {
			act.runOnUiThread(r);
			try {
				r.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _lastLoginType;
	}

	/**
	 * Handoff slot for hasLocalAccount, filled on the UI thread before the waiting caller is
	 * notified.
	 */
	private static boolean _hasLocalAccount;
	public static boolean hasLocalAccount() {
		final UnityPlayerActivity act = (UnityPlayerActivity) context_;
		Runnable r = new Runnable() {
			public void run() {
				_hasLocalAccount = SDKManager.hasLocalAccount();
				synchronized(this) {
					notify();
				}
			}
		};
		synchronized(r) {
			act.runOnUiThread(r);
			try {
				r.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _hasLocalAccount;
	}

	public static String getTypeName(final String type) {
		final UnityPlayerActivity act = (UnityPlayerActivity) context_;
		// A one-element array local to the call carries the answer out of the Runnable, so
		// concurrent calls do not share a slot as the static fields above do.
		final String[] typeName = new String[1];
		Runnable r = new Runnable() {
			public void run() {
				typeName[0] = SDKManager.getTypeName(type);
				synchronized(this) {
					notify();
				}
			}
		};
		// Same handshake as getLastLoginType; each call reads its own answer.
		synchronized(r) {
			act.runOnUiThread(r);
			try {
				r.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return typeName[0];
	}

	public static String getAppBootParams(){
		// Returns what setBootParams stored, or null if it was never called.
		return appBootParams_;
	}
//////////////////////////
//  SDKManager方法调用   //
//////////////////////////


}

/*
 * Hosts the Unity game as an Android activity and relays platform events to the game through
 * FrameworkHelper and to SDKAPI. onCreate sets up logging and FrameworkHelper, registers this
 * activity as the push observer, reads launch data from the intent, and reports an enter-game
 * event flagged by whether the stored login data is an empty JSON array. Lifecycle callbacks after
 * onCreate forward to SDKAPI and keep the foreground flags. The picture flows (pick and crop,
 * camera, life picture) each start an activity for result, and onActivityResult routes the results
 * by request code. Saved bitmaps go through resaveBitmap, and the game hears about most results
 * after a 100 ms delay on the UI thread. Orientation changes the game requests set a flag that is
 * reported back after the configuration change.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.PicUriUtil;
import com.alritra.framework.util.ScreenLock;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.libs.sdk.SNSDelegate;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class GameActivity extends UnityPlayerActivity
implements TYPushManager.TYPushObserver
{
	/**
	 * Results with a request code not matched in onActivityResult go to SDKAPI, so this code and
	 * the ones below must stay distinct from each other and from any other activity this class
	 * starts.
	 */
	private final int OPEN_CAMERA_CODE = 1001;
	private static String TAG = "GameActivity";
	
	/**
	 * Created in onCreate before any onResume; acquired in onResume and released in onPause.
	 */
	ScreenLock screenLock_;

    /**
     * Starts true, so changeViewMode assumes the activity begins in landscape; only changeViewMode
     * updates it, not actual rotations.
     */
    private boolean isLandscape_ = true;
    /**
     * 0 for landscape and 1 for portrait, kept in step with isLandscape_ by changeViewMode.
     */
    private int viewModeID_ = 0;
    /**
     * Set by changeViewMode and cleared in onFinishViewChanged, so only orientation changes the
     * game asked for are reported back to it.
     */
    boolean gameChangeViewModeFlag_ = false;
    
    private final String BI_EVENT_ID_ENTER_GAME = "10001";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before anything else runs, so every report made during startup goes to this server.
		LogManager.getInstance().setBiServer("http://bi-server.example/");
		// FrameworkHelper gets the activity before the superclass setup and before
		// FrameworkHelper.init.
		FrameworkHelper.setContext(this);
		super.onCreate(savedInstanceState);
		
        hideNavigationBar();
        
		screenLock_ = new ScreenLock(this);
		
		FrameworkHelper.init();
		TYPushManager.getInstance().setObserver(this); // 设置推送消息需要的回调
		
		String content = LightModeHelper.getInstance().getLoginData();
		// Becomes 1 only when the login data parses as a JSON array with no entries; a parse
		// failure leaves 0, so the user is reported as not new.
		int isNew = 0;
		try {
			if ((new JSONArray(content)).length() == 0) {
				isNew = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		FrameworkHelper.setIsForeGround(true);
		FrameworkHelper.setIsGameForeGround(true);
		
		// The intent's data URI becomes the scheme data and its "tuyoofishcmd" string extra the
		// boot parameters; both are null when absent.
		ParseSchemeUrl(getIntent());
		ParseBootParams(getIntent());
		
		// Enabled from SystemInfo before the report below, so the enter-game event obeys the BI
		// switch.
		LogManager.getInstance().setEnable(SystemInfo.getInstance().isBIOpen());
		LogManager.getInstance().reportLog(BI_EVENT_ID_ENTER_GAME, isNew != 0 ? "1" : "0");
		android.util.Log.d("BI_EVENT_ID_ENTER_GAME", isNew!=0?"true":"false");

		// Fills info_ once; getMetaData reads it later.
		getApplicationXml();
	}
	
	/**
	 * On API 19 and up hides the navigation and status bars in sticky immersive mode; on 14 to 18
	 * only the navigation bar is hidden; below 14 nothing changes. It runs again on every resume.
	 */
	@SuppressLint("NewApi")
	private void hideNavigationBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.setAttributes(params);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			window.setAttributes(params);
		}
	}

	
	private void ParseSchemeUrl(Intent intent)
	{
		FrameworkHelper.setSchemeData(intent.getData());
	}
	
	private void ParseBootParams(Intent intent)
	{
		FrameworkHelper.setBootParams(intent.getStringExtra("tuyoofishcmd"));
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without setIntent, getIntent below would still return the launch intent and the new
		// scheme data and boot parameters would be missed.
		this.setIntent(intent);
		SDKAPI.getIns().onNewIntent(intent);
		
		ParseSchemeUrl(getIntent());
		ParseBootParams(getIntent());
		
	}
	
	/**
	 * Null until getApplicationXml runs in onCreate, and stays null if that lookup fails.
	 */
	private ApplicationInfo info_ = null;
	
	/**
	 * True from onPause until the next onResume.
	 */
	private boolean isPause_ = false;
	
	@Override
	protected void onPause() {
		Log.d(TAG, ">>onPause");
		super.onPause();
		MobclickAgent.onPause(this);
		screenLock_.releaseLock();
		
		isPause_ = true;
		
		// Both flags are cleared here, but onResume sets only the general one;
		// setIsGameForeGround(true) is called only in onCreate.
		FrameworkHelper.setIsForeGround(false);
		FrameworkHelper.setIsGameForeGround(false);
		
		SDKAPI.getIns().onActivityPause(this);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, ">>>onResume");
		super.onResume();
		
		MobclickAgent.onResume(this);
		screenLock_.acquireLock();
		
		hideNavigationBar();

		isPause_ = false;
		
		FrameworkHelper.setIsForeGround(true);
		
		SDKAPI.getIns().onActivityResume(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, ">>>onDestroy");
		super.onDestroy();
		
		SDKAPI.getIns().onActivityDestroy(this);
	}

	@Override
	public void onStart() {
		Log.d(TAG, ">>>onStart");
		super.onStart();
		
		SDKAPI.getIns().onActivityStart(this);
	}

	@Override
	public void onStop() {
		Log.d(TAG, ">>>onStop");
		super.onStop();
		
		SDKAPI.getIns().onActivityStop(this);
	}

	@Override
	public void onRestart() {
		Log.d(TAG, ">>>onRestart");
		super.onRestart();
		
		SDKAPI.getIns().onActivityRestart(this);
		
		// The push observer, set in onCreate, is set again when the activity comes back from being
		// stopped.
		TYPushManager.getInstance().setObserver(this); // 设置推送消息需要的回调
	}

	@Override
	public void onReceivePushMsg(String message, String extra, String payload, int state) {
		// Each string that fails Validator becomes "", so the game never receives null; for
		// example a null extra turns into "|TYPUSH" after the marker below.
		String msg = message;
		if (!Validator.isValidString(msg))
			msg = "";
		String key = extra;
		if (!Validator.isValidString(key))
			key = "";
		String payloadText = payload;
		if (!Validator.isValidString(payload))
			payloadText = "";
		key += "|TYPUSH"; // 增加一个"|TYPUSH"的标示
		final String finalMsg = msg;
		final String finalKey = key;
		final String finalPayload = payloadText;
		// FrameworkHelper is called on the UI thread whatever thread delivered the push.
		this.runOnUiThread(new Runnable(){
		    public void run(){
		    	FrameworkHelper.onHandleRemoteNotification(finalMsg,finalKey, finalPayload, state);
		    }
		});
		
	}
	
	public int getViewModeID()
	{
		return viewModeID_;
	}
	
	public void setViewModeID(int id)
	{
		 viewModeID_ = id;
	}
	
	// mode: landscape=0 portrait=1 横竖屏互换=2
	public void changeViewMode(int mode)
	{	
		// The flag is set even when nothing is requested, for example mode 0 while already
		// landscape, or an unknown mode; no configuration change then follows, so it stays set
		// until the next one. Mode 2 toggles: from landscape it requests portrait and sets
		// viewModeID_ to 1.
		gameChangeViewModeFlag_ = true;
		
		if(mode == 2) {
			if(!isLandscape_) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isLandscape_ = true;
				
				setViewModeID(0);	
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isLandscape_ = false;
				
				setViewModeID(1);
			}
		} else {
			if(mode == 0 && !isLandscape_) {				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);				
				
				isLandscape_ = true;
				
				setViewModeID(0);
			}
			if(mode == 1 && isLandscape_) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);				
				
				isLandscape_ = false;
				
				setViewModeID(1);
			}			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
        SDKAPI.getIns().onConfigurationChanged(newConfig);
		
		Log.d(TAG, "onConfigurationChanged====================");
		
		// The Handler is bound to the main thread this callback runs on, and the 100 ms delay lets
		// the new layout settle before the game is told.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onFinishViewChanged();
			}
		}, 100);
	}
	
	public void onFinishViewChanged()
	{
		Log.d(TAG, "onFinishViewChanged====================");
		
		this.runOnUiThread(new Runnable(){
		    public void run(){
		    	// The value sent is 1 while isLandscape_ is true and 0 otherwise, the reverse of
		    	// the numbering changeViewMode takes.
		    	int mode = isLandscape_?1:0;
		    	if (gameChangeViewModeFlag_)
		    	{
		    		FrameworkHelper.onChangeViewMode(mode);
		    	}
		    	
		    	gameChangeViewModeFlag_ = false;
		    }
		});
	}
	
	/**
	 * Directory from pickAndResavePhoto where the cropped image is saved.
	 */
	private String pickSavePath_ = null;
	private static final int IMAGE_REQUEST_CODE = 10010;
	private static final int CUTIMAGE_REQUEST_CODE = 10011;
    /**
     * pickImagePurpose_ defaults to 0, which equals this value. Only a different purpose
     * (pickAndResavePhoto's) sends a crop result to resaveBitmap.
     */
    private final int PICK_IMG_SDK_CUSTOM_AVATAR = 0;
    /**
     * Set only by pickAndResavePhoto; any non-zero purpose sends the crop result to resaveBitmap.
     */
    private final int PICK_IMG_GAME_RESAVE = 1;

	/**
	 * Starts pick, then crop, then save: the picked image goes to startPhotoZoom, and the crop
	 * result is saved under saveDir and reported with finishPickSave. If no app handles the pick
	 * intent, nothing starts and the game gets no callback.
	 */
	public void pickAndResavePhoto(final String saveDir)
	{
		pickSavePath_ = saveDir;
		pickImagePurpose_ = PICK_IMG_GAME_RESAVE;
		
		Intent intent = new Intent();  
		intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode is " + resultCode);
		
		if (requestCode == OPEN_CAMERA_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// With no output URI given, the camera returns a thumbnail bitmap in the "data"
				// extra. resaveBitmap returns "" on failure, so success means a non-empty path.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				String savePath = resaveBitmap(cameraSaveDir_, bitmap);
				boolean success = (savePath.length() > 0);
				finishOpenCamera(success, savePath);
			} else {
				// On cancel the game is told at once, without the delay, and gets the directory
				// rather than a file path.
				FrameworkHelper.onFinishOpenCamera(false, cameraSaveDir_);
			}
		}
		else if (requestCode == USER_POST_LIFE_PIC && resultCode == RESULT_OK){
        		if (null != data) {
        			Uri selectedImage = data.getData();  

        			// The DATA column gives the file path, which SNSDelegate uploads.
        			String[] filePathColumn = { MediaStore.Images.Media.DATA };

        			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        			// No row or no data column gives no path, and the upload then fails.
        			String picturePath = null;
        			if (cursor != null) {
        				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        				if (cursor.moveToFirst() && columnIndex >= 0) {
        					picturePath = cursor.getString(columnIndex);
        				}
        				cursor.close();
        			}

					SNSDelegate.getInstance().postLifePicByPath(picturePath);
        		}
		}
		else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK){
				// Shared by setUserCustomAvatar and pickAndResavePhoto; pickImagePurpose_ decides
				// what the crop result does.
				Uri uri = getSelectedPicUri(data);
				if (null != uri) {
					startPhotoZoom(uri);
                }else{
                	Log.e(TAG, "the uri is null!!!");
                }
		}
		else if (requestCode == CUTIMAGE_REQUEST_CODE && resultCode == RESULT_OK){
				// 处理结果
                if(null != data) {
                    //裁剪完毕，可以获取相应的 bitmap
	                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

		                // On API 23 and up the crop wrote to getTempUri's file, so the same path
		                // is rebuilt here. With writable path W this is
		                // W/fish//<cropPicPath_>user_new_head.jpg. If the file is missing, nothing
		                // is reported.
		                String backPath = getTempDir();
		                backPath += "user_new_head.jpg";
		                File file = new File(backPath);
		                if(file.exists())
		                {
			                if (pickImagePurpose_ == PICK_IMG_SDK_CUSTOM_AVATAR) {
				                SNSDelegate.getInstance().setUserAvatarByDir(backPath);
			                } else {
				                // 游戏挑选的图片, 另存到游戏给的目录
				                String savePath = resaveBitmap(pickSavePath_, BitmapFactory.decodeFile(backPath));
				                finishPickSave(savePath.length() > 0, savePath);
			                }
		                }

	                }else{
		                // Below API 23 the crop returns the bitmap in the "data" extra because
		                // startPhotoZoom sets return-data; missing extras end the flow with no
		                // callback.
		                Bundle extras = data.getExtras();
		                if (null != extras) {
			                Bitmap bitmap = extras.getParcelable("data");

			                if (null == bitmap) {
				                Log.e(TAG, "获取自定义图片数据有误");
				                Toast.makeText(this, IR.string.cut_image_error, Toast.LENGTH_SHORT).show();
			                } else if (pickImagePurpose_ == PICK_IMG_SDK_CUSTOM_AVATAR) {
                                // 挑选图片的目的是为sdk自定义头像,无需保存到文件
                                SNSDelegate.getInstance().setUserAvatarByFile(bitmap);
                            }else {
				                String savePath = resaveBitmap(pickSavePath_, bitmap);
				                boolean success = (savePath.length() > 0);
				                finishPickSave(success, savePath);
			                }
		                }
	                }
                }
				else 
	            {
	                Log.e(TAG, "剪裁图片有误");
	                Toast.makeText(this, IR.string.cut_image_cancel, Toast.LENGTH_SHORT).show();
	            }
		}
		else {
			// Every other result, including non-OK results for the picture codes, goes to SDKAPI.
			SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
		}
	}	
	
	private String cameraSaveDir_ = null;
	/**
	 * Records saveDir for the result; if no camera app resolves, nothing starts and the game is
	 * not called back.
	 */
	public void openCamera(String saveDir)
	{
		Log.d(TAG, "open camera in game activity");
		cameraSaveDir_ = saveDir;
		
		//生成Intent传入MediaStore.ACTION_IMAGE_CAPTURE, 调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, OPEN_CAMERA_CODE);
        }
	}
	
	private void finishPickSaveInternal(boolean success, String savePath)
	{
		this.runOnUiThread(new Runnable(){
		    public void run(){
		    	FrameworkHelper.onFinishPickResave(success, savePath);
		    }
		});
	}

	/**
	 * The Handler runs on the main thread that delivered onActivityResult; after 100 ms the notice
	 * is posted to the UI thread for FrameworkHelper.
	 */
	private void finishPickSave(final boolean success, final String savePath)
	{
		// 延迟100ms后再通知游戏
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finishPickSaveInternal(success, savePath);
			}
		}, 100);
	}
	
	private void finishOpenCameraInternal(boolean success, String savePath)
	{
		this.runOnUiThread(new Runnable(){
		    public void run(){
		    	FrameworkHelper.onFinishOpenCamera(success, savePath);
		    }
		});	
	}

	/**
	 * Same 100 ms delay as finishPickSave, used only when the camera succeeds.
	 */
	private void finishOpenCamera(final boolean success, final String savePath)
	{
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finishOpenCameraInternal(success, savePath);
			}
		}, 100);
	}
	
	/**
	 * Random per activity instance and fixed for its lifetime, so the crop output path and the
	 * path read back match.
	 */
	private String cropPicPath_ = UUID.randomUUID().toString()+".jpg";

	private String resaveBitmap(String saveDir, Bitmap bitmap)
	{
		String path = null;
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.US).format(new Date());
		// Builds saveDir/IMG_<yyyyMMdd_HHmmss>.png, so two saves in the same second get the same
		// name.
		path = saveDir + File.separator + "IMG_" + timeStamp + ".png";
		
		FileManager fileManager = FileManager.getInstance();
		fileManager.setContext(this);
		
		// A file that cannot be created gives "", which callers treat as failure.
		boolean created = fileManager.createFile(path);
		if (!created)
		{
			return "";
		}

		FileOutputStream out = null;
        try {
             out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } 
        catch (Exception e) 
        {
        	// A failure while writing also gives ""; a failed flush is only printed and the path
        	// is still returned.
        	path = "";
        } 
        finally 
        {
		   try {
			   if (out != null) 
			   {
				   out.close();
			   }
		   } catch (IOException e) {
				e.printStackTrace();
		   }
		}
		
		return path;
	}

	
	private static final int USER_POST_LIFE_PIC = 10012;
	/**
	 * The result is handled in onActivityResult under USER_POST_LIFE_PIC and uploaded by path.
	 */
	public void postLifePic()
	{

		Intent i = new Intent();
		i.setType("image/*");					
		i.setAction(Intent.ACTION_GET_CONTENT);
		
		startActivityForResult(i, USER_POST_LIFE_PIC);
	}

    // 挑选图片的目的, PICK_IMG_SDK_CUSTOM_AVATAR 为sdk自定义头像
    private int pickImagePurpose_;

    /**
     * The crop result goes to SNSDelegate as the user's avatar and is not saved for the game.
     */
    public void setUserCustomAvatar() {
        pickImagePurpose_ = PICK_IMG_SDK_CUSTOM_AVATAR;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

	private Uri getSelectedPicUri(Intent data)
	{
		// Below API 19 this URI is returned unchanged.
		Uri thePicUri = data.getData();

		// 4.4及以上将图片uri转换为真实文件路径的uri
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// On API 19 and up, a valid path to an existing file becomes a file URI; a valid path
			// whose file is missing keeps the original URI; no path returns null and no crop
			// starts.
			String path = PicUriUtil.getPath(this, thePicUri);
				if (Validator.isValidString(path)) {
					Log.d(TAG, "In Android 4.4, photo(upload) real path is " + path);
					File f = new File(path);
					if (!f.exists()) {
						Log.e(TAG, "In Android 4.4, photo(upload)'s real path is not right!!!!!");
					}
					else{
						thePicUri = Uri.fromFile(f);
					}
				} else {
					Log.e(TAG, "In Android 4.4, photo(upload)'s real path is null");
					return null;
				}
		}
		return thePicUri;
	}
	
	/**
	 * Asks for a square 1:1 crop scaled to 128 by 128; on API 23 and up it also sets an output
	 * file, which onActivityResult reads instead of the returned bitmap.
	 */
	public void startPhotoZoom(Uri uri) {
		
        Log.d(TAG, "startPhotoZoom: pic uri is " + uri.toString());

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        }
        startActivityForResult(intent, CUTIMAGE_REQUEST_CODE);
    }


    private String getTempDir() {
        SystemInfo systemInfo = SystemInfo.getInstance();
        //获取游戏json配置文件
        systemInfo.getGameConfigJson();
        //获取路径放到dir中
        String dir = FileManager.getInstance().getWritablePath(true);
        // With writable path W the directory is W/fish/; when it exists or is created, the random
        // crop name follows, giving W/fish//<cropPicPath_>.
        dir += "/fish/";

        //如果指定路径的文件夹没有创建，则创建; 创建失败时只返回目录
        if (FileManager.getInstance().createDir(dir) || new File(dir).isDirectory()) {
            dir = dir + File.separator + cropPicPath_;
        }

        return dir;
    }

    private Uri getTempUri() {
        // Appends the name straight onto getTempDir's result; onActivityResult builds the
        // identical path to read the crop.
        String path = getTempDir() + "user_new_head.jpg";
        return Uri.fromFile(new File(path));
    }



	private void getApplicationXml()
	{
		try {
			// Meta data is loaded once in onCreate. If loading fails, info_ is null and
			// getMetaData returns "", as it does for a key the manifest does not hold.
			info_ = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			info_ = null;
			e.printStackTrace();
		}
	}
	
	public String getMetaData(String name)
	{
		// Any stored type is returned through toString, so an integer value 5 gives "5".
		if(info_ != null && info_.metaData != null && info_.metaData.get(name) != null)
			return info_.metaData.get(name).toString();
		return "";
	}

    public void hideSplashView() {

    }


}

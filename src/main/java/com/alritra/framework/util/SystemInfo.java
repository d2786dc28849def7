/*
 * Collects device, telephony, memory, CPU and network facts into one shared instance and turns
 * them into JSON for the game framework. gatherInfo must run first: it loads the game config
 * assets into gameConfigJson_ and caches the Build, CPU and memory values. getAllStaticInfo then
 * refreshes the telephony fields and writes everything into that same JSONObject.
 * getRealTimeDynamicInfo builds a fresh object on each call from the battery level, which the
 * battery receiver keeps current, and from live ConnectivityManager queries. setContext must be
 * called before any method that reads context_.
 */
package com.alritra.framework.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.libs.tools.FlymeUtils;
import com.alritra.libs.tools.MIUIUtils;
import com.alritra.main.FrameworkHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {
	static String TAG = "SystemInfo";
	/**
	 * The only instance, created when the class loads; the private constructor keeps it unique, so
	 * the battery receiver's getInstance() call updates this same object.
	 */
	static SystemInfo instance_ = new SystemInfo();
	
	private Context context_ = null;

	private String model_, brand_, manufacture_;	
	private String phoneNumber_, deviceId_, macAddress_;
	private String cpuInfo_;
	private double totalMemSize_;
	private int carrierType_ = CarrierType.UNKNOWN_CARRIER;
	
	private String schemeFrom_ 	 = "";
	private String schemeParams_ = "";
	private String schemeID_ 	 = "";
	private String schemeContent_= "";

	private boolean isMIUI_;
	private boolean isFlyme_;

	/**
	 * Starts at 100, so the dynamic info reports a full battery until the receiver has seen a
	 * battery broadcast.
	 */
	private float batteryLevel_ = 100.0f;

	/**
	 * Once non-null, getGameConfig treats the config as loaded and skips the assets;
	 * setGameConfigJson can preload it this way.
	 */
	private JSONObject gameConfigJson_ = null;
	
	private SystemInfo() {
		phoneNumber_ = "0";
	}
	
	public static SystemInfo getInstance() {
		return instance_;
	}
	
	public void setContext(Context context) {
		context_ = context;
	}

	public int getCarrierType() {
		return carrierType_;
	}
	
	public void setCarrierType(int carrierType) {
		carrierType_ = carrierType;
	}

	public float getBatteryLevel() {
		return batteryLevel_;
	}
	
	public void setBatteryLevel(float level) {
		batteryLevel_ = level;
	}

	public JSONObject getGameConfigJson() {
		return gameConfigJson_;
	}
	
	public void setGameConfigJson(JSONObject jsonObj) {
		gameConfigJson_ = jsonObj;
	}
	
	/**
	 * Loads the config in two steps: src/frame.json names, under gameConfigPath, a second asset
	 * whose JSON becomes gameConfigJson_, with an os tag, a composed clientId and LogManager's
	 * static BI fields added. FrameworkHelper.onInitSystemInfo gets the frame text either way,
	 * with the config JSON on success or an empty string on failure.
	 */
	private void getGameConfig() {
		if (gameConfigJson_ != null) {
			return;
		}
		String frameConfig = FileManager.getInstance().readFileFromAssetsWithContext(context_, "src/frame.json");
		try {
			JSONObject jsonObjFrame = new JSONObject(frameConfig);
			String gameConfigPath = jsonObjFrame.optString("gameConfigPath");
			String gameConfigJsonStr = FileManager.getInstance().readFileFromAssetsWithContext(context_, gameConfigPath);

			JSONObject json = new JSONObject(gameConfigJsonStr);
			String client_default = json.optString("client_default");
			String paychannel_default = json.optString("paychannel_default");
			String special_default = json.optString("special_default");
			String main_channel_default = json.optString("main_channel_default");
			String sub_channel_default = json.optString("sub_channel_default");
			String external_version = json.optString("externalVersion");
			// optString yields "" for absent keys, so a missing field leaves an empty segment;
			// externalVersion 1.2 and defaults c, p, s, m, n give Android_1.2_c.p.s.m.n.
			String clientId = "Android"+"_"+external_version+"_"+client_default+"."+paychannel_default+"."+special_default+"."+main_channel_default+"."+sub_channel_default;
			json.put("os", "Android");
			json.put("clientId", clientId);
			
			// A key that is absent from this map reads as null, and JSONObject.put with a null
			// value leaves that key out of the config.
			HashMap<String,String> info = LogManager.getInstance().getStaticBiInfo();
			String cloud_id = info.get("cloud_id");
			String game_id = info.get("game_id");
			String device_id = info.get("device_id");
			String phone_maker = info.get("phone_maker");
			String phone_model = info.get("phone_model");
			String phone_carrier = info.get("phone_carrier");
			json.put("cloud_id", cloud_id);
			json.put("game_id", game_id);
			json.put("device_id", device_id);
			json.put("phone_maker", phone_maker);
			json.put("phone_model", phone_model);
			json.put("phone_carrier", phone_carrier);
			
			gameConfigJson_ = json;
		} catch (Exception e) {
			// Any failure, such as an unreadable asset or malformed JSON, leaves an empty object,
			// so later puts have a target and the load is not retried.
			gameConfigJson_ = new JSONObject();
			FrameworkHelper.onInitSystemInfo(frameConfig, "");
			e.printStackTrace();
			return;
		}
		if(gameConfigJson_ != null)
		FrameworkHelper.onInitSystemInfo(frameConfig, gameConfigJson_.toString());
	}
	
	/**
	 * Must run after setContext and before getAllStaticInfo, which writes into gameConfigJson_ and
	 * reports the CPU and memory values cached here.
	 */
	public void gatherInfo() {
		getGameConfig();
		
		model_ = Build.MODEL;
		brand_ = Build.BRAND;
		manufacture_ = Build.MANUFACTURER;	
		cpuInfo_ = getCpuInfo();
		totalMemSize_ = getTotalMemory();	
		isMIUI_ = MIUIUtils.isMIUI();
		isFlyme_ = FlymeUtils.isFlyme();
	}
	
	/**
	 * Joins each trimmed line of /proc/cpuinfo with a trailing |, so "processor : 0" and "Hardware
	 * : X" give "processor : 0|Hardware : X|". An IOException returns whatever was read so far,
	 * possibly "".
	 */
	String getCpuInfo() {	  
		  String cpuInfo = "";
		  String line = "";
		  try {
		    Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
		    InputStreamReader reader = new InputStreamReader(process.getInputStream());
		    LineNumberReader input = new LineNumberReader(reader);
		    while (line != null){
		    	line = input.readLine();
			    if (line != null){
			    	cpuInfo += line.trim();
			    	cpuInfo += "|";
			    }
		    }
		    input.close();
		    process.destroy();
		  }
		  catch (IOException ex) {
			  ex.printStackTrace();
		  }
		  return cpuInfo;
	}
	
	/** 
     * 获取系统总内存 
     *  
     * @return 总内存大单位为MB，读取失败时为-1。 
     */  
    public long getTotalMemory() {  
        String memInfoPath = "/proc/meminfo";  
        try {  
            FileReader fr = new FileReader(memInfoPath);  
            BufferedReader br = new BufferedReader(fr, 8192);  
            String memoryLine = br.readLine();  
            // The first meminfo line reads like "MemTotal:  3882040 kB": the whitespace split puts
            // the kB count at index 1, and integer division by 1024 gives 3791 MB. An empty file
            // gives 0.
            long totalMemorySize = memoryLine != null ? Integer.valueOf(memoryLine.split("\\s+")[1]).intValue() / 1024 : 0;  
            br.close();  
            return totalMemorySize;  
        } catch (IOException e) {  
            return -1;  
        }  
    } 
    
	/**
	 * Re-reads the carrier, device id, line number and Wi-Fi MAC on every call. When
	 * getLine1Number throws, phoneNumber_ keeps the "0" set just before it.
	 */
	private void getTelephoneInfo() {
		 TelephonyManager tm = (TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE);
		 setCarrierType(CarrierType.toCarrierType(tm.getSimOperator()));
		 deviceId_ = tm.getDeviceId();
		 phoneNumber_ = "0";
		 try{
			 phoneNumber_ = tm.getLine1Number(); 
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		WifiManager wifiManager = (WifiManager) context_
				.getSystemService(Context.WIFI_SERVICE);
		// 取得MacAddress
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macAddress_ = wifiInfo.getMacAddress();
	}
	
	/**
	 * Writes into the cached config object rather than a new one, so repeated calls overwrite the
	 * same keys, and "os" becomes lowercase "android" here. If gatherInfo never ran,
	 * gameConfigJson_ is null, the first put throws, and the catch returns "".
	 */
	public String getAllStaticInfo() {
		getTelephoneInfo();
		try {
			gameConfigJson_.put("os", "android");
			gameConfigJson_.put("brand", brand_);
			gameConfigJson_.put("model", model_);
			gameConfigJson_.put("manufacture", manufacture_);
			gameConfigJson_.put("phoneNumber", phoneNumber_);
			gameConfigJson_.put("imei", deviceId_);
			gameConfigJson_.put("carrierType", carrierType_);
			gameConfigJson_.put("macAddress", macAddress_);
			gameConfigJson_.put("cpuInfo", cpuInfo_);
			gameConfigJson_.put("totalMemSize", totalMemSize_);
			gameConfigJson_.put("hasAlritraDB", AlriTra.hasAlritraDB(context_));
			gameConfigJson_.put("isMIUI", isMIUI_);
			gameConfigJson_.put("isFlyme", isFlyme_);
			gameConfigJson_.put("schemeFrom", schemeFrom_);
			gameConfigJson_.put("schemeParams", schemeParams_);
			gameConfigJson_.put("schemeID", schemeID_);
			gameConfigJson_.put("schemeContent", schemeContent_);
			String jsonStr = gameConfigJson_.toString();
			Log.d(TAG, "getAllStaticInfo="+jsonStr);
			
			return jsonStr;
		} catch (Exception e) {
			e.printStackTrace();		
		}
		
		return "";
	}
	public boolean isBIOpen(){
		boolean result = FrameworkHelper.isBIOpen();
		Log.d(TAG,"bing isbiopen?  result is " + result);
		return result;
	}
	
	
	/**
	 * Builds a new object on each call, so the result reflects the current state; a JSONException
	 * keeps only the fields added before it.
	 */
	public String getRealTimeDynamicInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("batteryLevel", batteryLevel_);
			json.put("isNetworkConnected", isNetworkConnected());
			json.put("isMobileConnected", isMobileConnected());
			json.put("isWIFIConnected", isWIFIConnected());
			json.put("is2GNetwork", is2GNetwork());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = json.toString();
		Log.d(TAG, "getRealTimeDynamicInfo result is " + result);
		return result;
	}

	public BroadcastReceiver batteryActionReceiver_  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	    	// level and scale default to 0 and 100 when absent; level 45 with scale 50 gives 45 /
	    	// 50 * 100 = 90.0 percent.
	    	int level = intent.getIntExtra("level", 0);
	    	int scale = intent.getIntExtra("scale", 100);
	    	SystemInfo.getInstance().setBatteryLevel(level * 1.0f / scale * 100);
		}
	};

	/**
	 * Reports whether the active network is available; a missing ConnectivityManager or no active
	 * network gives false.
	 */
	public boolean isNetworkConnected() {  
        ConnectivityManager connectivity = (ConnectivityManager) context_.getApplicationContext()
        		.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null) {  
            return false;  
        } else {  
            NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();  
            if (netWorkInfo == null) {  
                return false;  
            }  
            return netWorkInfo.isAvailable();  
        }  
    }  
  
    /**
     * Checks the mobile entry whether or not it is the active network, and tests only
     * availability, not connection.
     */
    public boolean isMobileConnected() {  
        ConnectivityManager connectivity = (ConnectivityManager) context_.getApplicationContext()
        		.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null) {  
        	return false;  
        } else {  
            NetworkInfo netWorkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
            if (netWorkInfo == null) {  
            	return false;  
            }  
            return netWorkInfo.isAvailable();  
        }
    } 
  
    /**
     * Unlike the mobile check, Wi-Fi must be both available and connected.
     */
    public boolean isWIFIConnected() {  
        ConnectivityManager connectivity = (ConnectivityManager) context_.getApplicationContext()
        		.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null) {  
        	return false;  
        } else {  
            NetworkInfo netWorkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
            if (netWorkInfo == null) {  
            	return false;  
            }  
            return netWorkInfo.isAvailable() && netWorkInfo.isConnected();  
        }
    } 

	@SuppressLint("NewApi")
	public boolean is2GNetwork() {  
	    ConnectivityManager connectivity = (ConnectivityManager) context_.getApplicationContext()
	    		.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (connectivity == null) {
			return false;
        } else {  
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();  
            if (activeNetInfo == null) {  
                return false;  
            } else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                    || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE  
                    || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {  
                return true;
            }
        } 
    
        return false; 
    }
}

/*
 * On a connectivity broadcast, once FrameworkHelper reports the framework loaded, reads the active
 * network and passes whether it is connected and whether it is Wi-Fi to FrameworkHelper. Other
 * actions, and changes before loading, are dropped.
 */
package com.alritra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alritra.framework.util.Log;

public class NetworkChangeReceiver
extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 网络状态切换
		if (intent.getAction() != ConnectivityManager.CONNECTIVITY_ACTION)
		{		
			return;
		}
		
		//判断框架是否加载完成
		if(!FrameworkHelper.isFrameworkLoaded())
		{
			Log.d("NetworkChangeReceiver", "network change: framework not loaded");
			return;
		}
		
		Log.d("NetworkChangeReceiver", "network change: framework loaded");
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives false for both; a connected mobile network gives true, false.
		boolean isConnected = (activeNetInfo != null && activeNetInfo.isConnected());
		boolean isWifi = (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
		
		FrameworkHelper.onNetworkStateChanged(isConnected, isWifi);
	}
}

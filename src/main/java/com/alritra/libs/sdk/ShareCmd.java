/*
 * Turns a share request into one of four SNSDelegate share calls, chosen by shareType: url, pic,
 * mini or launchMini. title, content and type are read for every request, and type is passed to
 * each call as the scene value. An unknown shareType does nothing. Exceptions inside the dispatch
 * are logged and dropped.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.FileManager;
import com.alritra.framework.util.Log;
import com.alritra.framework.util.Validator;

import java.util.Map;

class ShareCmd implements SDKCmd{

	
	@Override
	public void run(Map<String, Object> map) {		
		Log.d(TAG, "map is " + map.toString());
		String shareTitle = map.get("title").toString();
		String shareContent = map.get("content").toString();
		// type is read before the try, so a missing title, content or type throws to the
		// dispatcher instead of reaching the catch below.
		int shareSceneToWeiXin = Integer.valueOf(map.get("type").toString());
		
		try
		{
			// A missing shareType throws here and lands in the catch, which logs it as an unknown
			// type.
			String shareType = map.get("shareType").toString();
			if(shareType.equals("url"))
			{
				String shareUrl = map.get("url").toString();
				// When Validator rejects the url, nothing is shared and nothing is logged.
				if(Validator.isValidString(shareUrl))
				{
					Log.d(TAG,"Share url : " + shareUrl);
					
					//尝试读取shareIcon字段
					String shareIconFullPath = null;					
					// shareIcon is optional, so only its presence is checked before reading it.
					Object shareIcon = map.get("shareIcon");
					if(shareIcon != null)
						shareIconFullPath = shareIcon.toString();
					
					// 如果没有shareIcon或者指定的本地文件不存在则使用默认
					if(shareIconFullPath == null || !Validator.isValidString(shareIconFullPath) ||
						!FileManager.getInstance().isFileExist(shareIconFullPath))
					{
						if(shareIconFullPath != null)
							Log.d(TAG,"Share url with iconPath but iconPath not exists : " + shareIconFullPath);
						SNSDelegate.getInstance().weixinShare(shareTitle, shareContent, shareUrl, shareSceneToWeiXin);
					}
					else
					{
						Log.d(TAG,"Share url with iconPath : " + shareIconFullPath);
						SNSDelegate.getInstance().weixinShareWithIconFile(shareTitle, shareContent, shareUrl, shareIconFullPath, shareSceneToWeiXin);
					}
				}
			} 
			else if(shareType.equals("pic"))
			{
				// Unlike url, pic has no fallback; a rejected path is skipped.
				String sharePicFullPath = map.get("pic").toString();
				if(Validator.isValidString(sharePicFullPath))
				{
					Log.d(TAG,"Share pic : " + sharePicFullPath);
					SNSDelegate.getInstance().weixinShareWithPic(sharePicFullPath, shareSceneToWeiXin);
				}
			}
			else if(shareType.equals("mini"))
			{
				// 小程序分享: type is the mini program's version type, shareIcon an optional thumbnail file
				Object shareIcon = map.get("shareIcon");
				// url, appId and path must be present, or the catch below handles the exception.
				SNSDelegate.getInstance().weixinShareMini(shareTitle, shareContent, map.get("url").toString(),
						map.get("appId").toString(), map.get("path").toString(), shareSceneToWeiXin,
						shareIcon == null ? null : shareIcon.toString());
			}
			else if(shareType.equals("launchMini"))
			{
				// launchMini ignores title and content and uses only appId, path and type.
				SNSDelegate.getInstance().weixinLaunchMini(map.get("appId").toString(), map.get("path").toString(), shareSceneToWeiXin);
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG,"unknown Share type.....");
			ex.printStackTrace();
		}
	}	

}

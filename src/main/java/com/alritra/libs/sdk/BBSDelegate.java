/*
 * Single shared object that opens the forum and customer-service screens through AlriTra and acts
 * as their listener. When the user backs out, it reports a show_bbs_cancel_ret command to the
 * script side as a JSON string.
 */
package com.alritra.libs.sdk;

import com.alritra.gamesdk.api.AlriTra;

import org.json.JSONException;

public class BBSDelegate implements AlriTra.showForumListener {

	static final String TAG = "BBSDelegate";
	public AlriTra.showForumListener bbsListener_ = null;
	
	private BBSDelegate() {
		// The listener field points at this same instance, so both show methods hand this object
		// to AlriTra and its onBack receives the back event.
		bbsListener_ = this;
	}
	
	private static BBSDelegate instance_ = new BBSDelegate();
	public static BBSDelegate getInstance()
	{
		return instance_;
	}

	public void showBBS(String parameters)
	{
		AlriTra.showDdzForum(parameters, bbsListener_);
	}
	
	public void showCustomerService()
	{
		AlriTra.showCSWithParent(bbsListener_);
	}
	
	@Override
	public void onBack() {
		JsonWrapper jsonWrapper = new JsonWrapper();
		// If setCmd throws, the stack trace is printed and the JSON string is still sent, just
		// without a "cmd" key.
		try {
			jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.show_bbs_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
	}
}

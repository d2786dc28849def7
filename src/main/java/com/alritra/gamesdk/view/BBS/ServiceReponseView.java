/*
 * Holds one process-wide FrameLayout that the support screens swap their content into. getInstance
 * builds it with the first context it gets; clearReponseView drops it so the next call builds a
 * new one.
 */
package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.widget.FrameLayout;

/**
 *客服回复
 */
public class ServiceReponseView extends FrameLayout {

	private ServiceReponseView(Context context) {
		super(context);
	}

	private static ServiceReponseView responseView = null;

	public static ServiceReponseView getInstance(Context context) {
		if (responseView == null)
			responseView = new ServiceReponseView(context);
		return responseView;
	}

	public static void clearReponseView(Context context) {
		responseView = null;
	}
}

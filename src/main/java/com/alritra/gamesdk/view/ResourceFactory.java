/*
 * Loads images from the alritraRes folder of the app's assets and applies them to Android views as
 * backgrounds, images, left-side icons and pressed/focused state lists, and can also build
 * rounded-rectangle backgrounds. A single shared instance, created through getInstance, keeps the
 * Context used both for opening assets and for dp-to-pixel conversion. Every image-loading path
 * goes through getDrawable, which never returns null and falls back to an empty ColorDrawable. The
 * view setters catch and print exceptions instead of passing them on.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ResourceFactory {

	private static ResourceFactory instance = null;
	/**
	 * Set only by the first getInstance call, so the Context passed to later calls is ignored.
	 */
	private Context context;
	private static Lock lock = new ReentrantLock();
	/**
	 * Asset folder prefix: key "a.png" opens "alritraRes" + separator + "a.png" inside the assets.
	 */
	private final static String res = "alritraRes" + File.separator;

	private ResourceFactory(Context context) {
		this.context = context;
	}

	/**
	 * 获得源文件工厂。
	 * 
	 * @return 源文件工厂。
	 */
	public static ResourceFactory getInstance(Context context) {

		// Fast path with no locking once the instance exists.
		if (instance != null) {
			return instance;
		}

		try {

			lock.lock();

			// 建立实例。
			if (instance == null) {
				instance = new ResourceFactory(context);
			}

		} finally {
			lock.unlock();
		}

		return instance;

	}

	/**
	 * Returns an empty ColorDrawable for a null key or an asset that cannot be opened or decoded.
	 * When high_pic is 1, it sets bounds by treating the intrinsic size as dp, because
	 * setCompoundDrawables draws nothing useful without bounds.
	 */
	public final Drawable getDrawable(String key, int high_pic) {
		if (key == null)
			return new ColorDrawable();

		InputStream inStream = null;
		try {
			// A failed open is only printed, and the stream stays null.
			inStream = context.getResources().getAssets().open(res + key);
		} catch (IOException e) {

			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(inStream, key);
		try {
			// The stream is closed after decoding, whether or not decoding produced a drawable.
			if (inStream != null) {
				inStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (d != null && 1 == high_pic) {
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			SDKLog.e("=============================================");
			SDKLog.e("picname==>" + key + "  width==>" + width);
			SDKLog.e("picname==>" + key + "  height==>" + height);
			SDKLog.e("=============================================");

			// Example: an intrinsic width of 24 becomes ViewUtils.dipToPx(context, 24) pixels.
			d.setBounds(0, 0, ViewUtils.dipToPx(context, width),
					ViewUtils.dipToPx(context, height));
		}
		if (null == d) {
			return new ColorDrawable();
		}
		return d;
	}

	/**
	 * 设置视图背景
	 * 
	 * @param view
	 *            视图。
	 * @param key
	 *            源文件关键字。
	 */
	public final void setViewBackground(View view, String key) {
		// Uses high_pic 0, so no bounds are set, since a background is stretched to the view
		// anyway.
		setViewBackground(view, key, 0);
	}

	/**
	 * 设置视图背景。
	 * 
	 * @param view
	 *            视图。
	 * @param key
	 *            源文件关键字。
	 */
	public final void setViewBackground(View view, String key, int high_pic) {

		try {

			// Any exception is printed, and the view keeps its previous background.
			view.setBackgroundDrawable(getDrawable(key, high_pic));

		} catch (Exception e) {

			e.printStackTrace();

		}
	}
	
	/**
	 * 设置图片视图的图片。
	 * 
	 * @param img
	 *            视图。
	 * @param key
	 *            源文件关键字。
	 */
	public final void setViewBackground(ImageView img, String key, int high_pic) {

		try {

			img.setImageDrawable(getDrawable(key, high_pic));

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * 设置按钮的图标。
	 * 
	 * @param view
	 *            视图。
	 * @param normal
	 *            普通状态下资源文件关键字。
	 * @param down
	 *            按下状态下资源文件关键字。
	 */
	public final void setViewBackground(View view, String normal, String down,
			String disabled, int high_pic) {

		try {

			Drawable normalDrawable = getDrawable(normal, high_pic);
			Drawable downDrawable = getDrawable(down, high_pic);
			Drawable disableDrawable = getDrawable(disabled, high_pic);
			StateListDrawable sel = new StateListDrawable();

			// StateListDrawable picks the first matching entry, so order matters. Enabled+pressed
			// or enabled+focused shows down, other enabled states show normal, and a disabled view
			// shows down when focused, otherwise disabled.
			sel.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, downDrawable);
			sel.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, downDrawable);
			sel.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			sel.addState(new int[] { android.R.attr.state_focused },
					downDrawable);
			sel.addState(new int[] {}, disableDrawable);

			view.setBackgroundDrawable(sel);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * 设置文本视图左侧的图标。
	 * 
	 * @param view
	 *            视图。
	 * @param key
	 *            图标的源文件关键字。
	 */
	public final void setTextViewIcon(TextView view, String key,
			String downKey, String disableKey) {

		try {
			// Loaded with high_pic 1 so the drawable has bounds before setCompoundDrawables.
			Drawable normalDrawable = getDrawable(key, 1);
			view.setCompoundDrawables(normalDrawable, null, null, null);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	public final void setTextColor(TextView view, int color) {
		view.setTextColor(color);
	}

	public final void setRoundViewBorder(View view, int cornerRadius, int color,
			int width) {
		this.setRoundView(view, cornerRadius, color, false, width);
	}

	public final void setRoundView(View view, int cornerRadius, int color) {
		this.setRoundView(view, cornerRadius, color, true, 0);
	}

	/**
	 * @param view
	 * @param cornerRadius
	 *            dp
	 * @param color
	 * @param filled
	 */
	public final void setRoundView(View view, int cornerRadius, int color,
			Boolean filled, int strokeWidth) {
		// The radius is given in dp and converted to pixels, and the same value is used for all
		// eight corner radii.
		int radius = ViewUtils.dipToPx(context, cornerRadius);
		RoundRectShape rr = new RoundRectShape(new float[] { radius, radius,
				radius, radius, radius, radius, radius, radius }, null, null);

		ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
		shapeDrawable.getPaint().setColor(color);
		shapeDrawable.getPaint().setAntiAlias(false);
		if (filled) {
			shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		} else {
			shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
			// The stroke width is applied as raw pixels, with no dp conversion.
			shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
		}

		view.setBackgroundDrawable(shapeDrawable);
	}

	public final void setStateListDrawable(View view, String state_norm,
			String state_click) {
		// Pressed or focused shows state_click, and every other state shows state_norm. The view
		// must be an ImageView, or the cast below throws ClassCastException.
		StateListDrawable sl = new StateListDrawable();
		sl.addState(new int[] { android.R.attr.state_pressed },
				instance.getDrawable(state_click, 0));
		sl.addState(new int[] { android.R.attr.state_focused },
				instance.getDrawable(state_click, 0));
		sl.addState(new int[] {}, instance.getDrawable(state_norm, 0));
		((ImageView) view).setImageDrawable(sl);
	}

}

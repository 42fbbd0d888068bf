/*
 * Writes messages to Logcat under one tag, with the level chosen by number, and can broadcast
 * debug text to a receiver listening on a fixed action.
 */
package com.braronix.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logcat类
 */
public class MLog {
	public static final int V = 0, D = 1, I = 2, W = 3, E = 4;

	private static final String TAG = "qm_sdk";

	private static final int LEVEL = 0;

	/** debug 窗口 */
	public static void debug(Context context, String msg) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.util.debugwindow.DebugBroadcastReceiver");
		broadcastIntent.putExtra("com.util.debugwindow.DebugBroadcastReceiver", msg);
		context.sendBroadcast(broadcastIntent);
	}

	public static void msg(int level, String msg) {
		// With LEVEL at 0 nothing is filtered; raising it drops all lower levels. A level outside
		// 0 to 4 matches no case and logs nothing.
		if (level < LEVEL) {
			return;
		}
		switch (level) {
		case V:
			Log.v(TAG, msg);
			break;
		case D:
			Log.d(TAG, msg);
			break;
		case I:
			Log.i(TAG, msg);
			break;
		case W:
			Log.w(TAG, msg);
			break;
		case E:
			Log.e(TAG, msg);
			break;
		}
	}

	public static void msg(String msg) {
		msg(V, msg);
	}

}

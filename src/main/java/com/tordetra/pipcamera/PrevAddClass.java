/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given context and hands each
 * broadcast's reason to the listener. Nothing arrives until startWatch has run; the listener may
 * be set before or after, since the receiver reads mListener anew at each broadcast.
 */
package com.tordetra.pipcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the Home key through the close-system-dialogs broadcast and tells its listener.
 */
public class PrevAddClass {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private OnHomePressedListener mListener;

	/**
	 * The broadcast's "reason" is "homekey" for the Home key and "recentapps" for its long press.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// Broadcasts without a listener or without a reason are dropped, and any other reason
			// matches neither branch below.
			if (mListener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				mListener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				mListener.onHomeLongPressed();
			}
		}
	};

	public PrevAddClass(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(mReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}

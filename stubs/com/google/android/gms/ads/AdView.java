// Stand-in for Google's ad SDK, which is not rebuilt here: a banner that takes a request,
// logs it under the tag "Ads" and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner request " + request);
	}
}

/*
 * Shows the bitmap held in PipActivity's static field bit in a bare ImageView filling the screen;
 * nothing comes from the intent, and a null bit leaves the view empty.
 */
package com.tordetra.pipcamera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that PipActivity has just saved.
 */
public class ImageSave extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView saved = new ImageView(this);
		saved.setImageBitmap(PipActivity.bit);
		setContentView(saved);
	}
}

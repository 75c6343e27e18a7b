/*
 * On first creation it opens the gallery picker; when the pick returns, onActivityResult copies
 * the chosen image's bytes into the cache file "picked", stores that file's path in the static
 * path field for PipActivity, starts PipActivity and finishes itself whatever the outcome.
 */
package com.tordetra.pipcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: asks for a photo, keeps a private copy of it and opens PipActivity on that copy.
 */
public class MainActivity extends Activity {
	/**
	 * The copy PipActivity decodes. PipActivity deletes this file, so it is never the user's own.
	 */
	public static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance has saved state and skips this, so the picker is not opened a
		// second time.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PipActivity.pick_gallery);
		}
	}

	/**
	 * A cancelled pick opens nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PipActivity.pick_gallery && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			// Every pick overwrites the same cache file.
			File copy = new File(getCacheDir(), "picked");
			try {
				InputStream in = getContentResolver().openInputStream(
						data.getData());
				OutputStream out = new FileOutputStream(copy);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				// path is set only after both streams are closed, so it never names a half-written
				// copy from this pick.
				path = copy.getPath();
				startActivity(new Intent(this, PipActivity.class));
			} catch (IOException e) {
				// A failed copy only logs and starts nothing; the finish below still runs.
				e.printStackTrace();
			}
		}
		// Runs for every result, a cancelled pick or another request code included, so this
		// activity never stays on screen.
		finish();
	}
}

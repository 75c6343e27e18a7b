/*
 * Robolectric tests, with native graphics, of MainActivity's pick flow: one returns the PNG
 * written by PipActivityTest.photo as the picked result and follows the started intent into
 * PipActivity, the other cancels the pick.
 */
package com.tordetra.pipcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void pickedPhotoOpensTheEditorOnAPrivateCopy() throws Exception {
		// setup runs onCreate with no saved state, so the gallery pick has already been started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File photo = PipActivityTest.photo(main);
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(PipActivity.pick_gallery, pick.requestCode);
		// With the started list cleared, any activity found after the result can only come from
		// onActivityResult.
		shadow.clearNextStartedActivities();

		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		Intent open = shadow.getNextStartedActivity();
		assertEquals(PipActivity.class.getName(), open.getComponent().getClassName());
		// The editor must be handed the cache copy, not the picked file itself.
		assertNotEquals(photo.getPath(), MainActivity.path);

		PipActivity editor = Robolectric.buildActivity(PipActivity.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) editor.backimage.getDrawable()).getBitmap();
		// The 64 x 48 photo is expected on screen at 320 x 240, five times each side.
		assertEquals(320, shown.getWidth());
		assertEquals(240, shown.getHeight());
		// The copy is gone once the editor has opened, while the picked original remains.
		assertFalse(new File(MainActivity.path).exists());
		assertTrue(photo.exists());
	}

	@Test
	public void cancelledPickOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.clearNextStartedActivities();
		// A cancelled pick with null data must start nothing.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
	}
}

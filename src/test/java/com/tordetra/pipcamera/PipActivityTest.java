/*
 * Robolectric tests, with native graphics, that drive PipActivity through its views and compare
 * bitmaps. open writes a checkerboard PNG, puts its path in MainActivity.path as the launcher
 * would, and builds the activity into field a, which view, marked and shown then read, so every
 * test calls open, directly or through saveAndFind, before anything else. Touch events come from
 * touch and go through the stub MultiTouchListener; ads and System.exit are observed through the
 * stub ad log and a temporary SecurityManager.
 */
package com.tordetra.pipcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipActivityTest {
	PipActivity a;

	/** A 64 x 48 checkerboard of two colour ramps, written as a PNG file. */
	static File photo(Context context) throws IOException {
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				bmp.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? Color.rgb(x * 4, y * 5, 40)
						: Color.rgb(200, 60, 255 - x * 3));
			}
		}
		File file = new File(context.getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Opens the editor as MainActivity does. */
	void open() throws IOException {
		// The editor reads the photo file directly, with no cache copy in between; photo writes
		// the file anew on every call.
		MainActivity.path = photo(RuntimeEnvironment.getApplication()).getPath();
		a = Robolectric.buildActivity(PipActivity.class).setup().get();
	}

	static Bitmap shown(View v) {
		// Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	View view(int id) {
		return a.findViewById(id);
	}

	/** Whether a selection square or close icon shows; removesquare leaves an empty drawable. */
	boolean marked(int id) {
		Drawable d = ((ImageView) view(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	/**
	 * Builds an event with one pointer per x, y pair, ids 0, 1 and so on, stamped with the current
	 * uptime. For ACTION_POINTER_DOWN the caller packs the pointer index into action, as the
	 * two-finger gesture below does.
	 */
	static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// After the coordinates come meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void eachToolbarItemShowsItsOwnPanelOnly() throws IOException {
		open();
		// Each row pairs a toolbar view with the panel it should reveal; after each click exactly
		// that panel is VISIBLE and the other three are not.
		int[][] toolPanel = { { R.id.gallery, R.id.filter_horizontal },
				{ R.id.background, R.id.bg_horizontal },
				{ R.id.stickers, R.id.stickerhorizontal }, { R.id.blur, R.id.seekbar_lay } };
		for (int[] tool : toolPanel) {
			view(tool[0]).performClick();
			for (int[] other : toolPanel) {
				// other == tool compares the row arrays by reference, which holds because both
				// loops walk the same array.
				assertEquals(other == tool, view(other[1]).getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void stickersGoIntoSlotsAndAreSelectedClosedAndCleared() throws IOException {
		open();
		view(R.id.iconsticker12).performClick(); // icons 11 to 15 reuse slots 0 to 4
		assertEquals(View.VISIBLE, view(R.id.lay_saticker2).getVisibility());
		Bitmap emo12 = BitmapFactory.decodeResource(a.getResources(), R.drawable.emo12);
		// sameAs compares size, config and pixels, so the slot must hold exactly the bitmap
		// decodeResource gives for emo12.
		assertTrue(emo12.sameAs(shown(view(R.id.sticker2))));
		// A newly added sticker starts out selected.
		assertTrue(marked(R.id.stickersquare2));

		// Adding a sticker to slot 1 must deselect the one in slot 2.
		view(R.id.iconsticker1).performClick();
		assertFalse(marked(R.id.stickersquare2));
		// Touching slot 2's square selects it again, clears slot 1's square and shows slot 2's
		// close icon.
		view(R.id.stickersquare2).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		assertFalse(marked(R.id.stickersquare1));
		assertTrue(marked(R.id.sticker_crs2));
		// The touched sticker's layer moves to the end of mainlayout's children, so it is drawn on
		// top.
		ViewGroup layers = (ViewGroup) view(R.id.mainlayout);
		assertSame(view(R.id.lay_saticker2), layers.getChildAt(layers.getChildCount() - 1));

		ViewGroup main = (ViewGroup) view(R.id.main_layout);
		// A touch on main_layout itself, at its bottom-left pixel, must clear both the square and
		// the close icon.
		main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, main.getHeight() - 1));
		assertFalse(marked(R.id.stickersquare2));
		assertFalse(marked(R.id.sticker_crs2));

		// The close icon still handles a click after its drawable is cleared, and removes the slot
		// by making it GONE.
		view(R.id.sticker_crs2).performClick();
		assertEquals(View.GONE, view(R.id.lay_saticker2).getVisibility());
	}

	@Test
	public void frameIconShowsItsFrameOverTheBlurredPhotoMasked() throws IOException {
		open();
		// Frame icon 5 must show drawable s05 as PipActivity.resize renders it, and mask the
		// background with f5.
		view(R.id.bg_img5).performClick();
		Bitmap frame = BitmapFactory.decodeResource(a.getResources(), R.drawable.s05);
		assertTrue(a.resize(frame).sameAs(shown(view(R.id.frame))));
		Bitmap bg = shown(view(R.id.bgimage));
		// The masked background is expected fully clear at its centre and opaque at its corner.
		assertEquals(0, Color.alpha(bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2)));
		int corner = bg.getPixel(0, 0);
		assertEquals(255, Color.alpha(corner));
		Bitmap mask = BitmapFactory.decodeResource(a.getResources(), R.drawable.f5);
		assertNotEquals(mask.getPixel(0, 0), corner); // the photo's colour, not the mask's
	}

	@Test
	public void blurSeekBarRedrawsTheBackgroundAndTakesZeroAsOne() throws IOException {
		open();
		SeekBar bar = (SeekBar) view(R.id.img_seekbar);
		assertEquals(24, bar.getProgress());
		Bitmap at24 = shown(view(R.id.bgimage));
		// setProgress fires the bar's listener, so the background must be redrawn at once.
		bar.setProgress(1);
		Bitmap at1 = shown(view(R.id.bgimage));
		assertFalse(at24.sameAs(at1));
		// Progress 0 must redraw exactly the picture of progress 1, not an unblurred one.
		bar.setProgress(0);
		assertTrue(at1.sameAs(shown(view(R.id.bgimage))));
	}

	@Test
	public void eachFilterShowsItsOwnResultOfThePhotoAndLeavesItUnchanged() throws IOException {
		open();
		// A copy taken before any filter, so the last check can show that no filter changed
		// imagePhoto in place.
		Bitmap photo = a.imagePhoto.copy(Bitmap.Config.ARGB_8888, false);
		int[] fx = { R.id.fx1, R.id.fx2, R.id.fx3, R.id.fx4, R.id.fx5, R.id.fx6,
				R.id.fx7, R.id.fx8, R.id.fx9, R.id.fx10 };
		Bitmap[] results = new Bitmap[fx.length];
		for (int i = 0; i < fx.length; i++) {
			// Each fx button's own preview bitmap must be as wide as imagePhoto1.
			assertEquals(a.imagePhoto1.getWidth(), shown(view(fx[i])).getWidth());
			view(fx[i]).performClick();
			results[i] = shown(view(R.id.backimage));
			assertEquals(photo.getWidth(), results[i].getWidth());
			assertEquals(photo.getHeight(), results[i].getHeight());
			// Each result must differ from the photo and from every earlier result, so no two
			// buttons share a filter; the message names the pair that matched.
			assertFalse(photo.sameAs(results[i]));
			for (int j = 0; j < i; j++) {
				assertFalse("fx" + (i + 1) + " as fx" + (j + 1), results[j].sameAs(results[i]));
			}
		}
		assertTrue(photo.sameAs(a.imagePhoto));
	}

	@Test
	public void oneFingerDragsAStickerAndThePhotoTwoFingersScaleAndRotate() throws IOException {
		open();
		view(R.id.iconsticker1).performClick();
		// The same drag is checked on a sticker layer and on the photo: moving one finger by 30,
		// 15 must move the view by 30, 15.
		for (View v : new View[] { view(R.id.lay_saticker1), view(R.id.backimage) }) {
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 25));
			v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 25));
			assertEquals(30, v.getTranslationX(), 0.01);
			assertEquals(15, v.getTranslationY(), 0.01);
		}
		View sticker = view(R.id.lay_saticker1);
		// Reset so the view's matrix is the identity again and the finger positions below equal
		// their positions in the parent.
		sticker.setTranslationX(0);
		sticker.setTranslationY(0);
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		// Pointer 1 lands at 100, 0, so the two fingers start 100 apart along x.
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0));
		// Pointer 1 moves to 0, 200: the span grows from 100 to 200 (scale 2), the angle turns
		// from 0 to 90 degrees, and the midpoint moves from 50, 0 to 0, 100, which is the expected
		// translation of -50, 100.
		sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
		assertEquals(2, sticker.getScaleX(), 0.001);
		assertEquals(2, sticker.getScaleY(), 0.001);
		assertEquals(90, sticker.getRotation(), 0.01);
		assertEquals(-50, sticker.getTranslationX(), 0.01);
		assertEquals(100, sticker.getTranslationY(), 0.01);
	}

	/**
	 * Opens the editor, presses save1 and checks the success toast, the start of ImageSave and
	 * that folder holds exactly one decodable .jpg, which it returns; the folder must therefore
	 * hold no earlier file.
	 */
	File saveAndFind(File folder) throws IOException {
		open();
		view(R.id.save1).performClick();
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageSave.class.getName(), next.getComponent().getClassName());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
		return saved[0];
	}

	@Test
	public void saveWritesThePictureToExternalStorageWhenMounted() throws IOException {
		// With storage mounted, the picture must land in Tordetra/PipCamera under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		saveAndFind(new File(Environment.getExternalStorageDirectory(), "Tordetra/PipCamera"));
	}

	static File privateFolder() {
		return RuntimeEnvironment.getApplication().getDir("Tordetra_PipCamera",
				Context.MODE_PRIVATE);
	}

	@Test
	public void saveWritesThePictureToAPrivateFolderOtherwise() throws IOException {
		// Without a mounted state set, the picture lands in the app's private Tordetra_PipCamera
		// folder. The file and then the emptied folder are deleted, and && fails the assertion at
		// the first delete that fails; with the folder gone, the next save must report Save Failed
		// and start nothing.
		assertTrue(saveAndFind(privateFolder()).delete() && privateFolder().delete());
		view(R.id.save1).performClick();
		assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void savedPictureScreenShowsWhatSaveWrote() throws IOException {
		// ImageSave is built without an intent and reads the bitmap the save left in
		// PipActivity.bit; only sizes are compared, since the written JPEG is lossy.
		Bitmap written = BitmapFactory.decodeFile(saveAndFind(privateFolder()).getPath());
		ImageSave screen = Robolectric.buildActivity(ImageSave.class).setup().get();
		// setContentView makes the ImageView the only child of android.R.id.content.
		ViewGroup content = screen.findViewById(android.R.id.content);
		Bitmap shownBitmap = shown(content.getChildAt(0));
		assertEquals(written.getWidth(), shownBitmap.getWidth());
		assertEquals(written.getHeight(), shownBitmap.getHeight());
	}

	@Test
	public void homeKeyEndsTheEditorButItsLongPressDoesNot() throws IOException {
		open();
		// A SecurityManager that allows everything but turns System.exit into a SecurityException
		// keeps the Home-key handling from ending the test JVM; finally restores the previous one.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason",
					"recentapps"));
			// Idling the main looper delivers the broadcast to the editor's receiver.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(a.isFinishing());
			a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason",
					"homekey"));
			// The homekey broadcast must end in System.exit(0), which surfaces here as the
			// SecurityException thrown by checkExit.
			try {
				shadowOf(Looper.getMainLooper()).idle();
				fail("System.exit was not called");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			// isFinishing is already true although exit threw inside the receiver, so finish must
			// be called before System.exit.
			assertTrue(a.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void bannerGetsARequestAndTheLoadedInterstitialIsShown() throws IOException {
		open();
		// Idling runs the stub InterstitialAd's posted load, whose onAdLoaded must lead to show.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			log.append(item.msg).append('\n');
		}
		assertTrue(log.toString().contains("banner request"));
		// The stub logs the ad unit id with each show, so this checks that the id comes from the
		// Admob_interstitial string.
		assertTrue(log.toString().contains("interstitial shown "
				+ a.getString(R.string.Admob_interstitial)));
	}

	@Test
	public void animatedChangeSwapsTheBitmapOnlyAfterTheFade() throws IOException {
		open();
		ImageView v = (ImageView) view(R.id.frame);
		Bitmap before = shown(v);
		Bitmap next = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The old bitmap must stay until the animation runs, and two seconds of looper time must
		// be enough for the swap.
		PipActivity.ImageViewAnimatedChange(a, v, next);
		assertSame(before, shown(v));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(next, shown(v));
	}
}

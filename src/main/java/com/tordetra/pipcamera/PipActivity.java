/*
 * Builds a picture-in-picture photo editor. The photo saved at MainActivity.path is decoded,
 * fitted to the screen and then deleted from disk. A sharp copy sits in a movable foreground view.
 * Behind it, a blurred copy is cut to the current frame's mask, and a frame overlay is drawn on
 * top. Four bottom panels (filters, frames, stickers and the blur seekbar) are switched by hiding
 * all of them with horizontalvisibility and showing one. Choosing a frame goes through
 * pip_frame_apply, which stores the mask that the blur seekbar reuses later. Saving captures
 * relativemain to a JPEG in photoDes and opens ImageSave.
 */
package com.tordetra.pipcamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.Ragnarok.GothamFilter;
import cn.Ragnarok.GrayFilter;
import cn.Ragnarok.HDRFilter;
import cn.Ragnarok.LightFilter;
import cn.Ragnarok.LomoFilter;
import cn.Ragnarok.OilFilter;
import cn.Ragnarok.OldFilter;
import cn.Ragnarok.ReliefFilter;
import cn.Ragnarok.SharpenFilter;
import cn.Ragnarok.SketchFilter;

import com.tordetra.pipcamera.PrevAddClass.OnHomePressedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * All editor state lives in fields shared by the listeners created in onCreate. The view fields
 * stay null until onCreate has looked them up, so every helper below assumes onCreate has already
 * run past the matching findViewById calls.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PipActivity extends Activity implements OnClickListener {
	/**
	 * h and w are the screen height and width in pixels, filled in onCreate before resize first
	 * reads them.
	 */
	int h, w, wlayout, hlayout;
	boolean isAvailable;
	/**
	 * Folder that SaveImage writes into, chosen in onCreate from the external storage state.
	 */
	File photoDes;
	DisplayMetrics displaymetrics;
	public static final int pick_gallery = 188;
	/**
	 * check holds the launching intent's "intVariableName" extra, or 0 when the extra is absent.
	 */
	int check, height, width;
	Intent intent;
	Uri fileUri;
	ImageView backimage, frame;
	ImageView bgimage;
	InterstitialAd interstitialAd;
	RelativeLayout testlayout;
	TextView text;
	int initialColor;
	int mSelectedColor;
	/**
	 * imagePhoto is the screen-fitted photo that every filter starts from, and imagePhoto1 is an
	 * eighth-size decode used only for filter thumbnails. photoback is the copy that gets blurred
	 * for the background. mask is the current frame's mask, written by pip_frame_apply and read by
	 * the seekbar. temp is the latest filter result.
	 */
	Bitmap imagePhoto, imagePhoto1, frameimage, temp, mask, photoback;
	LinearLayout twophoto, twoimage2, blur;
	Uri selectedImage;
	RelativeLayout bg_horizontal;
	RelativeLayout[] sticker_lay;
	RelativeLayout main_layout;
	RelativeLayout relativemain, stickerhorizontal, type1layout, textmainlayout;
	LinearLayout type2layout, type3layout;
	/**
	 * These are static, so the last captured bitmap and its copy are held by the class after
	 * storeImage returns, not by this activity instance.
	 */
	static Bitmap finalbit, bit;
	String fileName;
	LinearLayout gallery, stickerclick, backgroundclick;
	HorizontalScrollView filter_horizontal;
	RelativeLayout seekbar_lay;
	String pathnew;
	/**
	 * Lists the same 22 frame resources as big, boxed as Integer.
	 */
	static Integer[] shape = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
			R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
			R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11,
			R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15,
			R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19,
			R.drawable.f20, R.drawable.f21, R.drawable.f22 };
	/**
	 * Holds one thumbnail per frame; thumbnail i selects frame i through pip_frame_apply.
	 */
	ImageView[] bg_icon = new ImageView[22];
	/**
	 * Mask images for the frames. pip_frame_apply indexes this array and small with the same pos,
	 * so both arrays must stay the same length and in the same order as bg_icon.
	 */
	int[] big = { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
			R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8,
			R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
			R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16,
			R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20,
			R.drawable.f21, R.drawable.f22, };
	ImageView stickericon;
	/**
	 * The ten sticker slots are spread across parallel arrays: slot i owns layout sticker_lay[i],
	 * image sticker[i], selection square square_stic[i] and close button sticker_crs[i].
	 * iconsticker holds the 15 picker icons.
	 */
	ImageView[] iconsticker;
	ImageView[] sticker;
	ImageView[] sticker_crs;
	ImageView[] square_stic;
	/**
	 * Holds the ten filter buttons fx1 to fx10; onCreate fills each one with a filtered thumbnail.
	 */
	ImageView[] filter_icon = new ImageView[10];
	/**
	 * Frame overlays shown in the frame view above the masked, blurred background.
	 */
	int[] small = { R.drawable.s01, R.drawable.s02, R.drawable.s03,
			R.drawable.s04, R.drawable.s05, R.drawable.s06, R.drawable.s07,
			R.drawable.s08, R.drawable.s09, R.drawable.s010, R.drawable.s011,
			R.drawable.s012, R.drawable.s013, R.drawable.s014, R.drawable.s015,
			R.drawable.s016, R.drawable.s017, R.drawable.s018, R.drawable.s019,
			R.drawable.s020, R.drawable.s021, R.drawable.s022,

	};
	/**
	 * Fifteen sticker images, indexed by the value argument of setsticker.
	 */
	int[] stickers = { R.drawable.emo1, R.drawable.emo2, R.drawable.emo3,
			R.drawable.emo4, R.drawable.emo5, R.drawable.emo6, R.drawable.emo7,
			R.drawable.emo8, R.drawable.emo9, R.drawable.emo10,
			R.drawable.emo11, R.drawable.emo12, R.drawable.emo13,
			R.drawable.emo14, R.drawable.emo15 };

	/**
	 * Fades v out and swaps in new_image only once the fade-out has ended. The listener is then
	 * removed, so the animation no longer keeps the view and bitmap referenced through it.
	 */
	public static void ImageViewAnimatedChange(Context c, final ImageView v,
			final Bitmap new_image) {
		final Animation anim_out = AnimationUtils.loadAnimation(c,
				android.R.anim.fade_out);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setImageBitmap(new_image);
				anim_out.setAnimationListener(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		v.startAnimation(anim_out);
	}

	/**
	 * Stretches source to the mask's exact size with filtering, so aspect ratio is not kept, and
	 * draws it. The mask is then drawn over it with DST_IN, which keeps destination pixels only
	 * where the mask is opaque and scales their alpha by the mask's alpha. The result is a
	 * mask-shaped cutout on a transparent ARGB_8888 bitmap. For example, a 1080x1440 source with a
	 * 1080x1820 mask is stretched to 1820 tall before it is cut.
	 */
	public Bitmap compositeDrawableWithMask(Bitmap source, Bitmap mask) {
		Bitmap dest = Bitmap.createScaledBitmap(source, mask.getWidth(),
				mask.getHeight(), true);
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN must be set before the second draw. The first draw uses a null paint, so the
		// source pixels are copied unchanged.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(dest, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, mPaint);
		mPaint.setXfermode(null);
		return result;
	}

	/**
	 * Every toolbar button calls this before making its own panel visible, so at most one of the
	 * four panels shows at a time.
	 */
	public void horizontalvisibility() {
		stickerhorizontal.setVisibility(View.GONE);
		bg_horizontal.setVisibility(View.GONE);
		filter_horizontal.setVisibility(View.GONE);
		seekbar_lay.setVisibility(View.GONE);

	}

	/**
	 * The index used here is the slot number shared by setsticker, removesquare and the listeners
	 * in onCreate. sticker[i], square_stic[i] and sticker_crs[i] must therefore all be the views
	 * inside sticker_lay[i].
	 */
	public void imgview_identify() {
		sticker[0] = (ImageView) findViewById(R.id.sticker1);
		sticker[1] = (ImageView) findViewById(R.id.sticker2);
		sticker[2] = (ImageView) findViewById(R.id.sticker3);
		sticker[3] = (ImageView) findViewById(R.id.sticker4);
		sticker[4] = (ImageView) findViewById(R.id.sticker5);
		sticker[5] = (ImageView) findViewById(R.id.sticker6);
		sticker[6] = (ImageView) findViewById(R.id.sticker7);
		sticker[7] = (ImageView) findViewById(R.id.sticker8);
		sticker[8] = (ImageView) findViewById(R.id.sticker9);
		sticker[9] = (ImageView) findViewById(R.id.sticker10);

		square_stic[0] = (ImageView) findViewById(R.id.stickersquare1);
		square_stic[1] = (ImageView) findViewById(R.id.stickersquare2);
		square_stic[2] = (ImageView) findViewById(R.id.stickersquare3);
		square_stic[3] = (ImageView) findViewById(R.id.stickersquare4);
		square_stic[4] = (ImageView) findViewById(R.id.stickersquare5);
		square_stic[5] = (ImageView) findViewById(R.id.stickersquare6);
		square_stic[6] = (ImageView) findViewById(R.id.stickersquare7);
		square_stic[7] = (ImageView) findViewById(R.id.stickersquare8);
		square_stic[8] = (ImageView) findViewById(R.id.stickersquare9);
		square_stic[9] = (ImageView) findViewById(R.id.stickersquare10);

		iconsticker[0] = (ImageView) findViewById(R.id.iconsticker1);
		iconsticker[1] = (ImageView) findViewById(R.id.iconsticker2);
		iconsticker[2] = (ImageView) findViewById(R.id.iconsticker3);
		iconsticker[3] = (ImageView) findViewById(R.id.iconsticker4);
		iconsticker[4] = (ImageView) findViewById(R.id.iconsticker5);
		iconsticker[5] = (ImageView) findViewById(R.id.iconsticker6);
		iconsticker[6] = (ImageView) findViewById(R.id.iconsticker7);
		iconsticker[7] = (ImageView) findViewById(R.id.iconsticker8);
		iconsticker[8] = (ImageView) findViewById(R.id.iconsticker9);
		iconsticker[9] = (ImageView) findViewById(R.id.iconsticker10);
		iconsticker[10] = (ImageView) findViewById(R.id.iconsticker11);
		iconsticker[11] = (ImageView) findViewById(R.id.iconsticker12);
		iconsticker[12] = (ImageView) findViewById(R.id.iconsticker13);
		iconsticker[13] = (ImageView) findViewById(R.id.iconsticker14);
		iconsticker[14] = (ImageView) findViewById(R.id.iconsticker15);

		sticker_crs[0] = (ImageView) findViewById(R.id.sticker_crs1);
		sticker_crs[1] = (ImageView) findViewById(R.id.sticker_crs2);
		sticker_crs[2] = (ImageView) findViewById(R.id.sticker_crs3);
		sticker_crs[3] = (ImageView) findViewById(R.id.sticker_crs4);
		sticker_crs[4] = (ImageView) findViewById(R.id.sticker_crs5);
		sticker_crs[5] = (ImageView) findViewById(R.id.sticker_crs6);
		sticker_crs[6] = (ImageView) findViewById(R.id.sticker_crs7);
		sticker_crs[7] = (ImageView) findViewById(R.id.sticker_crs8);
		sticker_crs[8] = (ImageView) findViewById(R.id.sticker_crs9);
		sticker_crs[9] = (ImageView) findViewById(R.id.sticker_crs10);
	}

	/**
	 * Fills the ten slot layouts and the 22 frame thumbnails, then attaches the drag handling
	 * through stickertouch.
	 */
	public void lay_identify() {
		sticker_lay[0] = (RelativeLayout) findViewById(R.id.lay_saticker1);
		sticker_lay[1] = (RelativeLayout) findViewById(R.id.lay_saticker2);
		sticker_lay[2] = (RelativeLayout) findViewById(R.id.lay_saticker3);
		sticker_lay[3] = (RelativeLayout) findViewById(R.id.lay_saticker4);
		sticker_lay[4] = (RelativeLayout) findViewById(R.id.lay_saticker5);
		sticker_lay[5] = (RelativeLayout) findViewById(R.id.lay_saticker6);
		sticker_lay[6] = (RelativeLayout) findViewById(R.id.lay_saticker7);
		sticker_lay[7] = (RelativeLayout) findViewById(R.id.lay_saticker8);
		sticker_lay[8] = (RelativeLayout) findViewById(R.id.lay_saticker9);
		sticker_lay[9] = (RelativeLayout) findViewById(R.id.lay_saticker10);

		bg_horizontal = (RelativeLayout) findViewById(R.id.bg_horizontal);

		bg_icon[0] = (ImageView) findViewById(R.id.bg_img1);
		bg_icon[1] = (ImageView) findViewById(R.id.bg_img2);
		bg_icon[2] = (ImageView) findViewById(R.id.bg_img3);
		bg_icon[3] = (ImageView) findViewById(R.id.bg_img4);
		bg_icon[4] = (ImageView) findViewById(R.id.bg_img5);
		bg_icon[5] = (ImageView) findViewById(R.id.bg_img6);
		bg_icon[6] = (ImageView) findViewById(R.id.bg_img7);
		bg_icon[7] = (ImageView) findViewById(R.id.bg_img8);
		bg_icon[8] = (ImageView) findViewById(R.id.bg_img9);
		bg_icon[9] = (ImageView) findViewById(R.id.bg_img10);
		bg_icon[10] = (ImageView) findViewById(R.id.bg_img11);
		bg_icon[11] = (ImageView) findViewById(R.id.bg_img12);
		bg_icon[12] = (ImageView) findViewById(R.id.bg_img13);
		bg_icon[13] = (ImageView) findViewById(R.id.bg_img14);
		bg_icon[14] = (ImageView) findViewById(R.id.bg_img15);
		bg_icon[15] = (ImageView) findViewById(R.id.bg_img16);
		bg_icon[16] = (ImageView) findViewById(R.id.bg_img17);
		bg_icon[17] = (ImageView) findViewById(R.id.bg_img18);
		bg_icon[18] = (ImageView) findViewById(R.id.bg_img19);
		bg_icon[19] = (ImageView) findViewById(R.id.bg_img20);
		bg_icon[20] = (ImageView) findViewById(R.id.bg_img21);
		bg_icon[21] = (ImageView) findViewById(R.id.bg_img22);

		// stickertouch reads sticker_lay, so it has to run after the assignments above or it would
		// call setOnTouchListener on null entries.
		stickertouch();
	}

	/**
	 * Works like compositeDrawableWithMask but does not scale. original is drawn at its own size
	 * from the top-left, so any part outside the mask's bounds is dropped and a smaller original
	 * leaves the remaining area transparent.
	 */
	Bitmap masking(Bitmap original, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, mPaint);
		mPaint.setXfermode(null);
		return result;

	}

	/**
	 * Handles the ten filter buttons. Each filter starts from imagePhoto rather than from temp, so
	 * a new choice replaces the previous effect instead of stacking on it. Clicks from any other
	 * view id fall through to default and are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fx1:
			temp = GrayFilter.changeToGray(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx2:
			temp = HDRFilter.changeToHDR(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx3:
			// The arguments here, and the 0.0 for Lomo and 4 for Oil below, match those used for
			// the thumbnails in onCreate, so each thumbnail previews the exact effect its button
			// applies.
			temp = LightFilter.changeToLight(imagePhoto, 0, 0, 2);
			backimage.setImageBitmap(temp);

			break;
		case R.id.fx4:
			temp = LomoFilter.changeToLomo(imagePhoto, 0.0);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx5:
			temp = OldFilter.changeToOld(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx6:
			temp = OilFilter.changeToOil(imagePhoto, 4);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx7:
			temp = ReliefFilter.changeToRelief(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx8:
			temp = SharpenFilter.changeToSharpen(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx9:
			temp = GothamFilter.changeToGotham(imagePhoto);
			backimage.setImageBitmap(temp);
			break;
		case R.id.fx10:
			temp = SketchFilter.changeToSketch(imagePhoto);
			backimage.setImageBitmap(temp);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the whole editor in a fixed order: ads, the save folder, screen size, photo decoding,
	 * views and listeners. The order matters because resize needs w and h, pip_frame_apply needs
	 * the image views and photoback, and the slot listeners need the arrays filled by lay_identify
	 * and imgview_identify.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pip_activity);
		AdView mAdView = (AdView) findViewById(R.id.adView1);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The interstitial is shown as soon as it finishes loading. A failed load does nothing, so
		// the editor simply stays on screen.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		AdRequest adRequest1 = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest1);

		// When external storage is mounted, images go to account_name/folder_name under its root,
		// and the folder is created if it is missing. Otherwise they go to a private app directory
		// named account_name_folder_name.
		isAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isAvailable) {
			photoDes = new File(Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.account_name) + "/"
					+ getString(R.string.folder_name));
			if (!photoDes.exists())
				photoDes.mkdirs();
		} else {
			photoDes = this.getDir(getString(R.string.account_name) + "_"
					+ getString(R.string.folder_name), Context.MODE_PRIVATE);
		}

		// Screen size is read here because every resize call below depends on w and h.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		h = displaymetrics.heightPixels;
		w = displaymetrics.widthPixels;

		// o decodes at full size. o2 with inSampleSize 8 decodes at about one eighth of each side,
		// so a 4000x3000 photo becomes 500x375, which is enough for thumbnails and much cheaper to
		// filter ten times.
		Options o = new Options();
		Options o2 = new Options();
		o.inSampleSize = 1;
		o2.inSampleSize = 8;
		imagePhoto = BitmapFactory.decodeFile(MainActivity.path, o);
		imagePhoto1 = BitmapFactory.decodeFile(MainActivity.path, o2);
		imagePhoto = resize(imagePhoto);

		// photoback is taken from the already fitted imagePhoto, so the blurred background starts
		// from the same screen-sized picture as the foreground.
		photoback = resize(imagePhoto);
		// The source file is deleted once both decodes are done; from here the photo exists only
		// in these bitmaps.
		File file = new File(MainActivity.path);

		if (file.exists()) {
			file.delete();
		}
		seekbar_lay = (RelativeLayout) findViewById(R.id.seekbar_lay);
		blur = (LinearLayout) findViewById(R.id.blur);
		// The blur button hides the other panels and shows only the seekbar panel.
		blur.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				horizontalvisibility();
				seekbar_lay.setVisibility(View.VISIBLE);
			}
		});
		filter_horizontal = (HorizontalScrollView) findViewById(R.id.filter_horizontal);
		filter_icon[0] = (ImageView) findViewById(R.id.fx1);
		filter_icon[1] = (ImageView) findViewById(R.id.fx2);
		filter_icon[2] = (ImageView) findViewById(R.id.fx3);
		filter_icon[3] = (ImageView) findViewById(R.id.fx4);
		filter_icon[4] = (ImageView) findViewById(R.id.fx5);
		filter_icon[5] = (ImageView) findViewById(R.id.fx6);
		filter_icon[6] = (ImageView) findViewById(R.id.fx7);
		filter_icon[7] = (ImageView) findViewById(R.id.fx8);
		filter_icon[8] = (ImageView) findViewById(R.id.fx9);
		filter_icon[9] = (ImageView) findViewById(R.id.fx10);
		filter_icon[0].setOnClickListener(this);
		filter_icon[1].setOnClickListener(this);
		filter_icon[2].setOnClickListener(this);
		filter_icon[3].setOnClickListener(this);
		filter_icon[4].setOnClickListener(this);
		filter_icon[5].setOnClickListener(this);
		filter_icon[6].setOnClickListener(this);
		filter_icon[7].setOnClickListener(this);
		filter_icon[8].setOnClickListener(this);
		filter_icon[9].setOnClickListener(this);
		ImageView save1 = (ImageView) findViewById(R.id.save1);
		save1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				storeImage();
			}
		});

		backimage = (ImageView) findViewById(R.id.backimage);
		bgimage = (ImageView) findViewById(R.id.bgimage);
		frame = (ImageView) findViewById(R.id.frame);

		// Thumbnails are filtered from the small imagePhoto1, and each button is previewed with
		// its own effect.
		filter_icon[0].setImageBitmap(GrayFilter.changeToGray(imagePhoto1));
		filter_icon[1].setImageBitmap(HDRFilter.changeToHDR(imagePhoto1));
		filter_icon[2].setImageBitmap(LightFilter.changeToLight(imagePhoto1, 0,
				0, 2));
		filter_icon[3].setImageBitmap(LomoFilter.changeToLomo(imagePhoto1, 0.0));
		filter_icon[4].setImageBitmap(OldFilter.changeToOld(imagePhoto1));
		filter_icon[5].setImageBitmap(OilFilter.changeToOil(imagePhoto1, 4));
		filter_icon[6]
				.setImageBitmap(ReliefFilter.changeToRelief(imagePhoto1));
		filter_icon[7].setImageBitmap(SharpenFilter
				.changeToSharpen(imagePhoto1));
		filter_icon[8].setImageBitmap(GothamFilter.changeToGotham(imagePhoto1));
		filter_icon[9].setImageBitmap(SketchFilter.changeToSketch(imagePhoto1));

		backimage.setImageBitmap(imagePhoto);

		// Lets the user drag and scale the sharp photo within the frame.
		backimage.setOnTouchListener(new MultiTouchListener());
		// Frame 0 is applied at start. This needs backimage, bgimage, frame and photoback to be
		// ready, which is why it comes after those lines.
		pip_frame_apply(0);
		check = getIntent().getIntExtra("intVariableName", 0);

		text = (TextView) findViewById(R.id.text);
		relativemain = (RelativeLayout) findViewById(R.id.mainlayout);

		// The sticker arrays must be allocated before lay_identify and imgview_identify fill them.
		// The bg_icon listeners further down also depend on lay_identify having run.
		sticker = new ImageView[10];
		square_stic = new ImageView[10];
		sticker_lay = new RelativeLayout[10];
		iconsticker = new ImageView[15];
		sticker_crs = new ImageView[10];

		stickerhorizontal = (RelativeLayout) findViewById(R.id.stickerhorizontal);
		textmainlayout = (RelativeLayout) findViewById(R.id.textmainlayout);
		lay_identify();
		imgview_identify();
		SeekBar img_seekbar = (SeekBar) findViewById(R.id.img_seekbar);

		// setProgress(24) runs before the listener is attached, so it does not rebuild the
		// background. The value matches the fixed 24 used by pip_frame_apply, so the bar starts at
		// the blur already shown.
		img_seekbar.setProgress(24);
		img_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Each change re-blurs photoback and cuts it with the current frame's mask. A
				// progress of 0 is sent as 1, so the last fastblur argument is never below 1; for
				// example, progress 0 and progress 1 give the same image.
				if (progress == 0) {
					bgimage.setImageBitmap(compositeDrawableWithMask(
							Blur.fastblur(getApplicationContext(), photoback,
									1), mask));
				} else {
					bgimage.setImageBitmap(compositeDrawableWithMask(
							Blur.fastblur(getApplicationContext(), photoback,
									progress), mask));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		main_layout = (RelativeLayout) findViewById(R.id.main_layout);

		// Thumbnail i applies frame i. The 22 listeners cover indexes 0 to 21, matching the
		// lengths of small and big.
		bg_icon[0].setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				pip_frame_apply(0);

			}
		});
		bg_icon[1].setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				pip_frame_apply(1);

			}
		});
		bg_icon[2].setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				pip_frame_apply(2);

			}
		});
		bg_icon[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(3);
			}
		});
		bg_icon[4].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(4);
			}
		});
		bg_icon[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(5);
			}
		});
		bg_icon[6].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(6);
			}
		});
		bg_icon[7].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(7);
			}
		});
		bg_icon[8].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pip_frame_apply(8);
			}
		});
		bg_icon[9].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(9);
			}
		});
		bg_icon[10].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(10);

			}
		});
		bg_icon[11].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(11);
			}
		});
		bg_icon[12].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(12);

			}
		});
		bg_icon[13].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(13);
			}
		});
		bg_icon[14].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(14);

			}
		});
		bg_icon[15].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(15);
			}
		});
		bg_icon[16].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(16);

			}
		});
		bg_icon[17].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(17);
			}
		});
		bg_icon[18].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(18);

			}
		});
		bg_icon[19].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(19);
			}
		});
		bg_icon[20].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(20);

			}
		});
		bg_icon[21].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pip_frame_apply(21);
			}
		});

		// A touch on the main area clears every slot's selection marks. Returning false leaves the
		// touch unconsumed for the views' own handling.
		main_layout.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				removesquare();

				return false;
			}

		});

		// Icons 0 to 9 put sticker i into slot i.
		iconsticker[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(0, 0);
			}
		});
		iconsticker[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(1, 1);
			}
		});
		iconsticker[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setsticker(2, 2);

			}
		});
		iconsticker[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(3, 3);
			}
		});
		iconsticker[4].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(4, 4);
			}
		});
		iconsticker[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(5, 5);
			}
		});
		iconsticker[6].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(6, 6);
			}
		});
		iconsticker[7].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(7, 7);
			}
		});
		iconsticker[8].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(8, 8);
			}
		});
		iconsticker[9].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(9, 9);
			}
		});

		// Icons 10 to 14 reuse slots 0 to 4 with stickers 10 to 14. For example, icon 12 calls
		// setsticker(2, 12) and replaces whatever sticker slot 2 showed, so at most ten stickers
		// can be on screen together.
		iconsticker[10].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(0, 10);
			}
		});
		iconsticker[11].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(1, 11);
			}
		});
		iconsticker[12].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setsticker(2, 12);

			}
		});
		iconsticker[13].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(3, 13);
			}
		});
		iconsticker[14].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setsticker(4, 14);
			}
		});

		// The cross of slot i hides that slot through stickergone(i).
		sticker_crs[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(0);
			}
		});
		sticker_crs[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(1);
			}
		});
		sticker_crs[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(2);
			}
		});
		sticker_crs[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(3);
			}
		});
		sticker_crs[4].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(4);
			}
		});
		sticker_crs[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(5);
			}
		});
		sticker_crs[6].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(6);
			}
		});
		sticker_crs[7].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(7);
			}
		});
		sticker_crs[8].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(8);
			}
		});
		sticker_crs[9].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stickergone(9);
			}
		});
		// Touching a slot's square first clears the marks on all slots, then shows this slot's
		// square and cross and raises its layout above the other slots. Returning false leaves the
		// touch unconsumed, so it can pass on to the enclosing slot layout.
		square_stic[0].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[0].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[0].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[0].bringToFront();
				main_layout.invalidate();

				return false;
			}
		});
		square_stic[1].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[1].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[1].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[1].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[2].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[2].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[2].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[2].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[3].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[3].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[3].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[3].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[4].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[4].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[4].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[4].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[5].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[5].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[5].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[5].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[6].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[6].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[6].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[6].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[7].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[7].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[7].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[7].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[8].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[8].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[8].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[8].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});
		square_stic[9].setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removesquare();
				square_stic[9].setImageDrawable(getResources().getDrawable(
						R.drawable.square));
				sticker_crs[9].setImageDrawable(getResources().getDrawable(
						R.drawable.stickericon));
				sticker_lay[9].bringToFront();
				main_layout.invalidate();
				return false;
			}
		});

		// The three toolbar buttons follow the same pattern: hide every panel, then show their
		// own.
		gallery = (LinearLayout) findViewById(R.id.gallery);
		backgroundclick = (LinearLayout) findViewById(R.id.background);
		stickerclick = (LinearLayout) findViewById(R.id.stickers);

		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				horizontalvisibility();
				filter_horizontal.setVisibility(View.VISIBLE);

			}
		});
		backgroundclick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				horizontalvisibility();
				bg_horizontal.setVisibility(View.VISIBLE);

			}
		});
		stickerclick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				horizontalvisibility();
				stickerhorizontal.setVisibility(View.VISIBLE);

			}
		});
		// On a Home press the activity moves its task back, finishes, kills its own process and
		// calls System.exit. A long press does nothing. startWatch is called after the listener is
		// set, so every press reaches it.
		PrevAddClass mHomeWatcher = new PrevAddClass(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);

			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads overlay small[pos] and mask big[pos], and scales both with resize so they match the
	 * screen-fitted photo. It then shows the overlay and rebuilds the background as photoback
	 * blurred at 24 and cut by the mask. pos must be 0 to 21. The mask stays in the field so the
	 * seekbar can reuse it for later blur changes.
	 */
	public void pip_frame_apply(int pos) {

		frameimage = resize(BitmapFactory.decodeResource(getResources(),
				small[pos]));

		mask = BitmapFactory.decodeResource(getResources(), big[pos]);

		frame.setImageBitmap(frameimage);
		mask = resize(mask);
		// Blur is fixed at 24 here; the seekbar's position is neither read nor changed.
		bgimage.setImageBitmap(compositeDrawableWithMask(Blur.fastblur(
				getApplicationContext(), photoback, 24), mask));
	}

	/**
	 * Clears the square and cross images of all ten slots, so no slot looks selected. Sticker
	 * images and slot visibility are left as they are.
	 */
	public void removesquare() {

		square_stic[0].setImageBitmap(null);
		square_stic[1].setImageBitmap(null);
		square_stic[3].setImageBitmap(null);
		square_stic[4].setImageBitmap(null);
		square_stic[5].setImageBitmap(null);

		square_stic[6].setImageBitmap(null);

		square_stic[7].setImageBitmap(null);

		square_stic[8].setImageBitmap(null);

		square_stic[9].setImageBitmap(null);

		square_stic[2].setImageBitmap(null);
		sticker_crs[0].setImageBitmap(null);

		sticker_crs[1].setImageBitmap(null);
		sticker_crs[2].setImageBitmap(null);
		sticker_crs[3].setImageBitmap(null);
		sticker_crs[4].setImageBitmap(null);
		sticker_crs[5].setImageBitmap(null);

		sticker_crs[6].setImageBitmap(null);
		sticker_crs[7].setImageBitmap(null);
		sticker_crs[8].setImageBitmap(null);
		sticker_crs[9].setImageBitmap(null);

	}

	/**
	 * Fits image to the screen width w and to a height limit of h - 100, keeping aspect ratio. The
	 * width test comes first, then the height test; otherwise the image is scaled to full width,
	 * which can enlarge it.
	 */
	public Bitmap resize(Bitmap image) {

		float w1 = image.getWidth();
		float h1 = image.getHeight();
		float max_width = w;
		float max_height = h - 100;

		float bitmapRatio = w1 / h1;
		float bitmapRatio1 = h1 / w1;
		float rt, rt1;
		// On a 1080x1920 screen the height limit is 1820. A 2000x1500 image becomes 1080x810. An
		// 800x2400 image becomes 606x1820, since 1820*800/2400 is 606.67. A 600x400 image takes
		// the last branch and becomes 1080x720. A 1200x4000 image becomes 1080x3600, because this
		// branch does not cap the height.
		if (w1 > max_width) {
			rt1 = bitmapRatio1 * max_width;
			rt = max_width;
		} else if (h1 > max_height) {
			rt1 = max_height;
			rt = rt1 * bitmapRatio;
		} else {
			rt1 = bitmapRatio1 * max_width;
			rt = max_width;
		}

		// The casts truncate toward zero. A filter flag of false gives nearest-neighbour scaling.
		return Bitmap.createScaledBitmap(image, (int) rt, (int) rt1, false);
	}

	/**
	 * view is a slot index from 0 to 9 and value a sticker index from 0 to 14. All marks are
	 * cleared first, so the new sticker ends up as the only marked slot. The image is decoded at
	 * its resource size, and the slot is raised above the other slots.
	 */
	public void setsticker(final int view, int value) {

		removesquare();

		sticker_lay[view].setVisibility(View.VISIBLE);
		square_stic[view].setImageDrawable(getResources().getDrawable(
				R.drawable.square));
		Bitmap bitmapins = BitmapFactory
				.decodeResource(getResources(), stickers[value]);
		sticker[view].setImageBitmap(bitmapins);

		sticker_lay[view].bringToFront();

		main_layout.invalidate();

	}

	/**
	 * Only the layout is hidden. Its image stays set, and setsticker makes the slot visible again
	 * with a new image.
	 */
	public void stickergone(int pos) {

		sticker_lay[pos].setVisibility(View.GONE);
	}

	/**
	 * Each slot layout gets its own MultiTouchListener instance, so each sticker is dragged
	 * independently.
	 */
	public void stickertouch() {

		sticker_lay[0].setOnTouchListener(new MultiTouchListener());
		sticker_lay[1].setOnTouchListener(new MultiTouchListener());
		sticker_lay[2].setOnTouchListener(new MultiTouchListener());
		sticker_lay[3].setOnTouchListener(new MultiTouchListener());
		sticker_lay[4].setOnTouchListener(new MultiTouchListener());
		sticker_lay[5].setOnTouchListener(new MultiTouchListener());
		sticker_lay[6].setOnTouchListener(new MultiTouchListener());
		sticker_lay[7].setOnTouchListener(new MultiTouchListener());
		sticker_lay[8].setOnTouchListener(new MultiTouchListener());
		sticker_lay[9].setOnTouchListener(new MultiTouchListener());

	}

	/**
	 * Renders relativemain through its drawing cache and copies the result at the same width and
	 * height. It then saves that copy as a JPEG at quality 50. If the save fails, it shows a toast
	 * and returns without opening ImageSave; if it succeeds, it shows a toast and opens ImageSave.
	 */
	public void storeImage() {

		relativemain.buildDrawingCache();
		finalbit = relativemain.getDrawingCache();
		relativemain.setDrawingCacheEnabled(false);
		bit = Bitmap.createScaledBitmap(finalbit, finalbit.getWidth(),
				finalbit.getHeight(), true);
		// A random UUID name makes each save a new file instead of overwriting an earlier one.
		fileName = UUID.randomUUID().toString();
		if (!SaveImage(fileName, 50, bit)) {
			Toast.makeText(getApplicationContext(), "Save Failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Save Successfully",
				Toast.LENGTH_SHORT).show();

		Intent i = new Intent(getApplicationContext(), ImageSave.class);
		startActivity(i);

	}

	/**
	 * I/O exceptions are caught and printed here; false tells the caller that the save failed.
	 */
	private boolean SaveImage(String fName, int quality, Bitmap bmp1) {

		try {

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The target is photoDes/fName.jpg. The media scan intent is sent only after a
			// successful write, so that gallery apps index the new file.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(this.photoDes + "/" + fName + ".jpg");
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);

			f.createNewFile();
			// The stream opens in append mode, but the UUID name means the file was just created
			// empty, so the JPEG is its whole content.
			FileOutputStream fo = new FileOutputStream(f, true);
			// The bitmap is compressed fully into memory and then written in one call. The finally
			// block closes the stream even if the write throws.
			bmp1.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
			this.sendBroadcast(mediaScanIntent);
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}
}

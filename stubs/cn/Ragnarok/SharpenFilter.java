// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class SharpenFilter {
	private static final int[] SHARPEN = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };

	/** Each pixel minus the Laplacian of its neighbourhood. */
	public static Bitmap changeToSharpen(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		return px.result(px.convolve(px.in, SHARPEN, 1, 0));
	}
}

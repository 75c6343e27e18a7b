// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class HDRFilter {

	/**
	 * Local contrast: each pixel's difference from its 3 x 3 mean is doubled, then a gamma below
	 * one lifts the shadows.
	 */
	public static Bitmap changeToHDR(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		int[] mean = px.convolve(px.in, BOX, 9, 0);
		for (int i = 0; i < px.in.length; i++) {
			int c = px.in[i], m = mean[i];
			px.out[i] = argb(a(c), tone(2 * r(c) - r(m)), tone(2 * g(c) - g(m)),
					tone(2 * b(c) - b(m)));
		}
		return px.result(px.out);
	}

	private static double tone(int v) {
		return 255 * Math.pow(clamp(v) / 255.0, 0.8);
	}
}

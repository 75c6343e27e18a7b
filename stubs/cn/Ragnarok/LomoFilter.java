// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class LomoFilter {

	/**
	 * Stronger contrast and a vignette: pixels farther than roundRadius from the centre darken
	 * towards the corners, to a third of their value there.
	 */
	public static Bitmap changeToLomo(Bitmap bitmap, double roundRadius) {
		Pixels px = new Pixels(bitmap);
		double cx = (px.w - 1) / 2.0, cy = (px.h - 1) / 2.0;
		double far = Math.hypot(cx, cy);
		for (int y = 0; y < px.h; y++) {
			for (int x = 0; x < px.w; x++) {
				int c = px.in[y * px.w + x];
				double d = Math.hypot(x - cx, y - cy);
				double k = d <= roundRadius || far <= roundRadius ? 1
						: 1 - 2 / 3.0 * Math.pow((d - roundRadius) / (far - roundRadius), 2);
				px.out[y * px.w + x] = argb(a(c), k * curve(r(c)), k * curve(g(c)),
						k * curve(b(c)));
			}
		}
		return px.result(px.out);
	}

	private static double curve(int v) {
		return (v - 128) * 1.3 + 128;
	}
}

// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class LightFilter {

	/**
	 * A light at centerX, centerY: pixels within radius are brightened, most at the centre and
	 * not at all at the rim.
	 */
	public static Bitmap changeToLight(Bitmap bitmap, int centerX, int centerY,
			int radius) {
		Pixels px = new Pixels(bitmap);
		for (int y = 0; y < px.h; y++) {
			for (int x = 0; x < px.w; x++) {
				int c = px.in[y * px.w + x];
				double d = Math.hypot(x - centerX, y - centerY);
				double add = d < radius ? 150 * (1 - d / radius) : 0;
				px.out[y * px.w + x] = argb(a(c), r(c) + add, g(c) + add, b(c) + add);
			}
		}
		return px.result(px.out);
	}
}

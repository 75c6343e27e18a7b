// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class OilFilter {
	private static final int LEVELS = 16;

	/**
	 * Oil paint: each pixel takes the mean colour of the most common brightness level among the
	 * pixels within radius of it.
	 */
	public static Bitmap changeToOil(Bitmap bitmap, int radius) {
		Pixels px = new Pixels(bitmap);
		for (int y = 0; y < px.h; y++) {
			for (int x = 0; x < px.w; x++) {
				int[] count = new int[LEVELS];
				int[] r = new int[LEVELS], g = new int[LEVELS], b = new int[LEVELS];
				for (int v = Math.max(y - radius, 0); v <= Math.min(y + radius, px.h - 1); v++) {
					for (int u = Math.max(x - radius, 0); u <= Math.min(x + radius, px.w - 1); u++) {
						int c = px.in[v * px.w + u];
						int level = luma(c) * LEVELS / 256;
						count[level]++;
						r[level] += r(c);
						g[level] += g(c);
						b[level] += b(c);
					}
				}
				int top = 0;
				for (int l = 1; l < LEVELS; l++) {
					if (count[l] > count[top]) {
						top = l;
					}
				}
				px.out[y * px.w + x] = argb(a(px.in[y * px.w + x]), r[top] / count[top],
						g[top] / count[top], b[top] / count[top]);
			}
		}
		return px.result(px.out);
	}
}

// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class SketchFilter {

	/**
	 * Pencil sketch: the gray image colour-dodged with its blurred negative, so flat areas turn
	 * white and edges stay dark.
	 */
	public static Bitmap changeToSketch(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		int[] negative = new int[px.in.length];
		for (int i = 0; i < px.in.length; i++) {
			int v = 255 - luma(px.in[i]);
			negative[i] = argb(a(px.in[i]), v, v, v);
		}
		int[] blurred = px.convolve(negative, BOX, 9, 0);
		for (int i = 0; i < px.in.length; i++) {
			int v = clamp(luma(px.in[i]) * 255.0 / (256 - b(blurred[i])));
			px.out[i] = argb(a(px.in[i]), v, v, v);
		}
		return px.result(px.out);
	}
}

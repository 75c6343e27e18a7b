// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class GothamFilter {

	/** Half desaturated, harder contrast, cooled towards blue. */
	public static Bitmap changeToGotham(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		for (int i = 0; i < px.in.length; i++) {
			int c = px.in[i], y = luma(c);
			px.out[i] = argb(a(c), curve((r(c) + y) / 2) - 10, curve((g(c) + y) / 2),
					curve((b(c) + y) / 2) + 25);
		}
		return px.result(px.out);
	}

	private static double curve(int v) {
		return (v - 128) * 1.4 + 128;
	}
}

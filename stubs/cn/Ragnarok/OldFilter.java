// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class OldFilter {

	/** Sepia tone. */
	public static Bitmap changeToOld(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		for (int i = 0; i < px.in.length; i++) {
			int c = px.in[i], r = r(c), g = g(c), b = b(c);
			px.out[i] = argb(a(c), 0.393 * r + 0.769 * g + 0.189 * b,
					0.349 * r + 0.686 * g + 0.168 * b,
					0.272 * r + 0.534 * g + 0.131 * b);
		}
		return px.result(px.out);
	}
}

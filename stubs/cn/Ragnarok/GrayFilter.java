// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class GrayFilter {

	/** Each pixel becomes its luminance. */
	public static Bitmap changeToGray(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		for (int i = 0; i < px.in.length; i++) {
			int c = px.in[i], y = luma(c);
			px.out[i] = argb(a(c), y, y, y);
		}
		return px.result(px.out);
	}
}

// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class GrayFilter {

	/** Each pixel becomes its luminance. */
	public static Bitmap changeToGray(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		return px.result(gray(px.in));
	}
}

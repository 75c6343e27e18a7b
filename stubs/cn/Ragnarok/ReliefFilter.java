// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
package cn.Ragnarok;

import android.graphics.Bitmap;

import static cn.Ragnarok.Pixels.*;

public class ReliefFilter {
	private static final int[] EMBOSS = { -1, 0, 0, 0, 0, 0, 0, 0, 1 };

	/** Emboss: the gray of each pixel's difference from its upper left neighbour, on mid gray. */
	public static Bitmap changeToRelief(Bitmap bitmap) {
		Pixels px = new Pixels(bitmap);
		return px.result(gray(px.convolve(px.in, EMBOSS, 1, 128)));
	}
}

/*
 * fastblur copies the bitmap's pixels into an int array, has pass blur every row into a scratch
 * array and then every column of that back into the first array, and builds the result from it;
 * context is never read. The second call swaps len with lines and step with next, which turns the
 * row pass into a column pass over the same row-major layout.
 */
package com.tordetra.pipcamera;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur in plain Java, one horizontal and one vertical pass with running sums, so its cost
 * does not grow with the radius.
 */
public class Blur {

	/**
	 * Returns a blurred copy of the same size; sentBitmap is left untouched. Each pixel becomes
	 * the mean of the square of side 2 * radius + 1 around it, edges repeated.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		pass(pix, tmp, w, h, 1, w, radius);
		pass(tmp, pix, h, w, w, 1, radius);
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Blurs each of the lines lines of length len, whose pixels lie step apart and whose starts
	 * lie next apart.
	 */
	private static void pass(int[] in, int[] out, int len, int lines, int step,
			int next, int radius) {
		// Every window counts div entries, because edge pixels repeated by clamping are counted
		// again; radius 2 gives div 5.
		int div = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * next;
			long a = 0, r = 0, g = 0, b = 0;
			// The first window, for pixel 0, spans -radius..radius, with indices clamped into
			// 0..len - 1, so even a line shorter than the window sums exactly div entries.
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
				// >>> keeps alpha unsigned; with >> an alpha above 127 would come out negative.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			// After pixel i is written the window slides to i + 1 by adding index i + radius + 1
			// and dropping i - radius, both clamped; with radius 1 at i = 0 it adds pixel 2 and
			// drops pixel 0 (clamped from -1), turning the window 0, 0, 1 into 0, 1, 2.
			for (int i = 0; i < len; i++) {
				out[start + i * step] = (int) (a / div) << 24
						| (int) (r / div) << 16 | (int) (g / div) << 8
						| (int) (b / div);
				int add = in[start + Math.min(i + radius + 1, len - 1) * step];
				int drop = in[start + Math.max(i - radius, 0) * step];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}

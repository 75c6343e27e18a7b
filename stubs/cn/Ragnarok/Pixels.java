// Stand-in for the cn.Ragnarok image filter library, which no registry serves.
// The pixel plumbing that the filters share.
package cn.Ragnarok;

import android.graphics.Bitmap;

final class Pixels {
	static final int[] BOX = { 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	final int w, h;
	/** The input's pixels, row by row; the input bitmap itself is never written. */
	final int[] in;
	final int[] out;

	Pixels(Bitmap src) {
		w = src.getWidth();
		h = src.getHeight();
		in = new int[w * h];
		out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
	}

	/** A new bitmap of the input's size. */
	Bitmap result(int[] pixels) {
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	static int a(int c) {
		return c >>> 24;
	}

	static int r(int c) {
		return (c >> 16) & 0xff;
	}

	static int g(int c) {
		return (c >> 8) & 0xff;
	}

	static int b(int c) {
		return c & 0xff;
	}

	static int luma(int c) {
		return (r(c) * 299 + g(c) * 587 + b(c) * 114) / 1000;
	}

	/** Each pixel of src as its luminance, alpha kept. */
	static int[] gray(int[] src) {
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			int y = luma(src[i]);
			dst[i] = argb(a(src[i]), y, y, y);
		}
		return dst;
	}

	/** Packs a colour, each channel clamped to 0..255. */
	static int argb(int a, double r, double g, double b) {
		return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	/**
	 * Each colour channel of src convolved with the 3 x 3 kernel, divided by div, plus offset;
	 * pixels beyond the edge repeat the edge, alpha is kept.
	 */
	int[] convolve(int[] src, int[] kernel, int div, int offset) {
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int c = src[Math.min(Math.max(y + k / 3 - 1, 0), h - 1) * w
							+ Math.min(Math.max(x + k % 3 - 1, 0), w - 1)];
					r += kernel[k] * r(c);
					g += kernel[k] * g(c);
					b += kernel[k] * b(c);
				}
				dst[y * w + x] = argb(a(src[y * w + x]), r / div + offset,
						g / div + offset, b / div + offset);
			}
		}
		return dst;
	}
}

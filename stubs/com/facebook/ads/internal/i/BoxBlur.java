// Stand-in for the Facebook Audience Network SDK's internal blur: a plain box blur,
// one horizontal and one vertical pass.
package com.facebook.ads.internal.i;

import android.graphics.Bitmap;

final class BoxBlur implements BitmapBlur {
	@Override
	public Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			int[] tmp = new int[w * h];
			pass(pixels, tmp, w, h, radius, 1, w);
			pass(tmp, pixels, h, w, radius, w, 1);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Averages each pixel with its neighbours along one axis (step) for every line (lineStep). */
	private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
					int p = in[base + j * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
			}
		}
	}
}

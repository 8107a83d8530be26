package com.ixnolor.facesketch;

/**
 * The sketch filters. Pixels are ARGB, row after row, cols wide; each filter returns a new array
 * of the same size and keeps the alpha. sharpness (10 to 90) widens the blur and darkens the
 * strokes.
 */
public class NativeLib {

	/**
	 * A pencil sketch in greys: flat areas become white paper and edges dark strokes.
	 */
	public int[] Sketch(int[] pixels, int rows, int cols, int sharpness) {
		int[] grey = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			grey[i] = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
		}
		int[] sketch = dodge(grey, rows, cols, sharpness);
		int[] result = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int v = sketch[i];
			result[i] = (pixels[i] & 0xff000000) | (v << 16) | (v << 8) | v;
		}
		return result;
	}

	/**
	 * The pencil sketch of each colour channel, which keeps the colours of the strokes.
	 */
	public int[] ColorSketch(int[] pixels, int rows, int cols, int sharpness) {
		int[] result = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			result[i] = pixels[i] & 0xff000000;
		}
		int[] channel = new int[pixels.length];
		for (int shift = 0; shift <= 16; shift += 8) {
			for (int i = 0; i < pixels.length; i++) {
				channel[i] = (pixels[i] >> shift) & 0xff;
			}
			int[] sketch = dodge(channel, rows, cols, sharpness);
			for (int i = 0; i < pixels.length; i++) {
				result[i] |= sketch[i] << shift;
			}
		}
		return result;
	}

	/**
	 * Colour dodge of base with its blurred inverse; what it leaves below white is darkened by
	 * sharpness.
	 */
	private static int[] dodge(int[] base, int rows, int cols, int sharpness) {
		int[] blend = new int[base.length];
		for (int i = 0; i < base.length; i++) {
			blend[i] = 255 - base[i];
		}
		blur(blend, rows, cols, 1 + sharpness / 10);
		float strength = 1 + sharpness / 30f;
		int[] out = new int[base.length];
		for (int i = 0; i < base.length; i++) {
			int dodged = blend[i] >= 255 ? 255 : Math.min(255, base[i] * 255 / (255 - blend[i]));
			out[i] = Math.max(0, 255 - (int) ((255 - dodged) * strength));
		}
		return out;
	}

	/**
	 * Box blur of the given radius, along the rows and then along the columns.
	 */
	private static void blur(int[] v, int rows, int cols, int radius) {
		pass(v, rows, cols, 1, cols, radius);
		pass(v, cols, rows, cols, 1, radius);
	}

	/**
	 * Averages each of the lines (starting step apart) over the window of the radius along it, with
	 * its elements stride apart.
	 */
	private static void pass(int[] v, int lines, int length, int stride, int step, int radius) {
		int[] sums = new int[length + 1];
		for (int line = 0; line < lines; line++) {
			int start = line * step;
			for (int i = 0; i < length; i++) {
				sums[i + 1] = sums[i] + v[start + i * stride];
			}
			for (int i = 0; i < length; i++) {
				int from = Math.max(0, i - radius);
				int to = Math.min(length, i + radius + 1);
				v[start + i * stride] = (sums[to] - sums[from]) / (to - from);
			}
		}
	}
}

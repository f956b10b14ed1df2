/*
 * Stand-in for the fixed-point FFT that the app imports as fftclass.fftfixed: outside code that no
 * registry serves under this name. It keeps the 16-bit in-place calls the app makes and hands the
 * transform itself on to JTransforms.
 */
package fftclass;

import org.jtransforms.fft.DoubleFFT_1D;

public class fftfixed {

	/**
	 * In-place complex FFT of the first 2^m points of fr (real) and fi (imaginary). Forward
	 * (inverse 0) gives the DFT divided by 2^m, which never leaves the 16-bit range, and returns
	 * 0. Inverse gives the plain sum, halved until it fits 16 bits, and returns the number of
	 * halvings: the scale that fix_loud takes.
	 */
	public int fix_fft(short[] fr, short[] fi, int m, int inverse) {
		int n = 1 << m;
		double[] data = new double[2 * n];
		for (int i = 0; i < n; i++) {
			data[2 * i] = fr[i];
			data[2 * i + 1] = fi[i];
		}
		DoubleFFT_1D fft = new DoubleFFT_1D(n);
		int scale = 0;
		if (inverse == 0) {
			fft.complexForward(data);
			for (int i = 0; i < 2 * n; i++) {
				data[i] /= n;
			}
		} else {
			fft.complexInverse(data, false);
			double max = 0;
			for (double v : data) {
				max = Math.max(max, Math.abs(v));
			}
			while (Math.scalb(max, -scale) > Short.MAX_VALUE) {
				scale++;
			}
		}
		for (int i = 0; i < n; i++) {
			fr[i] = to_short(Math.scalb(data[2 * i], -scale));
			fi[i] = to_short(Math.scalb(data[2 * i + 1], -scale));
		}
		return scale;
	}

	private static short to_short(double v) {
		return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
	}

	/**
	 * loud[i] = level of bin i in dB relative to 16-bit full scale, where a full-scale sine gives
	 * 0 dB, plus 6 dB per scale step; kept within -100..0.
	 */
	public void fix_loud(short[] loud, short[] fr, short[] fi, int n, int scale) {
		for (int i = 0; i < n; i++) {
			double level = 2 * Math.hypot(fr[i], fi[i]) / 32768.0;
			double db = 20 * Math.log10(level) + 6 * scale;
			loud[i] = (short) Math.max(-100, Math.min(0, Math.round(db)));
		}
	}
}

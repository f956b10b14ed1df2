/*
 * Stand-in for fftclass.FFTbase, outside code that no registry serves under this name: a complex
 * FFT of any size, handed on to JTransforms.
 */
package fftclass;

import org.jtransforms.fft.DoubleFFT_1D;

public class FFTbase {

	/**
	 * Forward (direct) or inverse transform of re + i*im, returned as 2n interleaved re, im
	 * values. The inverse is divided by n, so it undoes the forward transform.
	 */
	public static double[] fft(double[] re, double[] im, boolean direct) {
		int n = re.length;
		double[] data = new double[2 * n];
		for (int i = 0; i < n; i++) {
			data[2 * i] = re[i];
			data[2 * i + 1] = im[i];
		}
		DoubleFFT_1D fft = new DoubleFFT_1D(n);
		if (direct) {
			fft.complexForward(data);
		} else {
			fft.complexInverse(data, true);
		}
		return data;
	}
}

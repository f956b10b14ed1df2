/*
 * Stand-in for fftpack.RealDoubleFFT, outside code that no registry serves under this name: the
 * real-data forward transform, handed on to JTransforms.
 */
package fftpack;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealDoubleFFT {
	private final DoubleFFT_1D fft;

	public RealDoubleFFT(int n) {
		fft = new DoubleFFT_1D(n);
	}

	/**
	 * In-place forward transform of n real values, packed as JTransforms packs them: x[0] = Re[0],
	 * x[1] = Re[n/2], then x[2k] = Re[k] and x[2k+1] = Im[k].
	 */
	public void ft(double[] x) {
		fft.realForward(x);
	}
}

/*
 * Stand-in for fftminim.fft2, outside code that no registry serves under this name. Minim's FFT
 * does all of its work: forward, specSize, getBand and freqToIndex are Minim's own.
 */
package fftminim;

import ddf.minim.analysis.FFT;

public class fft2 extends FFT {
	public fft2(int timeSize, float sampleRate) {
		super(timeSize, sampleRate);
	}
}

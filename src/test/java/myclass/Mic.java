package myclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntToDoubleFunction;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone for tests: a cosine tone at 8 kHz sampling. Each read waits up to wait ms (50)
 * for a frame that feed lets through, so a test can hurry frames along, and a stopped recorder
 * still sees its read end quickly.
 */
public class Mic implements ShadowAudioRecord.AudioRecordSource {
	volatile double hz, amplitude;
	volatile long wait = 50;
	long sample;
	final Semaphore frames = new Semaphore(0);
	final AtomicInteger entered = new AtomicInteger(), done = new AtomicInteger();

	public static Mic install(double hz, double amplitude) {
		Mic mic = new Mic();
		mic.tone(hz, amplitude);
		ShadowAudioRecord.setSource(mic);
		return mic;
	}

	public void tone(double hz, double amplitude) {
		this.hz = hz;
		this.amplitude = amplitude;
	}

	@Override
	public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
		entered.incrementAndGet();
		try {
			frames.tryAcquire(wait, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (int i = 0; i < size; i++, sample++) {
			data[offset + i] = (short) Math.round(amplitude * Math.cos(2 * Math.PI * hz * sample / 8000));
		}
		done.incrementAndGet();
		return size;
	}

	/** Lets n frames through and runs the main looper once the last of them has been posted. */
	public void feed(int n) {
		int target = done.get() + n;
		frames.release(n);
		long end = System.currentTimeMillis() + 10000;
		// The reader posts a frame before it enters the next read.
		while (done.get() < target || entered.get() <= done.get()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the recorder stopped reading");
			}
			Thread.yield();
		}
		idle();
	}

	/** The index, below size, whose level is the highest. */
	public static int loudest(int size, IntToDoubleFunction level) {
		int best = 0;
		for (int i = 1; i < size; i++) {
			if (level.applyAsDouble(i) > level.applyAsDouble(best)) best = i;
		}
		return best;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

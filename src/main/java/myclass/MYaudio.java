/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz in a background AsyncTask, and after each
 * full frame is read into buff it calls the listener, on that background thread, with the mode
 * number given to the constructor. init_audio must succeed before start_audio, because it creates
 * the recorder and sizes every buffer; stop_audio clears task_mode, waits for the loop to end and
 * releases the recorder. Other methods work on the frame in buff: fft fills real and loud, the
 * smooth, path and peak filters build on those for the current fft_mode, and calc_db, avg_db and
 * the calibration helpers turn levels into decibel figures.
 */
package myclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import fftclass.fftfixed;

import fftpack.RealDoubleFFT;

import java.util.ArrayList;

public class MYaudio {

	/**
	 * Turns msg logging on or off.
	 */
	final boolean DEBUG = true;
	public AudioRecord aurecord = null;



	/**
	 * Sample rate in Hz, used for the recorder, for frame_per_second and for the bin-to-frequency
	 * conversion in idx2hz_256.
	 */
	public int SAMPLERATE = 8000;
	public int CHANNEL = AudioFormat.CHANNEL_IN_MONO;

	public int BITCODE = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Bytes per sample, recomputed from BITCODE in init_audio and used to turn the sample count
	 * into a byte buffer size.
	 */
	public int BYTE_ELEMENT = 2;


	/**
	 * Samples per read, set by init_audio; the loop stops if a read returns any other count.
	 */
	public int readsize;
	/**
	 * The current frame, written by each read or by the test generators and read by calc_db, fft
	 * and signal_buff.
	 */
	public short buff[];
	public int buffsize;
	/**
	 * Number of one-sided spectrum bins, which is the loop length for the loud, smooth and path
	 * arrays.
	 */
	public int hbuffsize; // half size;
	/**
	 * Block peaks of the smoothed spectrum; peak_filter reallocates it with its out_size argument.
	 */
	public int peak[];
	public int peaksave[];

	/**
	 * Per-group mean of the positive samples (pcom) and of the other samples (mcom), filled by
	 * signal_buff.
	 */
	public int pcom[];
	public int mcom[];
	/**
	 * Input to and output of the fixed FFT in mode 0; holds scaled magnitudes for the first
	 * hbuffsize bins in mode 1.
	 */
	public short real[];

	/**
	 * Kept all zero, and copied into a fresh imaginary array at the start of each fft call.
	 */
	private short img0[];
	/**
	 * Per-bin levels passed to fix_loud together with real and img; smooth_filter takes them as
	 * the new values.
	 */
	private short loud[];

	/**
	 * Smoothed loud levels, with a separate array for each fft_mode so that switching modes keeps
	 * each history apart.
	 */
	private short smooth_loud_fixed[];
	private short smooth_loud_float[];

	/**
	 * Smoothed absolute values of real, again one array per fft_mode.
	 */
	private short path_loud_fixed[];
	private short path_loud_float[];

	Autask au_task;
	Context context;

	RealDoubleFFT rdfft;
	fftfixed ffixed;
	/**
	 * log2 of readsize, passed to fix_fft as the transform order.
	 */
	public int audio_exp;
	/**
	 * Mode of the last fft call; it selects the arrays that the filters and the *_data accessors
	 * use.
	 */
	int fft_mode;

	// loop task mode
	volatile int task_mode;

	/**
	 * Holds readsize / SAMPLERATE, the duration of one frame in seconds; for example 256 / 8000 =
	 * 0.032.
	 */
	public float frame_per_second;

	/**
	 * Called on the background thread once per frame, before the next read begins.
	 */
	Listener_audio handler; // event callback
	int handler_mode;

	// phase of the test sine generator
	float phase = 0;


	/*
	 * コンストラクター
	 * 
	 */
	public MYaudio(Context ct, Listener_audio listener, int mode) {

		aurecord = null;
		context = ct;
		task_mode = 0;

		handler = listener;
		handler_mode = mode;


		// Fixed at 64 entries, so signal_buff must be called with a size of 64 or less.
		pcom = new int[64];
		mcom = new int[64];

	}

	public void msg(String msg) {
		if (DEBUG) {

			Log.d("tag", "AU)" + msg);

		}
	}

	/**
	 * Exercises calibration_db: with a measured range of 40..70 mapped onto 40..80, k = 40 / 30 ≈
	 * 1.333, so 70 gives 80 and 20 gives 40 + (int)(-26.67) = 14.
	 */
	void test1() {

		// キャリブレーション動作テスト
		init_calibration();

		set_calilow(40);
		set_calihigh(70);
		
		int t = 70;
		int v = calibration_db(t);
		msg(t + "Calibration " + v);
		t = 20;
		v = calibration_db(t);
		msg(t + "Calibration " + v);
		t = 40;
		v = calibration_db(t);
		msg(t + "Calibration " + v);
		t = 90;
		v = calibration_db(t);
		msg(t + "Calibration " + v);
		t = 10;
		v = calibration_db(t);
		msg(t + "Calibration " + v);

	}

	/**
	 * Returns size on success, -1 for a zero size or an unusable format, and -2 when the recorder
	 * fails to initialize.
	 */
	public int init_audio(int size) {

		readsize = size;

		if (readsize == 0)
			return -1;

		// Minimum buffer size in bytes for this format; a zero or negative value is an error code.
		int MIN_BUFFSIZE = AudioRecord.getMinBufferSize(SAMPLERATE,
				CHANNEL, BITCODE);

		if (MIN_BUFFSIZE <= 0) {
			return -1;
		}

		// In bytes
		if (BITCODE == AudioFormat.ENCODING_PCM_16BIT)
			BYTE_ELEMENT = 2;
		else
			BYTE_ELEMENT = 1;

		// Buffer size in bytes, e.g. 256 samples * 2 = 512 bytes, raised to the queried minimum
		// when that is larger, since a smaller buffer leaves the recorder uninitialized.
		int RECORDER_BUFFSIZE = Math.max(readsize * BYTE_ELEMENT, MIN_BUFFSIZE);

		// get param audio record
		if (aurecord == null) {
			// Only built when none exists, so a repeated init_audio reuses the recorder with its
			// first buffer size.
			aurecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLERATE, CHANNEL, BITCODE, RECORDER_BUFFSIZE);
		
		}

		if (aurecord.getState() != AudioRecord.STATE_INITIALIZED) {
			// Released and cleared so the next init_audio builds a fresh recorder.
			aurecord.release();
			aurecord = null;
			return -2;
		}
		if (aurecord.getState() == AudioRecord.STATE_INITIALIZED) {
			Log.d("tag", "**** status init" +
					aurecord.getState() +
					MIN_BUFFSIZE);
		} else {
			Log.d("tag", "**** status fail" +
					aurecord.getState() +
					MIN_BUFFSIZE);
		}
		// Stops any loop still running before the buffers below are replaced.
		task_mode = 0;

		buffsize = readsize;
		hbuffsize = buffsize >> 1;

		// Every frame-sized array is reallocated to the new size, so references obtained earlier
		// no longer see new data.
		buff = new short[size];
		real = new short[size];
		img0 = new short[size];
		loud = new short[size / 2];

		smooth_loud_fixed = new short[hbuffsize];
		smooth_loud_float = new short[hbuffsize];

		path_loud_fixed = new short[hbuffsize];
		path_loud_float = new short[hbuffsize];

		peak = new int[buffsize];

		// BUFFER ALL ZERO
		for (int i = 0; i < size; i++) {

			img0[i] = 0;
		}

		// smooth_zero
		for (int i = 0; i < size / 2; i++) {
			// Smoothing starts from a floor of -100, so the first frames rise from there in 20%
			// steps.
			smooth_loud_fixed[i] = -100;
			smooth_loud_float[i] = -100;

			path_loud_fixed[i] = 0;
			path_loud_float[i] = 0;
		}

		// Sizes other than 256, 512 and 1024 leave audio_exp at its previous value.
		switch (readsize) {
		case 256:
			audio_exp = 8;
			break;
		case 512:
			audio_exp = 9;
			break;
		case 1024:
			audio_exp = 10;
			break;
		}

		// 2.fix_fft
		ffixed = new fftfixed();
		rdfft = new RealDoubleFFT(readsize);

		// Drops the dB history of the previous session so that avg_db starts empty.
		dblist.clear();
		frame_per_second = 1.0f / ((float) SAMPLERATE / readsize);

		return size;
	}

	public int task_mode() {
		return task_mode;
	}

	@SuppressLint("NewApi")
	public void start_audio() {
		// Set before the task starts so the loop condition holds; the task uses aurecord without a
		// null check, so init_audio must have succeeded first.
		task_mode = 1;
		au_task = new Autask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On newer platforms execute() runs AsyncTasks one after another; the thread-pool
			// executor lets this long loop run alongside other tasks.
			au_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
		} else {
			au_task.execute();
		}
	}

	public void stop_audio() {
		// Waits for the loop to see task_mode == 0 and leave before the recorder is released. The
		// caller blocks for that time, at most the read and listener call in progress.
		task_mode = 0;
		try {
			if (au_task != null) {
				// Blocks until doInBackground returns; any exception is printed and the recorder
				// is released anyway.
				au_task.get();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (aurecord != null) {
			aurecord.release();
			aurecord = null;
		}

	}



	/**
	 * Integer decibel value of an amplitude, e.g. 1000 gives 60; 1 or less gives 0 or below and is
	 * clamped to 0, including log10(0) = -Infinity.
	 */
	public int dbscale(int value) {
		double d = 20 * Math.log10(value);
		int i = (int) d;
		if (i <= 0) {
			i = 0;
		}
		return (i);
	}

	/**
	 * Float version of the same conversion with the same clamp at 0.
	 */
	public float dbscale(float value) {
		double d = 20 * Math.log10(value);
		float fl = (float) d;
		if (fl <= 0) {
			fl = 0;
		}
		return (fl);
	}

	/**
	 * dbの算出
	 * 
	 * @param data
	 *            sample data
	 * @param start
	 *            start offset
	 * @param size
	 *            number of samples
	 */
	public int calc_db(short[] data, int start, int size) {

		// RMS level in dB relative to full scale: samples are scaled to [-1, 1), so a steady 3277
		// gives about 20·log10(0.1) = -20, and silence gives -Infinity, which the int cast turns
		// into Integer.MIN_VALUE.
		double energy = 0.0;
		for (int i = start; i < start + size; i++) {
			double y = data[i] / 32768.0;
			energy += y * y;
		}
		double decibel = 20 * Math.log10(Math.sqrt(energy / size));

		return (int) decibel;
	}

	/**
	 * db Calibration
	 * 
	 */

	private int low_db = 40;
	/**
	 * Target range that calibration_db maps onto; mylow_db and myhigh_db hold the measured range.
	 */
	private int high_db = 80;
	public int mylow_db = 40;
	public int myhigh_db = 80;

	public int calibration_db(int db) {

		// Linear map from the measured range to the target range, computed in float; when the two
		// measured ends are equal k becomes infinite and no exception is thrown.
		float k = (float) (high_db - low_db) / (myhigh_db - mylow_db);
		return low_db + (int) ((db - mylow_db) * k);
	}

	public void init_calibration() {
		// Inverted sentinels, so the first set_calilow and set_calihigh calls always replace them.
		mylow_db = 200;
		myhigh_db = -200;
	}
	
	/**
	 * Makes calibration_db the identity mapping (k = 1).
	 */
	public void same_calibration() {
		mylow_db = low_db;
		myhigh_db = high_db;
	}

	public void set_calibration(int db1, int db2) {
		mylow_db = db1;
		myhigh_db = db2;
	}

	public void set_calilow(int db) {
		// 最小値を求める
		if (db < mylow_db) {
			mylow_db = db;
		}
	}

	public void set_calihigh(int db) {
		// 最大値を求める
		if (db > myhigh_db) {
			myhigh_db = db;
		}
	}

	/**
	 * dB level of the whole current frame.
	 */
	public int calc_db() {
		return calc_db(buff, 0, buffsize);
	}

	// 表示の為の調整
	public int db2decibel(int db) {
		// Shifts a dB-full-scale value into 0..100 for display, e.g. -35 gives 65; -100 or less
		// gives 0 and anything above 0 gives 100.
		int val = db + 100;

		if (val > 100)
			val = 100;
		if (val < 0)
			val = 0;

		return val;
	}

	// dbの平均値を求める
	// int db 今回の値
	// int avg 平均回数
	ArrayList<Integer> dblist = new ArrayList<Integer>();

	/**
	 * Stores db unless it is 0, keeps at most max entries with the newest last, and returns the
	 * truncated mean of the newest avg entries; e.g. [-40, -42, -38] with avg 2 gives (-42 + -38)
	 * / 2 = -40, and an empty list gives 0.
	 */
	public int avg_db(int db, int avg, int max) {

		if (db != 0) {
			dblist.add(db);
		}

		// 最大数をオーバーしていたら捨てる
		while (true) {
			int len = dblist.size();
			if (len > max) {
				// Drops the oldest entry until the list fits max.
				dblist.remove(0);
			} else {
				break;
			}
		}

		int len = dblist.size();
		// 平均回数が取得データ数を超えていたら取得データ数で平均する
		if (len < avg) {
			avg = len;
		}

		int tot = 0;

		int idx = len - 1;
		// 今回のデータより平均回数を引いた数の平均値を算出
		for (int i = 0; i < avg; i++) {
			tot += dblist.get(idx);
			idx--;
		}

		int ret = 0;
		if (avg != 0) {
			ret = tot / avg;
		}

		return ret;
	}

	/**
	 * Index 0 is the oldest stored value.
	 */
	public int avg_data(int index) {
		if (index >= dblist.size())
			return -1;

		return dblist.get(index);
	}

	public int avg_len() {
		return dblist.size();
	}

	// hanning window
	public void hanning_window(float[] data) {

		int N = data.length;

		for (int i = 0; i < N; i++) {
			// Writes the full Hann window into data, e.g. N = 5 gives 0, 0.5, 1, 0.5, 0.
			data[i] = (float) ((1 - Math.cos(2 * Math.PI * i / (N - 1))) / 2);
		}
	}

	public float hanning_window(int N, int n) {

		// Single Hann coefficient n of an N-point window, using the same formula.
		return (float) ((1 - Math.cos(2 * Math.PI * n / (N - 1))) / 2);
	}

	// 平均値を求める
	int find_average(int[] data) {

		int tot = 0;

		for (int i = 0; i < data.length; i++) {
			tot += data[i];
		}
		// Float division then truncation; an empty array gives NaN, which the cast turns into 0.
		float dd = (float) tot / data.length;
		return ((int) dd);
	}

	// ピークを求める
	int find_peak(int[] data) {

		// Starts at -200, so an empty array, or one with every value below -200, reports -200.
		int max = -200;

		for (int i = 0; i < data.length; i++) {
			if (data[i] > max) {
				max = data[i];
			}
		}
		return (max);
	}

	// 指定サイズの平均値を求める
	int block_average(int[] in_data, int[] out_data, int isize, int bar_size) {

		// Splits the input into out_size groups of bar_size values and ignores the remainder; e.g.
		// isize 10 and bar_size 3 give 3 averages taken from the first 9 values.
		int out_size = isize / bar_size;
		int[] sample = new int[bar_size];

		for (int i = 0; i < out_size; i++) {
			int skip = i * bar_size;

			for (int j = 0; j < bar_size; j++) {
				sample[j] = in_data[skip];
				skip++;
			}
			out_data[i] = find_average(sample);
		}
		return (out_size);
	}

	/**
	 * Here bar_size is the number of outputs and out_size the group width; e.g. isize 128 and
	 * bar_size 16 give 16 peaks of 8 values each, and the method returns 8.
	 */
	int block_peak(int[] in_data, int[] out_data, int isize, int bar_size) {

		int out_size = isize / bar_size;
		int[] sample = new int[out_size];

		for (int i = 0; i < bar_size; i++) {
			int skip = i * out_size;

			for (int j = 0; j < out_size; j++) {
				sample[j] = in_data[skip + j];
			}
			out_data[i] = find_peak(sample);
		}
		return (out_size);
	}

	// -----------------------------------------------
	// fixed FFT

	public void fft(int mode) {

		// Mode 0 uses the fixed-point transform and mode 1 the double one; any other mode only
		// records fft_mode.
		fft_mode = mode;
		// Rebuilt each call from the all-zero img0, so every transform starts with zero imaginary
		// parts.
		short[] img = new short[buffsize];
		int scale = 0;

		for (int i = 0; i < buffsize; i++) {
			img[i] = img0[i];
		}

		if (mode == 0) {
			for (int i = 0; i < buffsize; i++) {
				// Copied so that buff itself is never passed to fix_fft.
				real[i] = buff[i];
			}

			// The scale returned by fix_fft is passed on so fix_loud can account for it.
			scale = ffixed.fix_fft(real, img, audio_exp, 0);
			ffixed.fix_loud(loud, real, img, hbuffsize, scale);
		}

		// -----------------------------------------------
		// float fft

		if (mode == 1) {
			double[] tmp;
			tmp = new double[buffsize];
			for (int i = 0; i < buffsize; i++) {
				// Scales the samples into [-1, 1) before the double transform.
				tmp[i] = buff[i] / 32768.0;
			}
			rdfft.ft(tmp);
			float mag = 150;

			for (int i = 0; i < hbuffsize; i++) {
				// Reads tmp as real and imaginary pairs, at 2i and 2i+1, for each bin i.
				double real2 = tmp[i * 2];
				double img2 = tmp[i * 2 + 1];

				double av = Math.hypot(real2, img2);
				// Magnitude times 150, truncated to short, replaces the real part for bin i.
				real[i] = (short) (av * mag);
				scale = 0;

				ffixed.fix_loud(loud, real, img, hbuffsize, scale);
			}

		}
	}

	// -----------------------------------------------
	// real出力に対しfilterをかける
	public void real_filter(int min) {
		// Sets every value below min to -80 across the whole frame, including the upper half.
		for (int i = 0; i < buffsize; i++) {
			if (real[i] < min)
				real[i] = -80;
		}
	}

	// -----------------------------------------------
	// loud_ 入力に対しfilterをかけ smooth_loud出力を得る
	public void smooth_filter() {

		// Uses the history array of the current fft_mode.
		short[] dta = null;

		if (fft_mode == 0) {
			dta = smooth_loud_fixed;
		}
		if (fft_mode == 1) {
			dta = smooth_loud_float;
		}

		for (int i = 0; i < hbuffsize; i++) {
			short iold = dta[i];
			short inew = loud[i];
			short g = 0;

			// Moves each bin 20% of the way toward the new level, e.g. old -100 and new -50 give
			// -100 + 10 = -90; rising and falling use the same rate.
			float inc_rate = 0.2f;
			float dec_rate = 0.2f;

			if (inew > iold) {
				float f = (inew - iold) * inc_rate;
				g = (short) (iold + f);
			}
			if (iold >= inew) {
				float f = (iold - inew) * dec_rate;
				g = (short) (iold - f);
			}
			dta[i] = g;
		}
	}

	/**
	 * Returns 0 for an fft_mode other than 0 or 1.
	 */
	public short smooth_data(int index) {
		if (fft_mode == 0)
			return smooth_loud_fixed[index];
		if (fft_mode == 1)
			return smooth_loud_float[index];
		return 0;
	}

	// -----------------------------------------------
	// real_ 入力に対しfilterをかけ path_loud出力を得る
	public void path_filter() {

		short[] dta = null;

		if (fft_mode == 0) {
			dta = path_loud_fixed;
		}
		if (fft_mode == 1) {
			dta = path_loud_float;
		}

		for (int i = 0; i < hbuffsize; i++) {

			short iold = dta[i];
			// Uses the magnitude of real; for -32768 the negation overflows and the short cast
			// leaves -32768.
			short inew = real[i];
			if (inew < 0)
				inew = (short) (inew * -1);

			short g = 0;

			// 10% step, e.g. old 0 and new 200 give 20, so this follows changes more slowly than
			// smooth_filter.
			float inc_rate = 0.1f;
			float dec_rate = 0.1f;

			if (inew > iold) {
				float f = (inew - iold) * inc_rate;
				g = (short) (iold + f);
			}
			if (iold >= inew) {
				float f = (iold - inew) * dec_rate;
				g = (short) (iold - f);
			}
			dta[i] = g;
		}
	}

	public short path_data(int index) {
		if (fft_mode == 0)
			return path_loud_fixed[index];
		if (fft_mode == 1)
			return path_loud_float[index];
		return 0;
	}

	// -----------------------------------------------
	// smooth_loud のピークfilterをかけ peak出力を得る
	// 引数は出力のbufsize
	public int peak_filter(int out_size) {

		// Reallocated on every call, so peak_data indices must stay below the latest out_size.
		peak = new int[out_size];

		short[] dta = null;

		if (fft_mode == 0) {
			dta = smooth_loud_fixed;
		}
		if (fft_mode == 1) {
			dta = smooth_loud_float;
		}

		int[] tmp = new int[hbuffsize];

		for (int i = 0; i < hbuffsize; i++) {
			tmp[i] = dta[i];
		}

		// Returns the group width from block_peak, not the number of peaks.
		return block_peak(tmp, peak, hbuffsize, out_size);
	}

	public int peak_data(int index) {
		return peak[index];
	}

	// -----------------------------------------------
	// peak の値をセーブする
	// 引数は出力のbufsize
	public void peak_savefilter(int out_size) {

		// Snapshot of peak, which stays unchanged until the next save; out_size must not exceed
		// the current length of peak.
		peaksave = new int[out_size];

		for (int i = 0; i < out_size; i++) {
			peaksave[i] = peak[i];
		}

	}

	public int peak_savedata(int index) {
		return peaksave[index];
	}

	public float signal_scale = 60f;

	public void set_signal_scale(int sc) {
		if (sc == 0) {
			// 0 selects 60 and any other value selects 6; get_signal_scale maps these back to 0
			// and 1.
			signal_scale = 60f;
		} else {
			signal_scale = 6f;
		}
	}

	public int get_signal_scale() {

		if (signal_scale == 60f)
			return (0);

		if (signal_scale == 6f)
			return (1);

		return 0;
	}

	public void signal_buff(int size) {

		// bufferをグループ化して平均値を求める
		int block = buffsize / size;

		for (int i = 0; i < size; i++) {

			int ptot = 0;
			int mtot = 0;
			int psize = 0;
			int msize = 0;

			int ibase = i * block;

			for (int j = 0; j < block; j++) {

				int v = buff[ibase];
				// Zero samples go to the negative group, e.g. 100, -50, 0, 300 give pcom 200 and
				// mcom (-50 + 0) / 2 = -25.
				if (v > 0) {
					ptot += v;
					psize++;
				} else {
					mtot += v;
					msize++;
				}
				ibase++;
			}

			if (psize == 0) {
				pcom[i] = 0;
			} else {
				pcom[i] = ptot / psize;
			}
			if (msize == 0) {
				mcom[i] = 0;
			} else {
				mcom[i] = mtot / msize;
			}
		}

	}

	// 0 ～ 片面のhzの半分
	public float idx2hz_256(int idx) {

		// 　サンプリングレートの半分で当然、
		// ＦＦＴも片面のＦＦＴだから
		// 周波数分解能は片面の半分

		int realhz = (SAMPLERATE / 2);

		// Hz per bin is half the sample rate over the bin count, e.g. 4000 / 128 = 31.25, so bin
		// 10 is 312.5 Hz.
		float delf = (float) realhz / hbuffsize;
		return delf * idx;
	}

	// ==================================================================================
	// ----------------------------------------------------------------
	public class Autask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		// ----------------------------------------------------------------
		/**
		 * 非同期処理の実行
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			// Recording starts on the background thread; the loop then runs until task_mode is set
			// to 0 or a read falls short.
			aurecord.startRecording();
			
			// test signal: 0=off, 1=random noise, 2=sine
			int noise = 0;

			while (task_mode != 0) {
				
				// Leaves the loop if the recorder was stopped from outside.
				if (aurecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
					break;
				}
				// A failed or short read ends the loop, so buffsize keeps the full frame size that
				// every later loop uses.
				if (aurecord.read(buff, 0, readsize) != readsize) {
					break;
				}
						
				
				if (aurecord.getState() == AudioRecord.STATE_INITIALIZED) {
					Log.d("tag", "init ok");
				} else {
					Log.d("tag", "init fail");
				}

				// -----------------------------
				if (noise == 1) {
					for (int i = 0; i < buffsize; i = i + 2) {
						buff[i] = (short) ((Math.random()) * 32768.0);
					}
					for (int i = 1; i < buffsize; i = i + 2) {
						buff[i] = (short) (Math.random() * 32768.0 * -1.0);
					}
				}
				
				
				// -----------------------------
				if (noise == 2) {

					// Sweeps phase from 2 to 500 in steps of 2, then wraps to 0; phase p gives
					// p/1024 cycles per sample, e.g. 64 gives 500 Hz at 8000 Hz.
					phase = phase + 2;
					if (phase > 500)
						phase = 0;

					for (int i = 0; i < buffsize; i++) {
						buff[i] = (short) (8000.0 * Math.cos(i * phase
								* 3.141592f / 512.0f));
					}

				}
				
				

				// Recomputed from buffsize before each listener call.
				hbuffsize = buffsize >> 1;

				// Runs synchronously, so the next read waits until the listener returns.
				handler.audio_message( handler_mode );
			}
			
			return null;
		}
	}

	// ==================================================================================

}

/*
 * Fragment that inflates a layout with three buttons and a text view and places a MYdraw view over
 * the host activity's content. On the first resume it starts MYprocess. Every 200 ms MYprocess
 * raises the shared progress and draw offsets and posts message 1, so the main-thread handler
 * updates the text and redraws the moving launcher bitmap. onPause sets task_mode to 0, which the
 * loop reads after each sleep to stop early. Buttons 1 and 2 pass codes to the host through
 * Listener, and button 3 hides the drawing.
 */
package com.calmevo.gps3d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class fragmentA extends Fragment implements View.OnClickListener {

	private Listener listener; // declare the interface

	/**
	 * The host activity must implement this interface; onAttach casts the activity to it and
	 * throws ClassCastException if it does not.
	 */
	public interface Listener {
		void fragment_control(int code);
	}

	public AudioRecord aurecord;
	public short[] buff;
	public int buffsize;
	public int samplerate = 44100;
	public int cnconfig = AudioFormat.CHANNEL_IN_MONO;
	public int auencode = AudioFormat.ENCODING_PCM_16BIT;

	// OnClickListener
	Button bt1, bt2, bt3;
	View rootView;
	TextView tv2;

	int task_mode;
	MYdraw drawView;
	MYprocess mypro;

	int drawOffsetX, drawOffsetY;

	// Main UI Handler =>Sub Thread access
	IncomingHandler handler1 = new IncomingHandler(this);

	static class IncomingHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep a discarded fragment alive;
		 * messages that arrive after the fragment is collected are dropped.
		 */
		private final WeakReference<fragmentA> mFragment;

		IncomingHandler(fragmentA fragment) {
			mFragment = new WeakReference<fragmentA>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			fragmentA fragment = mFragment.get();
			if (fragment != null) {
				fragment.handleMessage(msg);
			}
		}
	}

	int progress;

	private void handleMessage(Message msg) {

		if (msg.what == 1) {
			// Message get  association 
			tv2.setText("Cnt " + progress);
			drawView.invalidate();// new  draw
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_test, container, false);

		bt1 = (Button) rootView.findViewById(R.id.button1);
		bt1.setOnClickListener(this);

		bt2 = (Button) rootView.findViewById(R.id.button2);
		bt2.setOnClickListener(this);

		bt3 = (Button) rootView.findViewById(R.id.button3);
		bt3.setOnClickListener(this);

		tv2 = (TextView) rootView.findViewById(R.id.textView2);

		mypro = null;

		drawView = new MYdraw(this.getActivity());
		// The view is added to the activity's content at 500×500 px, not inside rootView.
		this.getActivity().addContentView(drawView,
				new LinearLayout.LayoutParams(500, 500));
		task_mode = 0;
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// mypro is null only after onCreateView, so the task starts once per view. Later resumes
		// keep the finished task and only show "AsyncTask End".
		if (mypro == null) {
			mypro = new MYprocess();
			drawOffsetX = 0;
			drawOffsetY = 0;

			mypro.execute();
			task_mode = 1;
		}
		if (mypro.getStatus() == AsyncTask.Status.FINISHED) {
			this.tv2.setText("AsyncTask End");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		task_mode = 0;// stop Async Task..
	}

	class MYprocess extends AsyncTask<Void, Void, Void> {
		// (Parameter,  intermediate results type , Result Type )

		@Override
		protected Void doInBackground(Void... params) {
			// 50 steps of 200 ms, about 10 s, moving the bitmap to offset 100,100 if it runs to
			// the end.
			for (int i = 0; i < 100; i += 2) {
				progress = i;// Progress variable

				drawOffsetX += 2;
				drawOffsetY += 2;

				handler1.sendEmptyMessage(1);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// task_mode is checked after the sleep, so one more message is posted after
				// onPause.
				if (task_mode == 0) {
					break;
				}
			}
			return null;
		}
	}

	class MYdraw extends View {
		Paint pai1;
		Bitmap btm1;

		public MYdraw(Context context) {
			// context=Activity
			super(context);
			pai1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			btm1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws at the offsets the background loop last wrote.
			canvas.drawBitmap(btm1, drawOffsetX, drawOffsetY, pai1);
		}
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);

		listener = (Listener) act; // assign the listener
		// which is the host activity
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(v.getContext(), "Fragment test", Toast.LENGTH_SHORT)
				.show();
		// Toast 는  현재 실행되는 Activity 를 찾아야 한다 
		// 즉 Tostast 생성시  v.getContext() 로 이 화면이 붙어 있는 fragment에서 화면을 실행시켜 준다 
		if (v == bt1) {
			listener.fragment_control(1);   //Main Activity interface 
		} else if (v == bt2) {
			listener.fragment_control(2);
		} else if (v == bt3) {
			drawView.setVisibility(View.INVISIBLE);
		}
	}

	public void test() {
		Toast.makeText(this.rootView.getContext(), "TEST", Toast.LENGTH_SHORT)
				.show();

	}

}

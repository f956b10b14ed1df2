/*
 * Runs a settings-style list screen whose rows read and write values through MYconfig, open a
 * MYdialog prompt, and start audio capture that feeds live drawings. Audio and dialog callbacks
 * arrive through audio_message and DiMessage, which post their code to a Handler, so all list,
 * text and view updates happen in handleMessage on the thread that created the activity. Code 1
 * averages recent levels, updates the level row and the MYdraw wave view, and logs loud moments.
 * Code 2 applies a dialog result, and code 3 runs several FFTs on the captured buffer for MYdraw2.
 * Rows are CData items rendered by CData_adapter.
 */
package com.calmevo.gps3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ddf.minim.analysis.FFT;

import fftclass.FFTbase;
import fftclass.fft;
import fftclass.fftfixed;

import fftpack.RealDoubleFFT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import myclass.Listener_audio;
import myclass.Listener_dialog;
import myclass.MY2dialog_i;
import myclass.MYaudio;
import myclass.MYconfig;
import myclass.MYdialog;
import myclass.MYfile;

@SuppressWarnings("deprecation")
public class Menu1 extends Activity implements MY2dialog_i  , AdapterView.OnItemClickListener, View.OnClickListener, Listener_audio, Listener_dialog {
	final boolean DEBUG=true;
	public void msg(String smsg) {
		if (DEBUG) {
			Log.d("tag", "ME)"+smsg);
		}
	}
	private MYconfig mycfg;
	private MYaudio myaudio;
	Button bt1;
	MYdraw mydraw;
	MYdraw2 myd2;
	private CData_adapter adapter;
	private ArrayList<CData>  arritem;
	private ListView listview;
	RealDoubleFFT transformer;
	fft f1; FFT f2; fftfixed ffixed;
	short[] fdata,loud;
	double[] toTransform,fftdata,newarray,fr,fi;
	/**
	 * Built during field initialisation with this activity as owner and listener; results come
	 * back later through DiMessage and dialog_click, so the same instance must outlive each dialog
	 * it shows.
	 */
	private MYdialog mydialog = new MYdialog(this,this,2);
	/**
	 * Created on the activity's thread, so messages it receives are handled there and may touch
	 * views directly.
	 */
	IncomingHandler handler1=new IncomingHandler(this);
	FFTbase fbase = new FFTbase();
	MYfile myfile;
	RelativeLayout layout_wave;
	TextView tv1;
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_settings);
		myfile=new MYfile(this);
		listview=(ListView) findViewById(R.id.listView1);
		mycfg=new MYconfig(this,this);
		mycfg.test();
		initial_data();
		listview.setOnItemClickListener(this);
		// rel layout wave
		layout_wave=(RelativeLayout)getLayoutInflater().inflate(R.layout.wave_1, null);
		// The wave layout is stacked over the list and kept invisible until the Audio row
		// (position 5) starts a capture.
		addContentView(layout_wave,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout_wave.setVisibility(View.INVISIBLE);
		bt1 = (Button)findViewById(R.id.button1);
		bt1.setOnClickListener(this);
	}
	/**
	 * Builds a fresh list and adapter each call, so the reset row can rebuild everything from
	 * config. Row order matters: onItemClick, item_set and handleMessage address rows by index 0
	 * to 5.
	 */
	void initial_data() {
		int i1=mycfg.getn1();
		int i2=mycfg.getn2();
		String s1 = mycfg.getn3();
		arritem=new ArrayList<CData>();
		adapter=new CData_adapter(this,arritem);
		listview.setAdapter(adapter);
		// The chkbox value picks the checkbox state in getView: 0 unchecked, 1 checked, 2 hidden.
		arritem.add(new CData("Menu1","select menu1",i2));
		arritem.add(new CData(s1,"select menu2",0));
		arritem.add(new CData(""+i1,"select menu3",2));
		arritem.add(new CData("reset","reset value all",2));
		arritem.add(new CData("TEST","test menu",2));
		arritem.add(new CData("Audio","test",0));
	}
	/**
	 * A null argument leaves that text unchanged, so callers can update only the top or only the
	 * bottom line of one row.
	 */
	public void item_set(int ino,String ss1,String ss2) {
		CData cd=arritem.get(ino);
		if (ss1 != null) {
			cd.stop = ss1;
		}
		if (ss2 != null) {
			cd.sbottom = ss2;
		}
		arritem.set(ino, cd);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int i_pos, long arg3) {
		msg("onItemClick="+i_pos);
		CData cd=arritem.get(i_pos);
		switch (i_pos) {
		case 0:
			// Flips 0 to 1 and 1 to 0, then stores the new state so it is read back by getn2 on
			// the next start.
			cd.chkbox = 1-cd.chkbox;
			mycfg.setn2(cd.chkbox);
			arritem.set(0,cd); adapter.notifyDataSetChanged();break;
		case 1:
			mydialog.init_dialog();
			int icon1=android.R.drawable.ic_dialog_info;
			mydialog.diag_show2(0, "in", "menu1", "ok", "calcel", icon1, 1);
			mydialog.start_dialog();break;
		case 2:
			int i1=mycfg.getn1();
			i1++;
			mycfg.setn1(i1);
			cd.stop = ""+i1;
			arritem.set(2,cd);adapter.notifyDataSetChanged();break;
		case 3:
			// After clear, initial_data swaps in a new list and adapter, so the notify call
			// reaches the adapter just created.
			mycfg.clear(); initial_data();adapter.notifyDataSetChanged();break;
		case 4:
			myd2 = new MYdraw2(this);
			addContentView(myd2,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// A capture still running from an earlier tap is stopped before it is replaced.
			if (myaudio != null) {
				myaudio.stop_audio();
			}
			myaudio = new MYaudio(this,this,3);
			// frame buffer init
			int ret2=myaudio.init_audio(512);
			if (ret2 > 0) {
				myaudio.start_audio();
			}
			break;
		case 5:
			if (myaudio != null) {
				myaudio.stop_audio();
			}
			myaudio = new MYaudio(this,this,1);
			// frame buffer init
			int ret1=myaudio.init_audio(320);
			if (ret1 > 0) {
				RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.relativeLayout1);
				int sx = rl2.getWidth(); int sy = rl2.getHeight();
				msg("Screen "+sx +"::"+ sy);
				// Size is read from the layout at tap time, so MYdraw scales its fixed 319 by 200
				// drawing area to whatever space the layout has then.
				mydraw = new MYdraw(this,sx,sy);
				mydraw.init_data(70);
				rl2.addView(mydraw);
				tv1 = (TextView) findViewById(R.id.time1);
				tv1.setTextColor(Color.YELLOW);
				tv1.setText("<Start>");
				tv1.setGravity(Gravity.BOTTOM);
				tv1.setMovementMethod(new ScrollingMovementMethod());
				tv1.setTextSize(10);
				tv1.setOnClickListener(this);
				myaudio.start_audio();
				// wave layout model show on
				layout_wave.setVisibility(View.VISIBLE);
				layout_wave.setBackgroundColor(Color.BLACK);
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * Message codes: 1 is a new audio frame to show, 2 is a finished dialog, and 3 is a frame to
	 * run through the FFTs.
	 */
	private void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Audio
			int db=myaudio.calc_db();
			// marr keeps the last 20 levels at most. The integer mean smooths the display; for
			// example, 60 and 61 give 121 / 2 = 60.
			marr.add(db);
			int isize=marr.size();
			if (isize > 20) {
				marr.remove(0);
				isize--;
			}
			int tot1=0;
			for (int i1=0; i1<isize; i1++) {
				tot1=tot1+marr.get(i1);
			}
			tot1=tot1/isize;
			item_set(5,"Audio DB"+myaudio.db2decibel(tot1),null);
			mydraw.set_data(myaudio.buff, myaudio.buffsize,myaudio.db2decibel(tot1));
			mydraw.invalidate();  // call ondraw
			// textview DB ==>
			db=myaudio.db2decibel(tot1);
			TextView dbtext= (TextView)findViewById(R.id.dbtext);
			dbtext.setText(""+db+" dB"); dbtext.setTextColor(Color.WHITE); dbtext.setTextSize(40);
			dbtext.setGravity(Gravity.CENTER);
			dbtext.setBackgroundColor(Color.DKGRAY);
			// Logs at most one line per distinct time string. prev_time starts null, so the first
			// loud reading is always logged.
			if (myaudio.db2decibel(tot1) >= 70) {
				curr_time=mycfg.gettime();
				if (!curr_time.equals(prev_time)) {
					tv1.append("\n"+curr_time+":"+myaudio.db2decibel(tot1));
					prev_time=curr_time;
				}
			}
		}
		else if (msg.what == 2) {
			// Dialog id 0 is the prompt from row 1. Its text becomes that row's title and is saved
			// with setn3, which initial_data reads back as the row's top text.
			if (mydialog.diag_id == 0) {
				if (mydialog.task_mode == 2) {
					String s1=mydialog.diag_s1;
					item_set(1,s1,null);
					mycfg.setn3(s1);
				}
				
			}
			else if (mydialog.diag_id == 1) {
				if (mydialog.task_mode == 2) {
					String s1=mydialog.diag_s1;
					Toast.makeText(getApplicationContext(), "DIAG ID:"+mydialog.diag_id+s1, Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if (msg.what == 3) {
			// ---------- FFT calc //
			int size=myaudio.buffsize;
			toTransform = new double[size];
			double[] real=new double[size];
			double[] img=new double[size];
			double[] ds=new double[size];
			double[] fftdata=new double[size*2];
			float[] b2=new float[size];
			short[] fdataimg;						
			fdata=new short[size];
			fdataimg=new short[size];
			loud=new short[size];
			fr=new double[size];
			fi=new double[size];
			newarray=new double[size*2];
			for (int i1=0; i1 < size; i1++) {
				real[i1]=myaudio.buff[i1];
				img[i1]=0;
				double v1=myaudio.buff[i1];
				// Scales a signed 16-bit sample to about -1..1, for example 16384 gives 0.5, then
				// applies the Hanning weight for the minim FFT input.
				b2[i1] = (float)((v1/16384.0)/2.0) * myaudio.hanning_window(size,i1);
				
				toTransform[i1]= (v1/16384.0)/2.0; // signed 16bit
				fftdata[i1]=(v1/16384.0)/2.0;
				fdata[i1]=myaudio.buff[i1];fdataimg[i1]=0;
				fr[i1]=v1; fi[i1]=0; // real float, img init float
			}
			ffixed= new fftfixed();
			int m = 9;			
			// The fixed-point FFT works in place on fdata and fdataimg. The returned scale lets
			// fix_loud turn the first size/2 bins into loudness values in loud, which MYdraw2 mode
			// 4 draws.
			int scale=ffixed.fix_fft(fdata, fdataimg, m, 0);
			ffixed.fix_loud(loud, fdata, fdataimg, size/2, scale);
			
			newarray = FFTbase.fft(fr, fi, true);
			// FFT API
			transformer = new RealDoubleFFT(size);
			transformer.ft(toTransform);
			f2 = new FFT(size,myaudio.SAMPLERATE);
			f2.forward(b2);
			// MYdraw2 reads f2, loud, toTransform and newarray from this activity, so the redraw
			// is requested only after all of them are filled.
			myd2.invalidate();  // call ondraw
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Capture and any open dialog are stopped whenever the activity leaves the foreground, so
		// no callbacks are posted while it is paused.
		if (myaudio != null) {
			myaudio.stop_audio();
		}
		mydialog.stop_dialog();		
	}
	String curr_time,prev_time;
	@Override
	public void onClick(View v) {
		// Every click saves the log, with a Bookmark line added, to song.txt. Only bt1 also hides
		// the wave layout and stops the capture.
		Toast.makeText(this, "WAIT", Toast.LENGTH_SHORT).show();
		tv1.append("\nBookmark");
		String s1=tv1.getText().toString();
		myfile.mkdir();
		myfile.write(1, 1, "song.txt", s1);
			if (v == bt1) {
				layout_wave.setVisibility(View.INVISIBLE);
				myaudio.stop_audio();
			}
	}
	private ArrayList<Integer> marr=new ArrayList<Integer>();
	@Override
	public void audio_message(int mode) {
		// Forwards the caller's code unchanged as the message what, so MYaudio's mode chooses the
		// branch in handleMessage.
		handler1.sendEmptyMessage(mode);
	}
	
	@Override
	public void DiMessage(int mode) {
		handler1.sendEmptyMessage(mode);
	}
	@Override
	public void dialog_click(int number, int which, String text) {
		// Dialog number 1 with the positive button writes the entered text into the bottom line of
		// row 4.
		if (number == 1) {
			if (which == Dialog.BUTTON_POSITIVE) {
				msg("OK "+text);
				item_set(4,null, text);
			}
		}
	}
	class CData {
		public CData(String s1,String s2,int i2) {
			stop=s1;sbottom=s2;chkbox=i2;
		}
		public String toptext() { return stop;}
		public String bottomtext() { return sbottom;}
		public int getChkbox() {return chkbox;}
		private String stop;
		private String sbottom;
		public int chkbox;
	}
	class CData_adapter extends ArrayAdapter<CData> {
		private LayoutInflater minflater;
		public CData_adapter(Context context, ArrayList<CData> object) {
			super(context, 0,object);
			minflater=(LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View v,ViewGroup parent) {
			// Reuses a recycled row when one is given, so every field it shows is reset below.
			if (v == null) {
				v=minflater.inflate(R.layout.row, null);
			}
			CData p=getItem(position);
			if (p!=null) {
				TextView tv1=(TextView) v.findViewById(R.id.toptext);
				TextView tv2=(TextView) v.findViewById(R.id.bottomtext);
				CheckBox cb1=(CheckBox) v.findViewById(R.id.checkBox1);
				tv1.setText(p.toptext());
				tv2.setText(p.bottomtext());
				int chk_st=p.getChkbox();
				// Visibility is restored first because a recycled row may have been hidden for an
				// earlier item with chkbox 2. For any other value the box stays visible with its
				// old checked state.
				cb1.setVisibility(View.VISIBLE);
				switch(chk_st) {
				case 0: cb1.setChecked(false);break;
				case 1: cb1.setChecked(true);break;
				case 2: cb1.setVisibility(View.INVISIBLE);break;
				}
			}
			return v;
		}
	}
	static class IncomingHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while messages are still queued; those
		 * messages are then dropped.
		 */
		private final WeakReference<Menu1> mActivity; 
		IncomingHandler(Menu1 activity) { 
			mActivity = new WeakReference<Menu1>(activity); 
		}
		@Override
		public void handleMessage(Message msg) {
			Menu1 activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
/**
 * Draws the current sample buffer as dots around a centre line, and a history of dB bars along the
 * bottom, in a logical 319 by 200 space scaled to the view.
 */
class MYdraw extends View {
	short[] buff;
	int buffrsize;
	ArrayList<Integer> arr1=new ArrayList<Integer>();
	Paint pai1=new Paint(Paint.ANTI_ALIAS_FLAG);
	float scalex,scaley;
	int over_db;
	public MYdraw(Context context,int layoutx,int layouty) {
		super(context);
		pai1.setColor(Color.RED); buffrsize=0;
		// scale to screen 
		scalex=(float)layoutx/disp_mx;
		scaley=(float)layouty/disp_my;
		over_db=70;
		
		// resource to bitmap 
		bp2=BitmapFactory.decodeResource(getResources(),android.R.drawable.ic_btn_speak_now);
		setFocusableInTouchMode(true);
	}
	final int disp_mx=319,disp_my=200,basex=0,basey=100;
	/**
	 * One unit is 1/163.84, so a sample of 16384 moves a dot 100 units below basey 100, to y =
	 * 200, and -16384 moves it to y = 0.
	 */
	final float hratio=(float)(0.00610351562); // ( 1.0/ 163.84 ) new bit value = 100
	int y,x,y2,x2;
	final int bar_height=70;
	/**
	 * Maps 0..110 dB onto a bar up to 70 units tall; for example, 70 dB gives about 44.5, drawn as
	 * 44.
	 */
	float bar_ratio=bar_height/110.0f; // 110 dB
	public void init_data(int over_db) {
		this.over_db=over_db;
	}
	public void set_data(short[] bu1,int size,int db) {
		// The history never holds more than size entries. Once full, each call drops the oldest,
		// so there is one bar per x position across the buffer width.
		buff=bu1; buffrsize=size; arr1.add(db);
		int si=arr1.size();
		if (si > size) {
			arr1.remove(0);
		}
	}
	Bitmap bp2;
	@Override
	protected void onDraw(Canvas cv) {
		// Clears to transparent each frame so the wave layout under this view shows through.
		cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // bg tra
		if (buffrsize > 0) {
			cv.drawBitmap(bp2, 0, 0, pai1);
			cv.translate(0,0); // x ,y
			cv.scale(scalex, scaley);
			pai1.setStrokeWidth(2);
			pai1.setColor(Color.RED);
			for (int i=0; i < buffrsize; i++) {
				x=basex+i*1; y=(int)(basey+hratio*buff[i]); // wave drawing
				cv.drawRect(x,y,x+3,y+3,pai1);				
			}
			pai1.setStrokeWidth(3);
			pai1.setColor(Color.GREEN);
			cv.drawRect(basex, basey, basex+buffrsize, basey+1, pai1); // line 3 dot
			pai1.setStrokeWidth(1);
			int db,si=arr1.size();
			for (int i=0; i<si; i++) {
				db=arr1.get(i);
				int bar=(int)(db*bar_ratio);
				if (db >= over_db) {
					pai1.setColor(Color.MAGENTA);
				}
				else {
					pai1.setColor(Color.WHITE);
				}
				// Bars start at the bottom edge y = 200 and grow upward. Magenta marks readings at
				// or above over_db.
				x=basex+i; y=disp_my; y2=y-bar;
				cv.drawRect(x, y, x+1, y2, pai1);
			}
			pai1.setStrokeWidth(1); pai1.setColor(Color.CYAN);
			pai1.setTextSize(10);
			String time_str=mycfg.gettime();
			cv.drawText(time_str, basex, basey, pai1);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		msg("Draw touch");return super.onTouchEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		msg("keydown "+keyCode);
		// The L and K keys widen or stretch the drawing by 0.05 per press, and it is redrawn on
		// its next invalidate.
		if (keyCode==KeyEvent.KEYCODE_L) { scalex+=0.05f; }
		if (keyCode==KeyEvent.KEYCODE_K) { scaley+=0.05f; }
		msg("Scale "+scalex+scaley);
		return true;
	}
}
class MYdraw2 extends View {
	Paint pai1 = new Paint();
	public MYdraw2(Context context) {
		super(context);
		pai1.setColor(Color.GREEN);
	}
	@Override
	protected void onDraw(Canvas cv) {
		super.onDraw(cv);
		pai1.setColor(Color.GREEN);
		cv.drawLine(0, 0, 100, 100, pai1);
		if (f2!= null) {
			// Mode 4 is fixed here, so the fix_loud magnitudes are drawn. The other blocks draw
			// the minim spectrum, the raw wave, the real FFT output, or FFTbase results.
			int screen_mode=4;
			int v3=f2.freqToIndex(1000.0f);
			if (screen_mode == 1) {
				int len=f2.specSize();
				for (int i=0; i < len; i++) {
					float f = f2.getBand(i);
					f=myaudio.dbscale(f);
					int val=(int)(4.0f*f);
					cv.drawLine(i, 0, i, val, pai1);				
				}
				pai1.setColor(Color.RED);
				cv.drawLine(v3, 200, v3, 300, pai1);				
			}
			if (screen_mode == 2) {
				pai1.setColor(Color.GREEN);
				int len=myaudio.buffsize,x1=0,y1=100;
				for (int i=0; i < len; i++) {
					int v1=myaudio.buff[i];
					v1=(int)(v1/100.0f);
					int v2=100+v1;
					cv.drawLine(x1, y1, i, v2, pai1);
					x1=i; y1=v2;
				}
			}
			if (screen_mode == 3) {
				int len=toTransform.length;
				for (int i=0; i < len; i++) {
					int x=i;
					double val=toTransform[i];
					int spx=(int)(val*10d); if (spx <= 0) { spx=0; } if (spx >= 100) { msg("Detect "+i); }
					pai1.setColor(Color.RED);
					cv.drawLine(100, x, spx+100, x, pai1);
				}
				float sam=myaudio.SAMPLERATE/2;
				pai1.setColor(Color.YELLOW);
				// Each index spans sam/len Hz, so a frequency lands on row freq/(sam/len). For
				// example, with sam 8000 and 512 points, 1000 Hz falls on row 64.
				int pos=(int)(1000d/(sam/len));
				cv.drawLine(0,pos,50,pos, pai1);				
				pos=(int)(4000d/(sam/len));
				cv.drawLine(0,pos,50,pos, pai1);
			}
			if (screen_mode == 4) {
				pai1.setColor(Color.GREEN);
				for (int i=0; i < myaudio.buffsize/2; i++) {
					// Adds 100 so values down to -100 still give positive heights, then doubles
					// for visibility.
					cv.drawLine(i, 0, i, (loud[i]+100)*2, pai1);
				}
			}
			if (screen_mode == 5) {
				pai1.setColor(Color.GREEN);
				for (int i=0; i < myaudio.buffsize/2; i++) {
					int val=(int)newarray[i*2+0];
					cv.drawLine(i, 0, i, val, pai1);
				}
			}
		}
	}
}
}

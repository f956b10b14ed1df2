/*
 * Runs a live audio analyser screen that shows three stacked panels: a dB plot in mv1, a signal
 * trace in mv2, and either a strength path or a dB meter in mv3. Audio updates arrive through
 * audio_message. They go through handler1 to handleMessage, which runs the FFT, redraws every
 * panel and applies calibration, averaging and dB recording for each frame. Button clicks flip 0/1
 * flags such as dbrunf, pathrunf, mv3mode, patternf and recordf, and handleMessage reads these
 * flags on the next frame. Clicks also rebuild the MYlayout for full-screen views. The options
 * menu swaps in scrolling menu screens, and the back key restores the main layout, saving
 * calibration if it was open.
 */
package myclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.calmevo.gps3d.R;

import lorvedex.FFTdrawdb;
import lorvedex.FFTdrawmeter;
import lorvedex.FFTdrawpath;
import lorvedex.FFTdrawsignal;

import java.lang.ref.WeakReference;

/**
 * Receives button clicks through onClick and audio updates through audio_message from
 * Listener_audio. The save-dialog result arrives through dialog_click from MY2dialog_i.
 */
public class MYdraw extends Activity implements View.OnClickListener,View.OnTouchListener,Listener_audio,MY2dialog_i{
	// Holds the activity weakly so queued audio messages do not leak it
	static class IncomingHandler extends Handler {
	    private final WeakReference<MYdraw> mActivity; 
	    IncomingHandler(MYdraw activity) {
	        mActivity = new WeakReference<MYdraw>(activity);
	    }
	    @Override
	    public void handleMessage(Message msg) {
	        // Once the activity has been collected, get() returns null and the queued message is
	        // dropped.
	        MYdraw activity = mActivity.get();
	        if (activity != null) {
	            activity.handleMessage(msg);
	        }
	    }
	}
	/**
	 * Built during field initialisation with no Looper argument, so it binds to the Looper of the
	 * thread that creates the activity. handleMessage therefore runs on that thread and can touch
	 * the views.
	 */
	IncomingHandler handler1=new IncomingHandler(this);
	
	final boolean DEBUG=true;
	MYview mv1;
	MYview mv2;
	MYview mv3;
	Button mmenu; 
	
	MYaudio mya;
	MYfile myf;
	int screenoff=0;
	MYconfig myc;
	MYadmob myadmob;
	MYscroll myscroll;
	MYsystem mys;
	MYmenu mymenu;

	MYlayout mlayout;
	
	AdView adview;
	
	Button bt11;
	Button bt12;
	
	Button bt21;
	Button bt31;
	Button bt32;
	Button bt33;
	Button bt34;
	Button pattern;
	int patternf=0;
	
	Button bt301;
	Button bt302;
	Button lowcali;
	Button highcali;
	Button resetcali;
	/**
	 * 0 means the main panels are shown, 1 a setting or about screen, and 2 the calibration
	 * screen. handleMessage applies calibration only in mode 0, and the back key uses this value
	 * to decide what to restore.
	 */
	int menu_mode=0;
	/**
	 * Passed to fftdrawsignal.init on every frame and re-read from the menu in onStart and after
	 * leaving a menu.
	 */
	int wavespeed=2;
	/**
	 * 0 means idle and 1 means the calibration screen shows live dB. 2 and 3 collect the low and
	 * high point, and each of those returns to 1 after 200 frames.
	 */
	int cali_step=0;
	int cali_count;
	boolean sub_menu=false;
	TextView sinfo;
	int startstop;
	int mv3mode;
	/**
	 * Set to 1 while a finger is held on mv3 in strength view. mv3 is then not cleared, so
	 * fftdrawpath keeps drawing over the previous frames.
	 */
	int strengthhold=0;
	int pathrunf;
	int dbrunf;
	int recordf;
	TextView dbhistory;
	String fname;
	//dB Arg
	TextView cali1;
	//
	FFTdrawpath fftdrawpath;
	FFTdrawsignal fftdrawsignal;
	FFTdrawdb fftdrawdb;
	FFTdrawmeter fftdrawmeter;
	//
	final int audio_size=512;
	
	public void msg(String s){
		if(DEBUG)Log.d("tag","DR)"+s);
	}
	public void toast(String s){
		Toast.makeText(this, s,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the panels, buttons and helpers only once. init_draw and the full-screen handlers
	 * later place these same button objects into freshly created layouts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mv1=new MYview(this,this);
		mv2=new MYview(this,this);
		mv3=new MYview(this,this);
		
		bt11=mv1.def_button(1, "FULL SCR");
		bt12=mv1.def_button(2, "PAUSE");
		bt21=mv1.def_button(0, "START");
		bt31=mv3.def_button(1, "FULL SCR");
		bt32=mv3.def_button(2, "dB View");
		bt33=mv3.def_button(3, "dB RESET");
		bt34=mv3.def_button(2, "PAUSE");
		pattern=mv3.def_button(2, "1.PATTERN");
		bt301=mv3.def_button(1, "MAIN");
		bt302=mv3.def_button(0, "dB RECORD");
		lowcali=mv3.def_button(2, "LOW START");
		highcali=mv3.def_button(2, "HIGH START");		
		resetcali=mv3.def_button(3, "RESET");
		mmenu=mv3.def_button(3, "menu");
				
		// Passes this activity as the listener, which ties audio updates to audio_message.
		mya=new MYaudio(this,this,0);
		mys=new MYsystem(this);
		myc=new MYconfig(this,this);
		myf=new MYfile(this);
		
		mymenu=new MYmenu(this,this);
		
		myadmob=new MYadmob();
		dbhistory=new TextView(this);
		dbhistory.setText("[dB SCROLL REC]\n");		
		sinfo=new TextView(this);
		
		fftdrawpath=new FFTdrawpath();
		fftdrawsignal=new FFTdrawsignal();
		fftdrawdb=new FFTdrawdb();
		fftdrawmeter=new FFTdrawmeter();
		
		startstop=0;
		mv3mode=0;
		recordf=0;
		pathrunf=1;
		dbrunf=1;
		patternf=0;
		
		// Keeps the ad view so each menu screen built in onOptionsItemSelected can include it.
		adview=myadmob.create(0,this);
	}
	@Override
	protected void onStart(){
		super.onStart();
		// Resets every toggle so that each start shows the main layout in its default state, with
		// labels matching the flags.
		startstop=0;
		mv3mode=0;
		recordf=0;
		pathrunf=1;
		dbrunf=1;
		patternf=0;
		//
		init_draw();
		bt21.setText("START");
		// The other toggles' labels go back with their flags.
		bt12.setText("PAUSE");
		bt32.setText("dB View");
		bt34.setText("PAUSE");
		pattern.setText("1.PATTERN");
		bt302.setText("dB RECORD");
		// When autostart is on, audio is started the same way the START button does it. A negative
		// result from init_audio means it failed, so start_audio and the info refresh are skipped.
		if(mymenu.act_autostart()==1){
			startstop=1;
			bt21.setText("STOP");
			int err=mya.init_audio(audio_size);// Audioの初期化
			if(err<0){
				Toast.makeText(this, "AUDIO ERROR", Toast.LENGTH_SHORT).show();
			}
			else{
				mya.start_audio();
				disp_sinfo();
			}
		}		
		mymenu.act_keepscreen();
		this.wavespeed=mymenu.act_wavespeed();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Stops audio only when startstop records that it was started.
		if(this.startstop==1){
			mya.stop_audio();
		}
	}
	@Override
	protected void onPause(){
		myadmob.pause();
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
		myadmob.resume();
	}
    @Override
    protected void onDestroy() {
    	myadmob.destroy();
        super.onDestroy();
    }

	/**
	 * Drops the current layout before a menu screen replaces the content view.
	 */
	private void init_mlayout(){
		if(mlayout!=null){mlayout.removeAllViews();mlayout=null; }		
	}
	@SuppressLint("NewApi")
	private void init_draw(){
		if(mlayout!=null){mlayout.removeAllViews();mlayout=null; }
		//
		mlayout=new MYlayout(this,480,800);//最初に置く
		mlayout.setOnTouchListener(this);
		// Height of each panel. Three panels take 762 of the 800 units.
		int yval=254;
		
		mv1.init_canvas(300, yval);
		mlayout.addView(mv1.iview,0,0,300,yval);
		fftdrawdb.init(mya, mv1);
		fftdrawdb.draw(mya,mv1,8,10,dbrunf,patternf);
		
		mv2.init_canvas(300,yval);
		mlayout.addView(mv2.iview,0,yval,300,yval);
		// The signal panel is only initialised here; its first draw comes with the next audio
		// frame.
		fftdrawsignal.init(mya, mv2,2);
	

		mv3.init_canvas(300,yval);
		mlayout.addView(mv3.iview,0,yval*2,300,yval);
		fftdrawpath.init(mya, mv3);
		fftdrawpath.draw(mya, mv3, pathrunf,strengthhold);
	
		
		mlayout.addView(bt11,310,0,150,60);
		mlayout.addView(bt12,310,65,150,60);
		mlayout.addView(pattern,310,130,150,60);		
		mlayout.addView(bt21,310,254,150,60);
		
	
		mlayout.addView(bt31,310,508,150,60);
		mlayout.addView(bt32,310,573,150,60);
		
		mlayout.addView(sinfo,310,319,150,100,15);
		sinfo.setTextColor(Color.BLACK);
		sinfo.setBackgroundColor(Color.WHITE);
		sinfo.setText("Audio Info");
		disp_sinfo();

		setContentView(mlayout);
		//
		mv1.iview.setOnTouchListener(this);		
		mv3.iview.setOnTouchListener(this);
		
		// The slot at (310,638) holds bt33 in dB view or bt34 in strength view. bt32 swaps the
		// same slot later.
		if(mv3mode==1)mlayout.addView(bt33,310,638,150,60);
		if(mv3mode==0)mlayout.addView(bt34,310,638,150,60);
		
		// Stored calibration overrides the values on mya, with 40 and 80 used when nothing is
		// saved yet.
		mya.mylow_db=myc.get("lowcali", 40);
		mya.myhigh_db=myc.get("highcali", 80);
		mlayout.addView(mmenu,310,424,150,60);	
	}
	/**
	 * Builds the info text from the sample rate, encoding and channel fields on mya.
	 */
	private void disp_sinfo(){
		String s="Audio Info";
		s=s+"\n"+"SampleRate:"+mya.SAMPLERATE+" hz";
		
		// Any other code is shown as 8 bit.
		if(mya.BITCODE==AudioFormat.ENCODING_PCM_16BIT){
			s=s+"\n"+"Encoding:"+"16 bit";
		}
		else{
			s=s+"\n"+"Encoding:"+"8 bit";			
		}
		if(mya.CHANNEL==AudioFormat.CHANNEL_IN_STEREO){
			s=s+"\n"+"Channel:"+"stereo";
			
		}
		else{
			s=s+"\n"+"Channel:"+"mono";			
		}
		sinfo.setText(s);
		sinfo.setGravity(Gravity.CENTER);
	}
	/**
	 * Each branch compares v with a button by identity. The checks are not chained with else, but
	 * a click only matches one button.
	 */
	public void onClick(View v) {
		if(v==mmenu){
			openOptionsMenu();
		}
		// Only low calibration calls init_calibration first, so the low point is meant to be taken
		// before the high one.
		if(v==lowcali){//calibration low
			mya.init_calibration();
			cali_step=2;
			cali_count=0;
			lowcali.setText("WAIT");
		}
		if(v==highcali){
			cali_step=3;
			cali_count=0;
			highcali.setText("WAIT");
		}
		if(v==resetcali){
			mya.same_calibration();
			toast("RESET CALIBRATION");
		}
		// Cycles 0, 1, 2 and back to 0. The value reaches fftdrawdb.draw on every frame.
		if(v==pattern){
			patternf++;
			if(patternf==3)patternf=0;
			if(patternf==0)pattern.setText("1.PATTERN");
			if(patternf==1)pattern.setText("2.DETECT");
			if(patternf==2)pattern.setText("3.RESET");
		}
		// Full-screen dB view: mv1 is re-initialised at 470x500 with a 480x150 mv2 strip below.
		// bt301 leads back through init_draw.
		if(v==bt11){
			if(mlayout!=null){mlayout.removeAllViews();mlayout=null; }
			mlayout=new MYlayout(this,480,800);
			
			mv1.init_canvas(470,500);
			mlayout.addView(mv1.iview,5,0,470,500);
			
			mv2.init_canvas(480,150);
			mlayout.addView(mv2.iview,0,500,480,150);

			mlayout.addView(bt301,0,700,150,60);
			mlayout.addView(bt12,152,700,150,60);
			mlayout.addView(pattern,304,700,150,60);					
			
			setContentView(mlayout);
		}
		if(v==bt12){
			// dbrunf is passed to fftdrawdb.draw each frame, so 0 pauses the dB plot.
			dbrunf=1-dbrunf;
			if(dbrunf==0)bt12.setText("RUN");
			if(dbrunf==1)bt12.setText("PAUSE");
		}	
		
		if(v==bt21){//start stop
			// Audio is re-initialised on every START instead of only resumed.
			this.startstop=1-this.startstop;
			if(this.startstop==0){
				bt21.setText("START");
				mya.stop_audio();
			}
			if(this.startstop==1){
				bt21.setText("STOP");
				int err=mya.init_audio(audio_size);// Audioの初期化
				if(err<0){
					Toast.makeText(this, "AUDIO ERROR", Toast.LENGTH_SHORT).show();
				}
				else{
					mya.start_audio();
					disp_sinfo();
				}
			}
		}
		
		// Full-screen mv3. In dB view, mv2 narrows to 300 wide to make room for the scrolling
		// dbhistory and the record button.
		if(v==bt31){
			if(mlayout!=null){mlayout.removeAllViews();mlayout=null; }
			mlayout=new MYlayout(this,480,800);			
			mv3.init_canvas(470,500);
			mlayout.addView(mv3.iview,5,0,470,500);
			mlayout.addView(bt301,0,700,150,60);
			mv3.iview.setOnTouchListener(this);
			
			if(mv3mode==0){
				mv2.init_canvas(480,150);
				mlayout.addView(mv2.iview,0,500,480,150);
				mlayout.addView(bt34,152,700,150,60);
			}
			if(mv3mode==1){
				mv2.init_canvas(300,150);
				mlayout.addView(mv2.iview,0,500,300,150);
				mlayout.addView(bt33,152,700,150,60);
				mlayout.addView(dbhistory,305,500,170,150,15);
				dbhistory.setGravity(Gravity.BOTTOM);
				dbhistory.setTextColor(Color.BLACK);
				dbhistory.setBackgroundColor(Color.WHITE);
				dbhistory.setGravity(Gravity.BOTTOM);
				dbhistory.setMovementMethod(new ScrollingMovementMethod());
				
				mlayout.addView(bt302,304,700,150,60);
			}			
			setContentView(mlayout);
		}
		if(v==bt32){
			// Swaps bt33 and bt34 in the main-layout slot. handleMessage switches between drawing
			// the path and the meter from the next frame.
			mv3mode=1-mv3mode;
			if(mv3mode==0){
				bt32.setText("dB View");
				mlayout.removeView(bt33);
				mlayout.addView(bt34,310,638,150,60);
			}
			if(mv3mode==1){
				bt32.setText("STRENGTH");
				mlayout.addView(bt33,310,638,150,60);
				mlayout.removeView(bt34);
			}
		}	
		if(v==bt33){//reset dB
			fftdrawmeter.degree_init();
			dbhistory.setText("[dB SCROLL REC]\n");
		}
		if(v==bt301){//return
		
			init_draw();
		}
		if(v==bt302){//start rec
			// Turning recording off opens the save dialog. fname is fixed now, so dialog_click
			// writes to the same name the dialog showed.
			recordf=1-recordf;
			if(recordf==0){
				bt302.setText("dB RECORD");
				////////////////////////////////////////////saveaction
				MYdialog2 myd2=new MYdialog2(this,this);
				fname=myc.fulldatetime();
				// Length is the character count of the history text, header included.
				int len=dbhistory.getText().toString().length();
	        	String s="Dir:"+myf.get_sdpath()+"\nF:"+fname+"\nLength:"+len;
				myd2.show(1, "dB Save Record ?",s,0);
				////////////////////////////////////////////
			}
			if(recordf==1){
				bt302.setText("dB STOP");
			}
		}	
		if(v==bt34){
			// pathrunf is passed to fftdrawpath.draw, so 0 pauses the path.
			pathrunf=1-pathrunf;//run pause
			if(pathrunf==0)this.bt34.setText("RUN");
			if(pathrunf==1)this.bt34.setText("PAUSE");
		}
	}
	////////////////
	public void audio_message(int mode){
		// The mode travels in the Bundle under the key "what", not in Message.what. handleMessage
		// reads the same key.
		Message m=new Message();
		Bundle b=new Bundle();
		b.putInt("what", mode);
		m.setData(b);
		handler1.sendMessage(m);
	}
	/**
	 * Only mode 0 is handled; any other mode is ignored.
	 */
	private void handleMessage(Message msg){
		int mode=msg.getData().getInt("what");
		if(mode==0){
			mya.fft(0);
			mv1.clear();
			fftdrawdb.init(mya, mv1);
			fftdrawdb.draw(mya,mv1,8,10,dbrunf,patternf);
			mv1.update();
			
			mv2.clear();
			fftdrawsignal.init(mya, mv2,wavespeed);
			fftdrawsignal.draw(mya, mv2);
			mv2.update();
			
			
			// Clears mv3 unless a strength hold is active. The meter view always clears.
			if(strengthhold==0||mv3mode==1)mv3.clear();

			// On menu screens the uncalibrated value is used, so the calibration screen measures
			// raw levels.
			int biasdb=mya.db2decibel(mya.calc_db());
			if(menu_mode==0){//デバッグする場合ここではバイアスがかからないので注意
				biasdb=mya.calibration_db(biasdb);
			}
			int avgdb=mya.avg_db(biasdb,5,5);
			
			
			if(this.cali_step==1){
				// View 10 on the calibration screen shows the live reading while cali_step is 1.
				cali1=(TextView)mymenu.find_viewid(10);
				cali1.setText(biasdb+"dB");	
			}
			if(this.cali_step==2){//キャリバレーション low
				mya.set_calilow(biasdb);
				cali_count++;
				// After 200 frames the low point is done. The result is shown in child 11 of the
				// calibration scroll view, and cali_step returns to showing live dB.
				if(cali_count==200){
					TextView tv=(TextView)myscroll.find_child(11);
					tv.setText("Set "+mya.mylow_db+"dB");
					cali_step=1;
					this.lowcali.setText("END");
				}
			}
			if(this.cali_step==3){//キャリバレーション high
				mya.set_calihigh(biasdb);
				cali_count++;
				if(cali_count==200){
					TextView tv=(TextView)myscroll.find_child(12);
					tv.setText("Set "+mya.myhigh_db+"dB");
					cali_step=1;
					this.highcali.setText("END");
				}				
			}
			
			
			// In strength view the averaged level is written into the bt32 label.
			if(mv3mode==0){
				this.bt32.setText(avgdb+" dB View\n");
				fftdrawpath.init(mya, mv3);
				fftdrawpath.draw(mya, mv3, pathrunf,strengthhold);//fftから再計算
			}
			if(mv3mode==1){
				fftdrawmeter.init(mya, mv3);
				fftdrawmeter.draw(mya, mv3,avgdb);
				// While recording, a line is added only on frames where chksec() returns false.
				// For example, with a threshold of 70 and avgdb of 72, " time+72 dB" is appended.
				if(recordf==1){
					if(!myc.chksec()){
						int db=fftdrawmeter.get_dbthreshold();
						if(avgdb>=db){
							String s=myc.gettime();
							dbhistory.append(" "+s+"+"+avgdb+" dB\n");
					
						}
					}
				}			
			}
			mv3.update();

		}//mode=0
		
	}
	 ///////////////////
	float trackx=0;
	float tracky=0;
	/**
	 * The layout and panel listeners return false, so unconsumed touches reach here. Each point is
	 * mapped into whichever panel contains it.
	 */
	public boolean onTouchEvent(MotionEvent event){
		int act=event.getAction();
		if(act==MotionEvent.ACTION_MOVE){
			int adjx=0;
			int adjy=0;
			int[] relative_pos=new int[2];
			float x,y;
			x=event.getX();
			y=event.getY();
			//
			if(find_viewlocal_position(mv3.iview,x,y,relative_pos)){
				if(mv3mode==1)fftdrawmeter.set_dbthreshold(relative_pos[1]);			
			}
			if(find_viewlocal_position(mv1.iview,x,y,relative_pos)){
				fftdrawdb.set_hzbar(relative_pos[0]);//draw db hz freq bar cursor out
				// Moves the point up 50 units before it sets the dB bar.
				adjy=relative_pos[1]-50;//offset
				fftdrawdb.set_dbbar(adjy);
			}
			if(find_viewlocal_position(mv2.iview,x,y,relative_pos)){
				// Only the direction counts: moving from x 100 to 120 gives +1.
				if(x>trackx)adjx=+1;
				else if(x<trackx)adjx=-1;
				if(y>tracky)adjy=+1;
				else if(y<tracky)adjy=-1;

				fftdrawsignal.set_signal_scalex(adjx);
				
				trackx=x;
				tracky=y;
			}
		}
		// A press inside mv3 in strength view starts the hold, and a release anywhere ends it.
		if(act==MotionEvent.ACTION_DOWN){
			int[] relative_pos=new int[2];
			float x,y;
			x=event.getX();
			y=event.getY();
			if(find_viewlocal_position(mv3.iview,x,y,relative_pos)){
				if(mv3mode==0)strengthhold=1;			
			}
		}
		if(act==MotionEvent.ACTION_UP){
			strengthhold=0;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Returns true and fills viewpos with the point in the panel's layout units when the screen
	 * point lies inside the view, edges included: the view-local offset divided by the layout's
	 * scale, which is the panel bitmap's coordinates. Otherwise it returns false and leaves viewpos
	 * untouched. For example, at scale 2 a view at (0,508) touched at (200,600) gives (100,46).
	 */
	public boolean find_viewlocal_position(ImageView iv,float touchx,float touchy,int[] viewpos){
		boolean answer=true;
		//
		int[] location=new int[2];
		iv.getLocationOnScreen(location);		
		float startx=location[0];
		float starty=location[1];
		float endx=startx+iv.getWidth();
		float endy=starty+iv.getHeight();
		///////////////
		if(touchx>=startx&&touchx<=endx&&touchy>=starty&&touchy<=endy){
			float localx=(touchx-location[0])/mlayout.get_scale();
			float localy=(touchy-location[1])/mlayout.get_scale();
			viewpos[0]=(int)localx;
			viewpos[1]=(int)localy;			
		}
		else{
			answer=false;
		}
		return answer;
		
	}
	////////////////
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed so it falls through to onTouchEvent.
		return false;
	}
	/////////////////////////////////////////////
	public void dialog_click(int num,int which, String text){
		// Dialog 1 is the save prompt from bt302. On the positive button the history text is
		// written to fname, and the write is still tried when mkdir() returns false.
		if(num==1){
			if(which==DialogInterface.BUTTON_POSITIVE){
				if(!myf.mkdir()){
					Toast.makeText(this, "Make Dir:"+myf.get_sdpath(),Toast.LENGTH_LONG).show();
				}
				if(myf.write(1, 1, fname, dbhistory.getText().toString())){
					Toast.makeText(this, "Save OK", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(this, "SD ERROR", Toast.LENGTH_SHORT).show();
				}
			} 
		}
	}
	//////***************************///////////////////////////////	
 
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mymenu, menu);
	    return true;
	}
	/**
	 * Each menu choice clears the main layout, sets menu_mode and sub_menu, and shows a scroll
	 * view. Calibration also sets cali_step to 1 so handleMessage starts feeding view 10.
	 */
	public boolean onOptionsItemSelected(MenuItem item){
	    boolean flg = true;
	    int id = item.getItemId();
	    if (id == R.id.setting) {//Setting
        	init_mlayout();
        	menu_mode=1;
        	myscroll=mymenu.make_menu(adview);
    		sub_menu=true;
        	setContentView(myscroll);
	    }else if(id==R.id.calibration){//Calibration
	    	screenoff=1;
	    	init_mlayout();
        	menu_mode=2;
        	cali_step=1;
        	myscroll=mymenu.make_menu15(adview,this.lowcali,this.highcali,this.resetcali);
    		sub_menu=true;
        	setContentView(myscroll);
	    }else if(id==R.id.about){//About
	    	init_mlayout();
        	menu_mode=1;
        	myscroll=mymenu.make_menu2(adview);
    		sub_menu=true;
        	setContentView(myscroll);
	    }else{
	        flg = super.onOptionsItemSelected(item);
	    }
	    return flg;
	}    
	@Override
	protected void onUserLeaveHint() {
	    super.onUserLeaveHint();
	}
	/**
	 * Back from a menu rebuilds the main layout and consumes the key. After calibration it first
	 * resets the labels and saves mylow_db and mylow_db's high counterpart, myhigh_db. Back on the
	 * main layout goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean answer=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(this.menu_mode>=1){
				if(menu_mode==2){
					cali_step=0;
					lowcali.setText("LOW START");
					highcali.setText("HIGH START");
					myc.set("lowcali", mya.mylow_db);
					myc.set("highcali", mya.myhigh_db);
				}
				this.init_draw();
				this.wavespeed=mymenu.act_wavespeed();
				menu_mode=0;
				if(this.sub_menu){
					sub_menu=false;
					return answer;
				}
			}
			answer=super.onKeyDown(keyCode, event);//back close
		}
		else if(keyCode==KeyEvent.KEYCODE_MENU&&menu_mode>=1){
			// menu key is consumed while a sub menu is shown
		}
		else{
			answer=super.onKeyDown(keyCode, event);
		}
		return answer;
	}
	/**
	 * Draws a yellow line and a path on mv1, then 300 blue lines fanning from the origin, calling
	 * mys.delay(70) and updating mv1 after each one.
	 */
	class task extends AsyncTask<Void, Integer, Void>{
		@Override
        protected Void doInBackground(Void... params) { // パラメータは Void
			int i1;
			mv1.paint.setColor(Color.YELLOW);
			mv1.cvas.drawLine(0, 200, 400,200,mv1.paint);
			mv1.path(0, 0, 100, 100, 200, 30);
			mv1.paint.setColor(Color.BLUE);
			for(i1=0;i1<300;i1++){
				mv1.cvas.drawLine(0, 0, i1,400,mv1.paint);
				mys.delay(70);
				mv1.update();	
			}
			return null; 
        }
		@Override
		protected void onProgressUpdate(Integer... values)
		{
		          super.onProgressUpdate(values);
		}

	}
	//////////////////////////////////////////////////////
	///////***************************///////////////////////////
}

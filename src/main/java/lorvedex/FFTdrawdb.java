/*
 * Draws an FFT spectrum plot onto MYview's canvas. init must run first: it sizes the plot area
 * from the canvas and takes realhz as half of MYaudio.SAMPLERATE, and the set_* methods and draw
 * divide by these values. Each frame, draw paints the grid, the axis labels and a touch-placed
 * Hz/dB cursor, smooths the data if asked, and then plots the spectrum. In pattern modes it also
 * saves the peaks or compares them with the saved ones, counting full matches and stamping their
 * time.
 */
package lorvedex;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import myclass.MYaudio;
import myclass.MYview;

public class FFTdrawdb {

	final boolean DEBUG=true;

	float cv_width, cv_height;
	float startx ,starty ,endx, endy,width, height;
	int realhz;
	Paint pt, pttext,ptsig, ptline, pttmp,ptgrid;
	int pattern_count;
	
	/**
	 * hzbar and dbbar hold the cursor's value in Hz and dB below 0; hzbarx and dbbary hold its
	 * screen position.
	 */
	float hzbar,hzbarx;
	float dbbar,dbbary;
	
	float scale;

	//=======================
	public void msg(String ss){	Log.d("tag","FFTdrawdb)"+ss);}
	//========================
	public FFTdrawdb() {
		startx = 5;
		starty = 5;
		time="";
		pt = new Paint();
		pt.setColor(Color.WHITE);
		pttext = new Paint();
		pttext.setColor(Color.YELLOW);
		ptsig = new Paint();
		ptsig.setColor(Color.CYAN);
		ptline = new Paint();
		ptline.setColor(Color.RED);
		ptline.setStrokeWidth(2.0f);
		pttmp = new Paint();
		pttmp.setColor(Color.CYAN);
		ptgrid=new Paint();
		ptgrid.setPathEffect( new DashPathEffect( new float[]{1,1} , 0 ));
		ptgrid.setColor(Color.WHITE);
		hzbar=0;
		hzbarx=startx;
		dbbar=0;
		// endy is still 0 here; draw recomputes dbbary from dbbar on each frame.
		dbbary=endy;
		
	}
	public void init(MYaudio mya,MYview mv){
		cv_width = mv.cvas.getWidth();
		cv_height = mv.cvas.getHeight();
		// The plot spans 2%–88% of the canvas width and 2%–85% of its height, leaving room on the
		// right and below for labels.
		startx = cv_width * 0.02f;
		starty = cv_height * 0.02f;
		//-- grid ---------
		endx = cv_width * 0.88f;
		endy = cv_height * 0.85f;
		width = endx - startx;
		height = endy - starty;
		
		//----------------	
		realhz=mya.SAMPLERATE/2;
		// Text size scale: a 1000 px canvas gives width 860, so scale is 4.3 and 10*scale gives 43
		// px text.
		scale=width/200.0f;
		
	}
	
	public void set_hzbar(float x){
		// Maps a touch x to Hz. At 44100 Hz realhz is 22050, so with width 860 a touch 430 px
		// right of startx gives 11025 Hz. A touch outside the plot keeps the old value.
		float s1=(realhz/width);
		if (x>=startx && x<=endx)
			hzbar = (x-startx)*s1;   
	}
	
	public void set_dbbar(float y){
		// The plot height spans 100 dB; a touch halfway down sets dbbar to 50, shown as "-50 dB".
		float s1=(100/height);
		if (y>=starty && y<=endy)
			dbbar = (y-starty)*s1;   //TOUCH POINT  -->set Draw Data
	}
	public void set_hzbarx(float hz){
	    // This and set_dbbary are the inverse of set_hzbar and set_dbbar, turning the stored
	    // values back into screen positions.
	    float s1= (width/realhz);  //UI position: StartX+ 
		hzbarx = startx + (hz) *s1;
	}
	
	public void set_dbbary(float db){
	    float s1= (height/100);  //UI position: StartY+ 
	    dbbary = starty + (db) *s1;
	}
	
	public void draw(MYaudio mya,MYview mv,int xdiv,int ydiv,int runf,int patternf){
		draw_grid(mya,mv,xdiv,ydiv);
		draw_xtext(mya,mv,xdiv);
		draw_ytext(mya, mv,ydiv);
		set_hzbarx(this.hzbar);
		set_dbbary(this.dbbar);
		// The cursor is drawn before plot, so the spectrum line is painted over it.
		draw_bar(mv);
		if(runf==1){
			mya.smooth_filter();
		}
		plot(mya,mv,ydiv,patternf);
		
	}

	private void draw_bar(MYview mv) {
		pttmp.setColor(Color.CYAN);  // line Color 
		pttmp.setStrokeWidth(3.0f);	
		mv.cvas.drawLine( hzbarx,starty,  hzbarx ,endy,pttmp);	
		mv.cvas.drawLine( hzbarx-10,dbbary,  hzbarx+10 ,dbbary,pttmp);
		
		//draw guide text
		float kh=hzbar/1000;
		String dsp=String.format(Locale.getDefault(),"%.2fKhz" , kh);
		pttmp.setStrokeWidth(2.0f);		pttmp.setTextSize(scale*10);
		mv.cvas.drawText( dsp,  hzbarx+5,starty+10, pttmp);		
		// "%-3.0f" pads the value on the left side to 3 characters, so 50 prints as "-50 dB".
		dsp=String.format(Locale.getDefault(),"-%-3.0fdB" ,dbbar);  
		mv.cvas.drawText( dsp,  hzbarx+5,starty+17*scale, pttmp);		
		
	}

	public void plot(MYaudio mya,MYview mv,int ydiv,int patternf) {
		int size = mya.hbuffsize;
		// ydiv*10 dB fills the plot height. With ydiv 10, a smoothed value of -40 gives dta 60 and
		// y = 0.4*height from the top; -100 sits on the bottom line.
		int ymax = ydiv * 10;   
		float x=0,y=0,ox=-1,oy=-1;
		ptline.setColor(Color.RED);// line Color RED

		for (int i = 0; i < size; i++) {
			int dta = mya.smooth_data(i) + 100;
			float hz=mya.idx2hz_256(i);
			x = (width/realhz)*hz ;
			// The first bin only sets the start point; a line is drawn from each bin to the next
			// one.
			if (i == 0) {
				ox = x;
				oy = (height - ((height / ymax) * dta));
			} else {
				y = (height - ((height / ymax) * dta));
				mv.cvas.drawLine(startx+ox, starty+oy, startx+x, starty+y, ptline);
				ox = x;
				oy = y;
			}
		}

		//-- 가상 pattern 표시--------
		if (mya.task_mode()!=1)
			return;

		 
		
		if (patternf >= 1) {
			int splitsize=32;
			//save pattern auto
			if(patternf==1){
				// With patternf 1, the current 32 peaks are captured as the saved pattern and the
				// count is reset on every frame.
				mya.peak_filter(splitsize);			//find peak point	
				mya.peak_savefilter(splitsize);   //init Save
				pattern_count=0;
			}
			
		
			if(patternf==2){
				//compare pattern 
				int cnt=0;
				int range=3;
				mya.peak_filter(splitsize);
				for(int i=0;i<splitsize;i++){
					int dt1=mya.peak_data(i);
					int dt2=mya.peak_savedata(i);
					int  down=dt2-range;
					int  up=dt2+range;
					if (dt1 >= down && dt1 <= up){
						cnt++;
					}
				}
				// A match counts only when all 32 peaks are within ±3 of their saved values.
				if (cnt >= splitsize) {
					pattern_count++;
					time=gettime();
				}
				
				pttmp.setColor(Color.GREEN);
				pttmp.setTextSize(scale * 20);
				String ptnm = "Count:" + pattern_count;
				x = startx + (width * 0.05f);
				y = starty + (height * 0.95f);
				mv.cvas.drawText(ptnm, x, y, pttmp);
				
				pttmp.setTextSize(scale * 9);
				y = starty + (height * 0.99f);
				// time is "" until the first match.
				ptnm = "> Check Khz/dB LastTime:"+time;
				mv.cvas.drawText(ptnm, x, y, pttmp);
			
			}
			

				
			// Draws the saved pattern as 32 green steps, each width/32 wide.
			float xwidth=width/splitsize;			
			for (int i = 0; i < splitsize; i++) {
				x =  i * (xwidth) ;
			    
				int dta = mya.peak_savedata(i) + 100;
				y = (height - ((height / ymax) * dta));

				ptline.setColor(Color.GREEN);// Green
				mv.cvas.drawLine(startx + x, starty + y, x
						+ (xwidth) + startx, starty + y, ptline);
			}
		}
	}

	private void draw_grid(MYaudio mya,MYview mv, int xdiv, int ydiv) {
		// Nyquist frequency in whole kHz: 44100 Hz gives 22.
		int khzdiv = (mya.SAMPLERATE / 2) / 1000;
		float xspace = width / xdiv;
		float yspace = height / ydiv;
		// xdiv must be at least khzdiv, or khzunit is 0 and the modulo throws. With xdiv 44 the
		// value is 2, so every second line is solid and the lines between are dashed.
		int khzunit = xdiv / khzdiv;
		float space = 0;
		for (int i = 0; i <= xdiv; i++) {
			if (i % khzunit == 0) {   //grid
				mv.cvas.drawLine(startx+space, starty+0, startx+space, endy,
						pttext);
			} else {
				mv.cvas.drawLine(startx+space, starty+0, startx+space, endy, ptgrid);
			}
			space += xspace;
		}
		space = 0;
		for (int i = 0; i <= ydiv; i++) {
			mv.cvas.drawLine(startx, starty + space, endx, starty + space, ptgrid);
			space += yspace;
		}
	}

	private void draw_xtext(MYaudio mya,MYview mv, int xdiv) {
		int khzdiv = (mya.SAMPLERATE / 2) / 1000;
		// kHz per division. With xdiv 44 and 22 kHz it is 0.5, and the labels every second line
		// read 0.0, 1.0 … 22.0.
		float unit = khzdiv / (float) xdiv;
		float xspace = width / xdiv;
		float xpos = 0;
		for (int i = 0; i <= xdiv; i += 2) {
			String dsp = String.format(Locale.getDefault(), "%.1f", i * unit);
			mv.cvas.drawText(dsp, startx+xpos - 5, height + 15+starty, pttext);
			xpos += xspace * 2;
		}
		
		mv.cvas.drawText("Khz / FFT dB S/N (smooth)", startx+0 - 5, height  + 15+15+starty, pttext);
	}

	private void draw_ytext(MYaudio mya,MYview mv, int ydiv) {
		float yspace = height / ydiv;
		// The bottom label is -ydiv*10 and each label up is 10 higher, ending at 0 on the top
		// line; the labels sit just right of endx.
		int t = ydiv * 10 * -1;
		float ypos = height;
		for (int i = 0; i <= ydiv; i++) {
			mv.cvas.drawText(t + "", width + 5 + startx,
					ypos + 5 + starty, pt);
			t += 10;
			ypos -= yspace;
		}
	}
	String time;
	/**
	 * Returns the current local time as HH:mm:ss.
	 */
	public String gettime(){
		long time_now = System.currentTimeMillis();
		Date date2 = new Date(time_now);
		SimpleDateFormat dataTime = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
		return dataTime.format(date2);
	}
}

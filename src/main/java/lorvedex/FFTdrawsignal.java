/*
 * Draws a scrolling waveform. Each frame it asks the audio object to fill its pcom and mcom arrays
 * for line samples, appends them to two parallel histories, and draws one vertical stroke per
 * stored sample from the canvas's centre line. init must run before draw, because it sets the
 * history capacity from the canvas width. signal_scale divides sample values for drawing and also
 * produces the tick labels in ypoint, so the strokes and labels agree.
 */
package lorvedex;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import myclass.MYaudio;
import myclass.MYview;

public class FFTdrawsignal {
    
	Paint pt;
    Paint pttext;
    Paint pttexty;
    Paint ptsig;
    Paint ptline;
    float width,height;
    final boolean DEBUG = true; //デバッグON/OFF
    final float xbias = 0;
    final float ybias = 0;
    /**
     * Number of whole batches of line samples that fit across the width.
     */
    int linecnt;
    int line;
    float xmax;
    float signal_scale = 10.0f;
    ArrayList<Integer> arrpsig = new ArrayList<>();
    ArrayList<Integer> arrmsig = new ArrayList<>();

    
    public FFTdrawsignal(){

        arrpsig.clear();
        arrmsig.clear();
    	pt = new Paint();
        pt.setColor(Color.WHITE);
        pttext = new Paint();
        pttext.setColor(Color.YELLOW);
        pttexty = new Paint();
        pttexty.setColor(Color.YELLOW);
        ptsig = new Paint();
        ptsig.setColor(Color.CYAN);
        ptline = new Paint();
        ptline.setColor(Color.RED);

    }

    
    
  //デバッグ用　
    public void msg(String str){
        if(DEBUG)Log.d("tag","FFTdrawsignal)"+str);
    }

    public void init(MYaudio mya, MYview mv, int lines){

        width = mv.cvas.getWidth();
        height = mv.cvas.getHeight();

        // Example: width 1000 and 3 lines give linecnt 333 and xmax 999, so at most 999 samples
        // are kept, one per pixel.
        linecnt = (int)(width / lines);
        xmax = linecnt * lines;
        line = lines;
        
    }


    /**
     * ud values other than 1 or -1 only reapply the clamp; the clamp also absorbs float drift from
     * the repeated 0.2 steps.
     */
    public void set_signal_scalex(int ud){
        //0.2ずつ増減し0.1～10.0に収める
        if(ud == 1){
            signal_scale += 0.2f;

        }
        if(ud == -1){
            signal_scale -= 0.2f;
        }
        if(signal_scale >= 10.0f)signal_scale = 10.0f;
        if(signal_scale <= 0.1f)signal_scale = 0.1f;
    }



    public void draw(MYaudio mya, MYview mv){

        mya.signal_buff(line);
        for(int i = 0; i < line ; i++ ){

            // Both lists grow by the same count, so the same index belongs to the same sample; the
            // trimming below removes from both together.
            arrpsig.add(mya.pcom[i]);
            arrmsig.add(mya.mcom[i]);
        
        }

        int lsize = arrpsig.size();
        //表示できる本数を超えた分は古い順に捨てる
        int max = linecnt  * line;

        while(lsize > max ){
            arrpsig.remove(0);
            arrmsig.remove(0);
            lsize = arrpsig.size();
        }

        for(int i = 0; i <  lsize; i++){

            float starty = height / 2;
            float startx = i;

            // Values are divided by signal_scale * 6; at scale 10 that is 60, so 1800 becomes 30
            // px. Positive values rise above the centre and negative ones fall below, since dat is
            // subtracted from y.
            int pdat = (int)(arrpsig.get(i) / (signal_scale * 6f));
            int mdat = (int)(arrmsig.get(i) / (signal_scale * 6f));
            mv.cvas.drawLine( xbias + startx, ybias + starty, xbias + startx, ybias + starty  - pdat , ptsig);
            mv.cvas.drawLine( xbias + startx, ybias + starty, xbias + startx, ybias + starty  - mdat, ptsig);

        }

        //中心線
        mv.cvas.drawLine( xbias + 0,(height / 2) + ybias , xbias + xmax  ,
                (height / 2) + ybias, ptline);

        String fmt = "%.1f";
        String ret = String.format(Locale.getDefault(), fmt, signal_scale);
        String sp = "WaveSpeed:"+line+"/Scale : " + ret;
        mv.cvas.drawText(sp, 45,20,pttext);
        ypoint(mv);
        
    }

    public void ypoint(MYview mv){

        float starty = height / 2;
        pttexty.setColor(Color.WHITE);
        for(int i = 1; i <= 3;i++){
        	float indy = i * 30;
        	// Each tick labels the value that maps to its pixel distance: at scale 10, the tick 30
        	// px from the centre reads 10 * 6 * 30 = 1800. The same label appears above and below
        	// the centre.
        	int val = (int)(signal_scale * 6f * indy);
        	mv.cvas.drawLine( 0,  starty - indy , 5, starty  - indy, pttexty);
        	mv.cvas.drawText(""+val, 6,  starty  - indy, pttexty);
            mv.cvas.drawLine( 0,  starty + indy , 5, starty  + indy, pttexty);
            mv.cvas.drawText(""+val, 6,  starty  + indy, pttexty);
        }
        
    	
    	
    	
    }
	



}

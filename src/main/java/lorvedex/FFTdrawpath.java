/*
 * Draws a frequency-strength chart: a dotted grid with solid lines at whole kHz, kHz labels along
 * the bottom, 0 to 100 labels on the right, and one triangle per bin from the audio object's path
 * data. init must run first to set the chart rectangle and a scale based on a 200 px width. Before
 * plotting, draw can ask the audio object to filter its data, and it can overlay HOLD.
 */
package lorvedex;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;

import java.util.Locale;

import myclass.MYaudio;
import myclass.MYview;

public class FFTdrawpath {

    //フィールド
    final boolean DEBUG = true; //デバッグON/OFF
    Paint pt;
    Paint pttext;
    Paint ptgrid;  //グリッド用
    Paint ptsmall;
    Paint pthold; //HOLD表示用
    float startx = 5 ,starty = 5 ;
    float endx, endy;        //実際にメータを描画する範囲

    //描画範囲はズレたりもする お絵かきの範囲を記録しておく
    float  width,height;
    float  cv_width, cv_height;
    float scale;        //拡大縮小のスケール



    //コンストラクタ
    public FFTdrawpath() {
        pt = new Paint();
        pt.setColor(Color.WHITE);
        pttext = new Paint();
        pttext.setColor(Color.YELLOW);
        ptsmall = new Paint();
        ptsmall.setColor(Color.YELLOW);
        ptsmall.setStyle(Paint.Style.STROKE);
        pthold = new Paint();
        pthold.setColor(Color.YELLOW);
        pthold.setTextSize(20.0f);
        ptgrid = new Paint();
        ptgrid.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));     //ペイントの生成
        ptgrid.setColor(Color.WHITE);
    }

    //デバッグ用　
    public void msg(String str){
        if(DEBUG)Log.d("tag","FFTdrawpath)"+str);
    }


    public void init(MYaudio mya,MYview mv){

        cv_width = mv.cvas.getWidth();
        cv_height = mv.cvas.getHeight();
        startx = cv_width * 0.02f;
        starty = cv_height * 0.02f;
        endx = cv_width  * 0.88f;
        endy = cv_height * 0.85f;
        width  = (endx - startx);
        height = (endy - starty);
        final float TARGET = 200.0f;
        // Example: width 400 gives scale 2, which only sizes the HOLD text here.
        scale = (width / TARGET); //幅200を基準にしたスケール

    }


    public void draw(MYaudio mya, MYview mv, int rec, int strhold){

        //グリッド関数！
        //grid_y:y軸目盛り数  grid_x:x軸目盛り数
        int grid_x = 16;
        int grid_y = 10;
        draw_grid(mya, mv, grid_x, grid_y);
        draw_xtext(mya,mv, grid_x);
        draw_ytext(mya,mv, grid_y);
        // Filtering runs before plot, so the triangles show the filtered data.
        if(rec == 1){
            //ローパススムーズ実行
            mya.path_filter();
        }

        plot(mya, mv);

        if(strhold == 1){
            pthold.setTextSize(20.0f * scale);
            // HOLD is placed by fractions of the chart size without the startx and starty offsets.
            float stax = width * 0.77f;
            float stay = height * 0.12f;
            mv.cvas.drawText("HOLD",stax, stay, pthold);
        }


    }


    public void plot(MYaudio mya, MYview mv) {
        int size = mya.hbuffsize;
        // One x step per bin; for example, 256 bins over 512 px gives 2 px.
        float scalex = width / (size); //描画エリアのサイズに計算
        // A value of 300 reaches the top of the chart.
        float scaley = (height / 300);

        for(int i = 0; i < size; i++) {
            int path = mya.path_data(i);
            float x2 = i * scalex + startx;
            float y2 = endy - (path * scaley);    //山の頂点
            // Each base spans two bins on either side, so neighbouring peaks overlap.
            float x1 = x2 - (2.0f * scalex); //左隣りのx
            float y1 = endy;
            float x3 = x2 + (2.0f * scalex); //右隣りのx
            float y3 = endy;

            // When the apex reaches canvas y of -height or above, far over the chart top, the bin
            // turns white and a warning is printed at the top left. The colour is set for every
            // bin, so it does not carry over to the next.
            if(y2 <= height * -1){
                mv.path_paint.setColor(Color.WHITE);
                mv.cvas.drawText("OverValue >2Y", 0, 10, pt);
            }
            else mv.path_paint.setColor(Color.MAGENTA );

            // Passes the left base, apex and right base points.
            mv.path(x1, y1, x2, y2, x3, y3 );

        }
    }

    private void draw_grid(MYaudio mya, MYview mv,  int xdiv, int ydiv){

        int khzdiv = (mya.SAMPLERATE / 2) / 1000;
        float xstep = (width / xdiv);
        float ystep = (height / ydiv);
        // Example: khzdiv 8 with 16 divisions gives 2, so every 1 kHz line is solid.
        int dvide = xdiv / khzdiv;

        float xpos = 0;
        for(int cnt = 0 ;cnt <= xdiv; cnt++){

            if(cnt % dvide == 0) mv.cvas.drawLine( startx + xpos, 0 + starty,
                    startx + xpos, endy , pttext);
            else mv.cvas.drawLine( startx + xpos, 0 + starty,
                    startx + xpos, endy , ptgrid);
            xpos += xstep;
        }
        float ypos = 0;
        for(int cnt = 0 ;cnt <= ydiv; cnt++){

            mv.cvas.drawLine( startx, starty + ypos,
                    endx, starty + ypos , ptgrid);
            ypos += ystep;


        }
    }


    private void draw_xtext(MYaudio mya, MYview mv, int xdiv){

        int khzdiv = (mya.SAMPLERATE / 2) / 1000;
        //X軸目盛りは2回昇るとする
        float unit = (float)khzdiv / xdiv;
        float xspace = (width / xdiv);
        float xpos = 0.0f;

        for(int cnt = 0; cnt <= xdiv;cnt +=2){
            String str = String.format(Locale.getDefault(), "%.1f", cnt * unit);
            // Shifted 5 px left and drawn 15 px below the chart bottom.
            mv.cvas.drawText( str, startx + xpos - 5, height + 15 + starty , pttext);
            xpos += xspace * 2;

        }

        mv.cvas.drawText("Khz / Strength", 0 + startx - 5 , height + 15  + 15 + starty , pttext);


    }


    private void draw_ytext(MYaudio mya, MYview mv, int ydiv){

        //Y軸目盛りは10ずつ昇るとする
        float yspace = (height / ydiv);
        float ypos =  height;

        int cnt = 0;
        for(int cntmax = 0; cntmax <= ydiv; cntmax++){
            mv.cvas.drawText(""+cnt, width+5+startx, ypos+5+starty , pt);
            ypos -= yspace;
            cnt += 10;

        }

        // Unit tag beside the 0 label at the right end of the chart.
        mv.cvas.drawText("(S)", endx + 15, endy+5 , pt);

    }


}

/*
 * Renders a sound-level screen on the view's canvas: a boxed numeric dB readout, a half-dial with
 * needles for the current, lowest and highest level, and a scrolling chart of the last 256
 * readings under a settable record-level line. init must run first on a sized canvas, because it
 * fixes the chart rectangle and the scale that every drawing size is multiplied by. Each draw call
 * paints grid, dial, readout and axis labels, then appends the new level to the history and plots
 * it, and finally the threshold line on top. Min and max needle state persists across frames until
 * degree_init resets it.
 */
package lorvedex;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import myclass.MYaudio;
import myclass.MYview;

public class FFTdrawmeter{

    //フィールド
    final boolean DEBUG = true; //デバッグON/OFF
    Paint pt;
    Paint pttext;
    Paint ptgrid;  //グリッド用
    Paint ptsig;   //しきい値ライン用
    /**
     * Each needle rewrites this paint's colour, and plot then draws with whatever colour the last
     * needle left. That is red, because the current needle is drawn last.
     */
    Paint ptline;  //黒丸中心からの線とバーグラフ
    /**
     * Shared by the readout and the threshold labels; the bold typeface set in db_bigtext stays on
     * it, so the threshold text is bold too.
     */
    Paint pttmp;
    Paint ptmin;
    float startx = 5 ,starty = 5 ;
    float endx, endy;        //実際にメータを描画する範囲
    /**
     * Starting min at 200 means the first reading replaces it for any level up to 117 dB, since
     * the angle is db * 1.7.
     */
    int maxdegree = 0  , mindegree = 200;
    int maxdb = 0, mindb = 200;
    /**
     * Record level on the chart's 0 to 100 scale; set_dbthreshold changes it from a canvas y
     * coordinate.
     */
    int dbthreshold = 10;
    /**
     * Reference chart width at which scale is 1.
     */
    final float minix = 264.0f;
    /**
     * Level history, oldest first, trimmed to dbsize entries by plot.
     */
    ArrayList<Integer> dblist = new ArrayList<>();
    final int dbsize = 256;


    //描画範囲はズレたりもする お絵かきの範囲を記録しておく
    float  width,height;
    float  cv_width, cv_height;
    float scale;        //拡大縮小のスケール
    //マーカー関係
    float circlex,circley;
    float dbthresholdy;

    float  xscale,yscale;
    int realhz;



    //コンストラクタ
    public FFTdrawmeter() {
        pt = new Paint();
        pt.setColor(Color.WHITE);
        pttext = new Paint();
        pttext.setColor(Color.YELLOW);
        ptsig = new Paint();
        ptsig.setColor(Color.CYAN);
        ptsig.setStrokeWidth(2.0f);
        ptline = new Paint();
        ptline.setColor(Color.RED);
        ptline.setStrokeWidth(5.0f);
        ptline.setStrokeCap(Paint.Cap.ROUND);
        ptmin =  new Paint();
        ptmin.setColor(Color.WHITE);
        pttmp = new Paint();
        pttmp.setColor(Color.WHITE);
        ptgrid = new Paint();
        ptgrid.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));     //ペイントの生成
        ptgrid.setColor(Color.WHITE);


        dblist.clear();



    }

    //デバッグ用　
    public void msg(String str){
        if(DEBUG)Log.d("tag","FFTdrawmeter)"+str);
    }


    public void init(MYaudio mya,MYview mv){

        cv_width = mv.cvas.getWidth();
        cv_height = mv.cvas.getHeight();
        // The chart spans 1% to 88% of canvas width and 35% to 85% of height; the area above
        // starty holds the readout and dial.
        startx = cv_width * 0.01f;
        starty = cv_height * 0.35f;
        endx = cv_width  * 0.88f;
        endy = cv_height * 0.85f;
        width  = (endx - startx);
        height = (endy - starty);

        realhz = mya.SAMPLERATE / 2;
        // Example: a 1000 px canvas gives startx 10 and endx 880, so width 870 and scale about
        // 3.3.
        scale = (width / minix); //幅264を基準にしたスケール

    }


    //描画する処理はこのメソッドにお任せ
    public void draw(MYaudio mya, MYview mv, int db){

        //グリッド関数！
        //grid_y:y軸目盛り数  grid_x:x軸目盛り数
        int grid_x = 10;
        int grid_y = 10;
        draw_grid(mya, mv, grid_x, grid_y);
        rotate_dbview(mv, db, scale); //アナログメータの描画
        db_bigtext(mv, db);
        draw_ytext(mya,mv, 10);

        // plot appends after this check, so the time axis switches over one frame after the
        // history fills.
        if(dblist.size() >= dbsize )draw_xtext(mya,mv, 10); //db / 時間関数！
        else draw_xtextsimple(mya, mv);

        // plot runs before draw_threshold so the cyan line stays visible over the dots.
        plot(mya,mv, db);
        draw_threshold(mv);

    }



    private void draw_threshold(MYview mv ){
        // The y position is rebuilt each frame from the stored whole-dB value, so the line snaps
        // to that value rather than to the raw position kept by set_dbthreshold.
        dbthresholdy = threshold_db2y(dbthreshold);
        pttmp.setColor(Color.CYAN);
        pttmp.setTextSize(20.0f * scale );
        mv.cvas.drawText(">"+dbthreshold+"dB", startx, (dbthresholdy - 5) , pttmp );
        pttmp.setColor(Color.CYAN);
        pttmp.setTextSize(10.0f * scale);
        mv.cvas.drawText("dB RECORD LEVEL", startx, (dbthresholdy + 15), pttmp );
        mv.cvas.drawLine(startx, dbthresholdy, endx, dbthresholdy , ptsig);


    }

    public int get_dbthreshold(){
        return dbthreshold;
    }

    public void degree_init(){
        maxdegree = 0;
        mindegree = 200;
        maxdb = 0;
        mindb = 200;
    }

    /**
     * posy is a canvas y; positions outside the chart leave the threshold unchanged.
     */
    public void set_dbthreshold(float posy){
        //範囲内のみセットする
        if(posy >= starty && posy <= endy){
            dbthresholdy = posy;
            //y座標からデシベルに変換するから
            dbthreshold = threshold_y2db(posy - starty);
        }
    }

    private int threshold_y2db(float y){
        //メモりは０～１００にする
        //起点は100でのスタートでY座標を引いていく　最終的にヒットするデシベルを返す
        int db = (int)((100.0f/height) * y);
        return 100 - db;
    }

    private float threshold_db2y(int db){
        // Inverse of threshold_y2db: 75 dB with height 500 gives 5 * 25 = 125, then starty is
        // added back.
        float y =  (height/100.0f) * (100 - db);
        return y + starty;
    }

    private void db_bigtext(MYview mv, int db){
        pttmp.setColor(Color.WHITE);
        float posx = 10.0f * scale;
        float posy = 10.0f * scale;
        float xsize = 90.0f * scale ;
        float ysize = 40.0f * scale;
        mv.cvas.drawRect(posx, posy, posx + xsize, posy + ysize,pttmp);
        pttmp.setTextSize(scale * 30.0f);
        pttmp.setColor(Color.RED);
        //太文字
        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        pttmp.setTypeface(tf);
        //3桁にフォーマットして書き出す
        String ret = String.format(Locale.getDefault(), "%3d", db);
        mv.cvas.drawText(ret + " dB" , posx, posy + (scale * 30) , pttmp);

    }

    private void rotate_dbview(MYview mv, int db, float scale){

        float posx = 110.0f * scale ;
        float posy = 10.0f * scale ;
        float size = 150.0f * scale ;
        mv.cvas.drawRect(posx, posy, posx + size, posy + size / 1.9f,pt);
        rotate_text(mv, posx, posy, size, size, scale);
        // 1.7 degrees per dB, so 50 dB gives 85 and 100 dB gives 170, sweeping most of the half
        // circle.
        int degree = (int)(db * 1.7f);
        if(degree > maxdegree) {
            maxdegree = degree;
            maxdb = db;
        }
        if(degree < mindegree) {
            mindegree = degree;
            mindb = db;
        }


        // The needles pivot at size/2, just above the box's bottom edge at size/1.9; max and min
        // are drawn first so the current needle lies on top.
        rotate_bar(mv, posx + (size / 2), posy + (size / 2) , maxdegree, scale, Color.DKGRAY);
        rotate_bar(mv, posx + (size / 2), posy + (size / 2) , mindegree, scale, Color.LTGRAY);
        rotate_bar(mv, posx + (size / 2), posy + (size / 2) , degree, scale, Color.RED);


        //MAXとMIN dbをデジタル表示する
        posx = posx + (0.15f * size);
        posy = posy + ((size / 2) * 0.98f);
        ptmin.setColor(Color.BLUE);
        ptmin.setTextSize(10.0f * scale );
        //太文字
        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        ptmin.setTypeface(tf);
        mv.cvas.drawText("min "+mindb+"dB", posx, posy,ptmin);

        posx = posx + (0.40f * size);
        ptmin.setColor(Color.BLUE);
        mv.cvas.drawText("max "+maxdb+"dB", posx, posy,ptmin);


    }


    public void plot(MYaudio mya,MYview mv, int db){
        //レイアウトとの兼ね合いで範囲内のみに表示させる
        //座標はリングバッファみたいなアレで描画しちゃろう
        float xspace = (width / dbsize);

        float yspace = (height / 100.0f);

        dblist.add(db);

        // Drops the oldest entries until at most dbsize remain, which makes the list scroll left
        // by one each frame once it is full.
        while(true){
            int size = dblist.size();
            if(size <= dbsize )break;
            dblist.remove(0);
        }

        int size = dblist.size();
        for(int cnt = 0;cnt < size; cnt++){
            int tmpdb = dblist.get(cnt);
            float posx = xspace * cnt + startx;
            // 0 dB sits on endy and 100 dB on starty; a level above 100 lands above the chart.
            float posy = endy - (tmpdb * yspace);
            //点と描画する時はデフォ
            mv.cvas.drawRect(posx,posy, posx + 6, posy + 6,ptline);

        }

    }



    private void rotate_bar(MYview mv,float stax, float stay, int degree, float scale, int color){

        // circle_dot puts the tip r * √2 from the pivot, so a needle is about 56.6 * scale long.
        float len = 40 * scale;
        circle_dot(stax, stay, len, degree);
        ptline.setColor(color);
        mv.cvas.drawLine(stax, stay, circlex, circley , ptline );

    }


    //中心(x,y)から半径rでval度回した点をcirclex,circleyに求める
    public void circle_dot(float x, float y, float r, int val){

        // The code rotates the vector (r, r) by val + 135 degrees, which puts the tip at angle val
        // + 180 with length r√2. With canvas y pointing down, val 0 points left, 90 points up and
        // 180 points right; at val 0, x1 = -1.414r and y1 = 0.
        float p = val + 90 + 45;
        float x1 = (float)(r*Math.cos(p*Math.PI/180f))-(float)(r*Math.sin(p*Math.PI/180f));
        float y1 = (float)(r*Math.sin(p*Math.PI/180f))+(float)(r*Math.cos(p*Math.PI/180f));
        circlex = x + x1;
        circley = y + y1;
    }




    public void rotate_text(MYview mv, float posx, float posy, float xsize, float ysize, float scale){

        String  mTitle = "0_10_20_30_40_50_60_70_80_90_100";
        Paint   mPaintText;
        Path    mArc;
        RectF   mRectF;
        //テキストをアーチ状に表示
        mArc = new Path();
        mRectF = new RectF(posx, posy, posx + xsize, posy + ysize);
        // The arc starts at -177 degrees and sweeps 185 degrees over the top of the box, and the
        // vertical offset of one text size pulls the labels inside it.
        mArc.addArc(mRectF, -177, 185);
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintText.setColor(Color.BLACK);
        // Text size follows scale, so the label string keeps the same span along the arc at any
        // canvas size.
        float temp = 14.1f * scale;
        mPaintText.setTextSize(temp);
        float startHV = 0.0f;
        mv.cvas.drawTextOnPath(mTitle, mArc, startHV, temp, mPaintText);



    }

    private void draw_grid(MYaudio mya, MYview mv,  int xdiv, int ydiv){

        int khzdiv = (mya.SAMPLERATE / 2) / 1000;
        float xstep = (width / xdiv);
        float ystep = (height / ydiv);
        // Example: a SAMPLERATE of 8000 gives khzdiv 4 and dvide 10 / 4 = 2, so every second line
        // is solid.
        int dvide = xdiv / khzdiv;
        float xpos = 0;
        for(int cnt = 0 ;cnt <= xdiv; cnt++){

            // Lines at every dvide-th division are solid yellow; the others use the dotted grid
            // paint.
            if(cnt % dvide == 0) mv.cvas.drawLine( startx + xpos, starty,
                    startx + xpos, endy , pttext);
            else mv.cvas.drawLine( startx + xpos, starty,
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


    private void draw_ytext(MYaudio mya, MYview mv, int ydiv){
        //Y軸目盛りは10ずつ昇るとする
        float yspace = (height / ydiv);
        // Labels run from 0 at endy up to 100 at starty, 5 px right of the chart.
        float ypos =  height;

        int cnt = 0;
        for(int cntmax = 0; cntmax <= ydiv; cntmax++){
            mv.cvas.drawText(""+cnt, width+5+startx, ypos+5+starty , pt);
            ypos -= yspace;
            cnt += 10;

        }


    }



    private void draw_xtext(MYaudio mya, MYview mv, int xdiv){

        //1秒あたりのデータ数
        float sectotunit = mya.SAMPLERATE / mya.buffsize;
        float maxsec = dbsize / sectotunit;
        float spacesec = maxsec / xdiv;
        float xspace = (width / xdiv);

        float xpos = 0.0f;

        // Labels every second division: with xdiv 10 and 16 s that is six labels, -16.0 down to
        // -0.0 in 3.2 s steps, starting at canvas x 0 rather than startx.
        for(int cnt = 0; cnt <= xdiv;cnt +=2){

            String str = String.format(Locale.getDefault(), "-%.1fsec", maxsec);
            mv.cvas.drawText( str, xpos, endy + 15 , pttext);
            xpos += xspace * 2;
            maxsec -= spacesec * 2;

        }

        mv.cvas.drawText("sound dB / second", startx , endy + 15  + 15 , pttext);

    }

    //データが256個たまるまでの横軸表示
    private void draw_xtextsimple(MYaudio mya, MYview mv){


        float sectotunit = mya.SAMPLERATE / mya.buffsize;
        // Seconds held so far; because draw calls this before plot appends, it shows the count
        // from before this frame.
        float maxsec = dblist.size() / sectotunit;
        String str = String.format(Locale.getDefault(), "-%.1f past second data", maxsec);
        mv.cvas.drawText( str, 0 , endy + 15 , pttext);
        mv.cvas.drawText("sound dB / second", startx , endy + 15  + 15 , pttext);

    }


}

/*
 * Provides drawing helpers for one screen. def_button makes buttons in one of four color styles,
 * or the platform default, all wired to the click listener given at construction. init_canvas
 * creates an ARGB bitmap, a Canvas that draws into it and an ImageView that shows it. Drawing
 * calls paint into the bitmap through cvas, and update asks the ImageView to redraw. init_canvas
 * must run before clear, update, path or the test drawings, because they use cvas and iview.
 */
package myclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.calmevo.gps3d.R;

public class MYview  {
    public ViewGroup.LayoutParams MATCH, WRAP;
    public Bitmap bmap; 
    public Paint paint, pt[]; public Paint path_paint;
    public ImageView iview;
    public Canvas cvas;
    final boolean DEBUG=true;
    Context context;
    Path path;
    View.OnClickListener vclistener;

    public void msg(String s) { Log.d("tag","MV)"+s); }
    public MYview(Context ct, View.OnClickListener ln) { context=ct; vclistener=ln;
        MATCH = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        WRAP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // pt has ten slots, but only the first five get white Paints; slots 5 to 9 stay null.
        pt = new Paint[10]; path=new Path();
        for(int i=0;i<5;i++) { pt[i]=new Paint(); pt[i].setColor(Color.WHITE); }
    }

    public Button def_button(int cnum, String cmd) {
        Button bb = new Button(context); bb.setText(cmd);
        ///////////////////////////////
        switch (cnum) {
            // cnum 0 to 3 each pair a text style with a matching background; any other value uses
            // the platform button look.
            case 0: bb.setTextAppearance(context, R.style.CustomButtonRed); bb.setBackgroundResource(R.drawable.custom_button_red); break;
            case 1: bb.setTextAppearance(context, R.style.CustomButtonBlue); bb.setBackgroundResource(R.drawable.custom_button_blue); break;
            case 2: bb.setTextAppearance(context, R.style.CustomButtonGreen); bb.setBackgroundResource(R.drawable.custom_button_green); break;
            case 3: bb.setTextAppearance(context, R.style.CustomButtonGray); bb.setBackgroundResource(R.drawable.custom_button_gray); break;
            default: bb.setTextAppearance(context, android.R.style.TextAppearance_Widget_Button); bb.setBackgroundResource(android.R.drawable.btn_default); break;
        } bb.setOnClickListener(vclistener);
        return(bb);
    }

    void init_canvas(int wd, int he) {
        // The bitmap size fixes the drawing area. ARGB_8888 keeps an alpha channel, so clear can
        // make the bitmap transparent.
        bmap = Bitmap.createBitmap(wd, he, Bitmap.Config.ARGB_8888);
        cvas = new Canvas(bmap);
        iview = new ImageView(context); iview.setImageBitmap(bmap);
        iview.setLayoutParams(MATCH);
        /////////////////////////////////////////////
        paint=new Paint(); paint.setColor(Color.GREEN);
        /////////////////////////////////////////////
        path_paint = new Paint(); path_paint.setColor(Color.MAGENTA); path_paint.setStrokeCap(Paint.Cap.ROUND);
        path_paint.setStyle(Paint.Style.STROKE); path_paint.setStrokeWidth(2);
        path_paint.setAntiAlias(true);
    }

    /**
     * CLEAR mode sets every pixel to zero whatever the color argument, leaving the bitmap fully
     * transparent.
     */
    void clear() { cvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); }
    /**
     * postInvalidate queues the redraw, so it can be called off the UI thread.
     */
    void update() { iview.postInvalidate(); }
    public void path(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Resetting first drops earlier curves. Each call strokes one quadratic curve from (x1,y1)
        // to (x3,y3), bent toward the control point (x2,y2), 2 wide in magenta.
        path.reset(); path.moveTo(x1,y1); path.quadTo(x2,y2,x3,y3); cvas.drawPath(path,path_paint);
    }


    void test_boxdraw() {
        int wd=cvas.getWidth(); 
	int he=cvas.getHeight();
        Paint pi=new Paint(); pi.setColor(Color.GREEN);
        // Using wd-1 and he-1 keeps the lines on the last pixel: on a 480 by 800 canvas, the frame
        // reaches (479,799). This first line is the diagonal.
        cvas.drawLine(0,0,wd-1,he-1,pi);
        cvas.drawLine(0,0,wd-1,0,pi);
        cvas.drawLine(0,0,0,he-1,pi);
        cvas.drawLine(wd-1,0,wd-1,he-1,pi);
        cvas.drawLine(0,he-1,wd-1,he-1,pi);
    }

    void test_readydraw() {
        Paint pi=new Paint(); pi.setColor(Color.YELLOW); pi.setTextSize(10);
        cvas.drawText("Ready",10,15,pi);
    }


    /**
     * Draws on mv's canvas, not on this object's.
     */
    void drawtext_background(MYview mv) {
        Paint ptmp=new Paint(); ptmp.setColor(Color.RED);
        Path mpath=new Path();
        // A 220-pixel square, stroked 20 wide in red. The text then follows the path clockwise
        // from its top-left corner, 5 pixels below the top edge.
        RectF mrect=new RectF(20,20,240,240); mpath.addRect(mrect, Path.Direction.CW);
        ptmp.setStrokeWidth(20); ptmp.setStyle(Paint.Style.STROKE);    
        mv.cvas.drawPath(mpath,ptmp);
        ptmp.setColor(Color.BLUE); ptmp.setStrokeWidth(0); ptmp.setStyle(Paint.Style.FILL); ptmp.setTextSize(20);
        mv.cvas.drawTextOnPath("EEEE",mpath,0,5,ptmp);
    }

}

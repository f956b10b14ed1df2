/*
 * Places child views in a black RelativeLayout using coordinates on a virtual canvas of wd × he
 * units, scaled to fit the px and py values read from MYsystem. Views added through addView have
 * their margins, size and text size multiplied by one shared scale, and Move repositions them with
 * the same mapping.
 */
package myclass;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

// RelativeLayout base class
// addView, Move support
public class MYlayout extends RelativeLayout {
	RelativeLayout.LayoutParams rparam;
	public float scale;
	float textsize;
	int vwidth,vheight;
	int px,py,xpos;
	MYsystem mys;
	public void msg(String s) {
		Log.d("tag","LA)"+s);
	}
	final boolean DEBUG =true;
	public MYlayout(Context ct, int wd, int he) {
		super(ct);
		vwidth=wd;
		vheight=he;
		mys=new MYsystem(ct);
		px=mys.px;
		py=mys.py;
		rparam=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setLayoutParams(rparam);
		this.setBackgroundColor(Color.BLACK);
	    textsize=20.0f;
		// Scale first fits the width. If the scaled height would exceed py, scale fits the height
		// instead and the content is centred horizontally. Example: px 1080, py 1800, canvas
		// 720×1280: 1.5 gives 1920 > 1800, so scale = 1.40625, xmax = 1012, xpos = 34.
		scale=(float)px/vwidth;
		int y1=(int)(he*scale);
		if(y1>py) {
			scale=(float)py/vheight;
			int xmax=(int)(wd*scale);
			// xpos is only set in this branch and stays 0 otherwise; the top edge gets no offset.
			xpos=(int)((px-xmax)/2.0f);
		}
	}
	public float get_scale() {
		return scale;
	}
	public void SetTextSize(float f) {
		textsize=f;
	}
	public void set_textsize(View v,float fsize) {
		TextView tv=(TextView)v;
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fsize*scale);
	}
	public void addView(View v,int x,int y,int wd,int he) {
		addView_s(v,x,y,wd,he,textsize);
	}
	public void addView(View v,int x,int y,int wd,int he,int tsize) {
		addView_s(v,x,y,wd,he,tsize);
	}
	private void addView_s(View v,int x,int y,int wd,int he,float tsize) {
		// The MATCH_PARENT sizes are replaced just below, so only the scaled width and height take
		// effect.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		param.leftMargin=xpos+(int)(x*scale);
		param.topMargin=(int)(y*scale);
		param.width=(int)(wd*scale);
		param.height=(int)(he*scale);
		if(v instanceof TextView) {
			TextView tv=(TextView)v;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsize*scale);
		}
		super.addView(v,param);
	}
	/**
	 * The view must already hold RelativeLayout params, as views added by addView do; the size is
	 * kept and only the margins change.
	 */
	public void Move(View v,int x,int y) {
		LayoutParams param=(LayoutParams)v.getLayoutParams();
		param.leftMargin=xpos+(int)(x*scale);
		param.topMargin=(int)(y*scale);
		v.setLayoutParams(param);
	}
}

/*
 * Builds a scrolling settings form in which every widget goes into one MYlayout child at an
 * absolute x position and at the vertical cursor posy plus an offset. The add_ helpers set the
 * shared textsize and gravity, call add_item2 to create widgets, then advance posy, so rows appear
 * in call order. add_title restarts the cursor at zero. Clicks on buttons, checkboxes, toggles and
 * radio buttons all reach onClick, which forwards them to the Listener_mylayout given at
 * construction. The set_ and get_ methods find widgets again by the ids given when they were
 * added.
 */
package myclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calmevo.gps3d.R;

public class MYscroll extends ScrollView implements View.OnClickListener {
	
	  /**
	   * posy is where the next row starts in the 480 by 800 space given to MYlayout. Only
	   * init_posy, add_posy, add_ad, removeAllViews and the constructor change it.
	   */
	  MYlayout myl; int posy;

	  /**
	   * xspace is one tenth of the 480 width (48), so xspace*8 spans 384. textsize and gravity
	   * carry over between add_ calls until they are set again; for example, add_text keeps the
	   * LEFT gravity that add_textcheckbox leaves behind.
	   */
	  float xspace; boolean DEBUG=true; float textsize=20; int gravity;

	  Context ct;
	  
	  Listener_mylayout l_mylayout;

	  public void msg(String mesg) { if(DEBUG) Log.d("tag","myscroll)"+mesg); }

	  public MYscroll(Context context, Listener_mylayout ml) {

	    super(context);
	    ct=context;
	    myl=new MYlayout(context,480,800); addView(myl);
            xspace=(float)480/10;
	    l_mylayout=ml;
	    posy=0; textsize=20; gravity=Gravity.CENTER;
	  }

	  /**
	   * Overrides the ScrollView method so that only the widgets inside myl are removed and myl
	   * stays attached. The cursor and text defaults are reset for a fresh form.
	   */
	  public void removeAllViews() { myl.removeAllViews(); posy=0; textsize=20; gravity=Gravity.CENTER;}

	  public void add_title(String ss)  {
		set_gravity(Gravity.CENTER);
		set_textsize(30);
		// Because the cursor is reset, the title must come first or it draws over earlier rows. It
		// spans x 48 to 432 at height 70, and the cursor then moves down 70.
		init_posy(); add_item2(1, 0, (int)(xspace), 0, (int)(xspace*8),70, ss); add_posy(70);
	  }

          public void add_line() {
            // Style 20 ignores px and wdx and always draws a 5-high bar 384 wide, starting at x
            // 48.
            add_item2(20, 0, (int)(xspace*0), 0, (int)(xspace*0),5, null); 
            add_posy(20);
          }

	  public void add_text(String ss) {
	    set_textsize(20);
	    // xrate(1) gives the full 480 width. The label is 55 high but the cursor moves only 30, so
	    // the next row overlaps its lower part.
	    add_item2(1, 0, (int)(xspace*0), 0, xrate(1),55, ss); add_posy(30);
	  }

	  public void add_bigtext(String ss, int rid) {
	    set_textsize(40);
	    add_item2(1, rid, (int)(xspace*0), 0, xrate(1),75, ss); add_posy(50);
	  }

	  /**
	   * Converts a fraction of the 480 width to pixels, truncating: xrate(0.85f) is 408 and
	   * xrate(0.15f) is 72.
	   */
	  public int xrate(float xx) { 
	    return (int)(480*xx); 
	  }

	  public void add_textcheckbox(String ss1,String ss2,int rid) {
	    set_gravity(Gravity.LEFT);
	    set_textsize(30);
	    add_item2(1, 0, 10, 0, xrate(0.8f),70, ss1); 
                
	    // The checkbox sits at x 408 on the heading's row. The cursor advances 35 and then 30, so
	    // the whole item moves posy down by 65.
	    add_item2(10, rid, xrate(0.85f), 0, xrate(0.15f), 70, null);
	    add_posy(35);
	    set_textsize(20);
	    add_item2(1, 0, 10, 0, xrate(0.85f),55, ss2); add_posy(30);
	  }

	  public void add_texttoggle(String ss1,String ss2, int rid) {
	    set_gravity(Gravity.LEFT);
	    set_textsize(30);
	    add_item2(1, 0, 10, 0, xrate(0.8f),70, ss1); 

	    // The toggle starts at x 360, 15 below the row top, and is 110 wide and 40 high.
	    add_item2(11, rid, xrate(0.75f), 15, xrate(0.23f), 40, null);
	    add_posy(35);
	    set_textsize(20);
	    add_item2(1, 0, 10, 0, xrate(0.85f),55, ss2); add_posy(30);
	  }

	  public int add_image(int type, int rx, int sx, int sy, int rid) {
	    int id=0;
            ImageView iv = new ImageView(ct);
            iv.setImageResource(rid); iv.setId(type);
            // rx and sx are in units of xspace (rx 1 and sx 8 give x 48 and width 384), while sy
            // is in pixels. posy is not advanced.
            myl.addView(iv, (int)(xspace*rx), posy, (int)(xspace*sx),sy);
            return(id);
	  }

	  public int add_image2(int type, int x, int sx, int sy, int rid) {
	    int id=0;
            ImageView iv = new ImageView(ct);
            iv.setImageResource(rid); iv.setId(type);
            // Same as add_image, but x and sx are raw pixels.
            myl.addView(iv, x, posy, sx, sy);
            return(id);
	  }

          public void init_posy() { posy=0; }

	  public void add_posy(int yy) { posy+=yy; }

	  public void add_view(View v, int px, int py, int wdx, int wdy) {
            // Places v py below the cursor without advancing it.
            myl.addView(v,px,posy+py,wdx,wdy);
	  }

	  // style: 1 label, 2 button, 10 checkbox, 11 toggle, 20 separator line, 30 radio group ("a/b/c")
	  public void add_item2(int style, int id, int px, int py, int wdx, int wdy, String ss) {
		  // Each style is tested on its own, so an unlisted style adds nothing. A style 1 label is
		  // a transparent, non-clickable button with no listener.
		  if(style==1){ Button b1=new Button(ct); b1.setTextColor(Color.WHITE);b1.setBackgroundColor(Color.TRANSPARENT); b1.setText(ss);
		  b1.setClickable(false);
                myl.addView(b1,px,posy+py,wdx,wdy, (int)textsize); b1.setGravity(gravity); b1.setId(id);
                }

		  if(style==2) { Button b1=new Button(ct); b1.setOnClickListener(this); b1.setTextColor(Color.WHITE); b1.setText(ss);
                myl.addView(b1,px,posy+py,wdx,wdy,(int)textsize); b1.setGravity(gravity); b1.setId(id);
                }

		  if(style==10) { CheckBox cb=new CheckBox(ct); cb.setOnClickListener(this); cb.setTextColor(Color.YELLOW);
                myl.addView(cb,px,posy+py,wdx,wdy,(int)textsize); cb.setId(id);
                }
		  if(style==11) { ToggleButton tb=new ToggleButton(ct); tb.setOnClickListener(this); tb.setTextColor(Color.YELLOW);
		  tb.setTextColor(Color.TRANSPARENT);
		  tb.setBackgroundResource(R.drawable.toggle_button_layer);

                myl.addView(tb,px,posy+py,wdx,wdy,(int)textsize); tb.setId(id);
                }

		  if(style==20) { Button b1=new Button(ct); b1.setBackgroundColor(Color.DKGRAY);
                myl.addView(b1,(int)(xspace),posy+py,(int)(xspace*8),wdy,0);
                }
		  if(style==30) {
		    // ss must be non-null. Buttons get ids id+1, id+2 and so on: with id 5 and "a/b/c",
		    // the buttons are 6, 7 and 8 and the group is 5. split drops trailing empty pieces, so
		    // "a/b/" gives two buttons.
		    RadioGroup rg=new RadioGroup(ct); String ss2[]; ss2=ss.split("/");
		    int len=ss2.length;
		      for(int n=0;n<len;n++) {
			    RadioButton rb=new RadioButton(ct); rb.setTextColor(Color.WHITE);

			    myl.set_textsize(rb, textsize); rb.setText(ss2[n]);
			    rb.setOnClickListener(this); rb.setId(id+n+1);

			      Drawable d = getContext().getResources()
				      .getDrawable(android.R.drawable.btn_radio);

			      Drawable d2 = getResources().getDrawable(android.R.color.transparent);
			      // setCompoundDrawables uses the bounds already set on the drawable, so these
			      // bounds must be in place before the drawable is attached below.
			      d.setBounds(0, 0, 50, 50);

			      // radio indicator drawn on the right instead of the default button
			      rb.setButtonDrawable(d2);

			      rb.setCompoundDrawables(null, null, d, null);

			    rg.addView(rb);
		    }
		    rg.setGravity(Gravity.RIGHT);
		    rg.setId(id);
		    myl.addView(rg,px,posy+py,wdx,wdy,(int)(textsize));
		  }
          }

	  public void add_ad(View ad, int wdy) {
		  // Spans the full 480 width from x 0 and, unlike add_view, pushes the cursor down by wdy.
		  myl.addView(ad, 0, posy, 480, wdy); posy+=wdy;
	  }
	  public void addView(View v, int px, int py, int wx, int wy) {
		  // py here is absolute and ignores posy.
		  myl.addView(v,px,py,wx,wy);
	  }
	public void set_textsize(float tsize) {
	    textsize=tsize; if(tsize==0) textsize=20;
	  }

	  public void set_gravity(int gr) {
	    gravity=gr;
	  }

	  /**
	   * Scans myl's direct children in order and returns the first with the id, or null. Radio
	   * buttons sit inside their group, so only the group's id is found here.
	   */
	  public View find_child(int id) {
	    View v=null; int cc=myl.getChildCount();
	    for (int i=0; i<cc; i++) {
	      v=myl.getChildAt(i);
	      if(v.getId()==id) return(v);
	    }
	    return(null);
	  }

	  public void set_radiogroup(int id,int rid) {
	    // The id must belong to a RadioGroup or the cast throws ClassCastException; the other
	    // typed getters and setters have the same rule.
	    RadioGroup rg = (RadioGroup) find_child(id);
	    if(rg!=null) rg.check(rid);
	  }

	  public int get_radiogroup(int id) {
	    RadioGroup rg = (RadioGroup) find_child(id);
	    // RadioGroup also returns -1 when nothing is checked, so a missing group and an empty
	    // selection look the same.
	    if(rg==null) return(-1);
	    return(rg.getCheckedRadioButtonId());
	  }

	  public void set_toggle(int id, int state) {
	    ToggleButton tb = (ToggleButton) find_child(id);
	    // Any state other than 1 unchecks.
	    if(tb != null) { if(state==1) tb.setChecked(true); else tb.setChecked(false); }
	  }
	  public int get_toggle(int id) {
	    ToggleButton rb = (ToggleButton) find_child(id);
	    // Returns 1 if checked, 0 if unchecked, and -1 when no child has the id.
	    if(rb==null) return(-1); if(rb.isChecked()) return(1); return(0);
	  }

	  public void set_checkbox(int id, int state) {
	    CheckBox tb = (CheckBox) find_child(id);
	    if(tb!=null) { if(state==1) tb.setChecked(true); else tb.setChecked(false); }
	  }
	  public int get_checkbox(int id) {
	    CheckBox cb = (CheckBox) find_child(id);
	    if(cb==null) return(-1); if(cb.isChecked()) return(1); return(0);
	  }

	  public void set_text(int id,String ss) {
	    TextView tv=(TextView) find_child(id);
	    if(tv!=null) tv.setText(ss);
	  }

	@Override
	public void onClick(View v) {
		// Every clickable widget made here uses this handler, so the listener gets the clicked
		// view and can tell it apart by its id.
		l_mylayout.mylayout_message(v);
		if(DEBUG) {
			String ss=v.getClass().getName();
			if(ss.equals("android.widget.RadioButton")) {
				int rid=get_radiogroup(5);
				ss="radiobutton "+rid;
			}
			if(ss.equals("android.widget.ToggleButton")) {
				int sid=get_toggle(4);
				ss="Toggle "+sid;
			}
		}
	}
 
}

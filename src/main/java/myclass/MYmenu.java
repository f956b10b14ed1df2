/*
 * Builds settings, about and calibration screens into one reused MYscroll and keeps three on/off
 * settings in MYconfig. MYscroll is given this object as its listener. mylayout_message handles
 * views by id: ids 1, 2 and 3 match the widgets make_menu creates, and it stores their state under
 * autostart, keepscreen and wavespeed. set_menu copies stored values back into those widgets, and
 * the act_ methods turn stored values into effects for the caller.
 */
package myclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.calmevo.gps3d.R;

public class MYmenu implements Listener_mylayout {
	// MYmenu(ct,at)
	// make_menu, make_menu2, make_menu15 build the menu screens
	// reg_ad(ad) for set ad_banner
	// find_viewid(id) to find View pointer

	MYscroll myscroll;
	Context ct;
	Activity activity;
	AdView add;
	MYconfig myc;
	boolean DEBUG=true;
	public void msg(String s) {
		if(DEBUG) Log.d("tag","mymenu)"+s);
	}
	public MYmenu(Context con, Activity activity) {
		ct=con;
		myc=new MYconfig(ct,activity);
		this.activity=activity;
		// This object is passed as the listener so that MYscroll can call mylayout_message.
		myscroll = new MYscroll(ct, this);
	}
	public void reg_ad(AdView ad2) {
		add = ad2;
	}
	public MYscroll make_menu(AdView ad2) {
		// Each make_ method starts with removeAllViews, so the shared MYscroll holds only the most
		// recently built screen, and find_viewid only searches that screen.
		myscroll.removeAllViews();
		myscroll.setBackgroundColor(Color.BLACK);
		myscroll.add_title("Settings");
		myscroll.add_line();
		myscroll.add_textcheckbox("Auto Start", "(App start,  auto running)",1);
		myscroll.add_textcheckbox("Keep Screen", "(Running in keep screen on)",2);
		myscroll.add_texttoggle("Wave Speed", "(ON-high,  OFF-low)",3);
		myscroll.add_posy(20);
		myscroll.add_image(10, 0,10, 100, R.drawable.soundanalyzer);
		myscroll.add_posy(100);

		myscroll.add_posy(-20);
		myscroll.add_text("contact@developer.example");
		myscroll.add_posy(40);

		myscroll.add_ad(ad2, 100);
		
		// Must run after the widgets with ids 1, 2 and 3 are added, since set_menu sets them by id
		// from the stored values.
		set_menu();
		return myscroll;
	}

	/**
	 * No set_menu call here: this screen has only titles, text, images and the ad, and no widget
	 * with ids 1 to 3.
	 */
	public MYscroll make_menu2(AdView ad2) {
		myscroll.removeAllViews();
		myscroll.setBackgroundColor(Color.BLACK);
		myscroll.add_title("About & Privacy Policy");
		myscroll.add_line();
		myscroll.add_text("Sound Analyze Record v1.1");
		myscroll.add_text("This program purpose to analyze sound record");
		myscroll.add_text("Spectrum FFT by FAST 512 point");
		myscroll.add_text("");
		myscroll.add_text("<< Privacy Policy >>");
		myscroll.add_text("This application does not use any personal");
		myscroll.add_text("      information");
		myscroll.add_text("Do not send any mic signal store and transfer");
		myscroll.add_text("http://privacy.example/privacy.html");
		myscroll.add_posy(20);
		myscroll.add_ad(ad2, 100);
		myscroll.add_posy(20);
		myscroll.add_image(10, 0,10, 200, R.drawable.menu1);
		myscroll.add_posy(200);
		myscroll.add_text("Menu1 : FFT Analyzer, X-Khz, Y-dB (S/N)");
		myscroll.add_posy(10);
		myscroll.add_image(10, 0,10, 200, R.drawable.menu2);
		myscroll.add_posy(200);
		myscroll.add_text("Menu2 : Wave Analyzer, X-Time, Y-Sound Data");
		myscroll.add_posy(10);
		myscroll.add_image(10, 0,10, 200, R.drawable.menu3);
		myscroll.add_posy(200);
		myscroll.add_text("Menu3 : Strength Analyzer, X-Khz, Y-Strength");
		myscroll.add_posy(10);
		myscroll.add_image(10, 0,10, 200, R.drawable.menu4);
		myscroll.add_posy(200);
		myscroll.add_text("Menu4 : dB Sound Meter, X-Time, Y-dB Scale");
		myscroll.add_text("You can record time dB & scroll past data");		
		myscroll.add_text("Folder SDCARD / DataSave");
		myscroll.add_posy(10);
		myscroll.add_image(10, 0,10, 200, R.drawable.menu5);
		myscroll.add_posy(200);
		myscroll.add_text("All screen available FULL Screen");
		myscroll.add_posy(10);
		return myscroll;
	}
	/**
	 * The three caller-supplied buttons are added as given, with size arguments 300×60, 300×60 and
	 * 150×60, each followed by a matching add_posy step.
	 */
	public MYscroll make_menu15(AdView ad2, Button c1, Button c2, Button c3) {
		myscroll.removeAllViews();
		myscroll.add_title("Calibration");
		myscroll.setBackgroundColor(Color.BLACK);
		myscroll.add_line();
		myscroll.add_text("Sound Meter dB calibration");
		myscroll.add_text("Smart phones have different microphone");
		myscroll.add_text("Perform the calibration function");
		myscroll.add_bigtext("0 dB",10);
		myscroll.set_gravity(Gravity.LEFT);
		myscroll.add_text("LOW CALIBRATION");
		myscroll.add_text("1 : Keep quiet location, ex) dress room");
		myscroll.add_text("2 : click [LOW START] then wait 5-10 second");
		myscroll.add_text("3 : Confirm [END]-Set message");
		myscroll.add_posy(10);
		myscroll.add_image2(0, 30,300, 200, R.drawable.lowcali);
		myscroll.add_posy(200);
		myscroll.add_posy(10);
		myscroll.add_view(c1, 0,0,300,60);
		myscroll.add_posy(60);
		myscroll.add_bigtext("WAIT", 11);
		myscroll.add_posy(30);
		myscroll.add_text("HIGH CALIBRATION");
		myscroll.add_text("4 : Prepare 2 metal coin and 1 any paper");
		myscroll.add_text("5 : Put your smartphone on paper");
		myscroll.add_text("6 : Coin, Place the microphone");
		myscroll.add_text("7 : click [HIGH START]");
		myscroll.add_text("8 : Drop the another coin above 15cm(5.9in)");
		myscroll.add_text("9 : Wait and Confirm [END]-Set message");
		myscroll.add_text("END to BACK KEY");
		myscroll.add_posy(10);
		myscroll.add_image2(0, 30,300, 200, R.drawable.highcali);
		myscroll.add_posy(200);
		myscroll.add_posy(10);
		myscroll.add_view(c2, 0,0,300,60);
		myscroll.add_posy(60);
		myscroll.add_bigtext("WAIT", 12);

		myscroll.add_posy(20);
		myscroll.add_text("RESET to INITIALIZE calibration");
		myscroll.add_posy(10);
		myscroll.add_view(c3, 0,0,150,60);
		myscroll.add_posy(70);
		myscroll.add_ad(ad2, 100);
		return myscroll;
	}
	public View find_viewid(int id) {
		return myscroll.find_child(id);
	}
	
	/**
	 * A key that was never stored reads as 0, so on first use all three widgets are set to state
	 * 0.
	 */
	public void set_menu() {
		int state;
		state=myc.get("autostart",0);
		myscroll.set_checkbox(1, state);
		state=myc.get("keepscreen",0);
		myscroll.set_checkbox(2, state);
		state=myc.get("wavespeed",0);
		myscroll.set_toggle(3, state);
	}
	
	/**
	 * Only a stored value of 1 adds FLAG_KEEP_SCREEN_ON; any other value clears it, so each call
	 * leaves the window matching the stored setting.
	 */
	public void act_keepscreen() {
		if(myc.get("keepscreen",0)==1) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	}
	/**
	 * Returns 1 only for a stored value of exactly 1; any other stored value gives 0.
	 */
	public int act_autostart() {
		if(myc.get("autostart",0)!=1) return 0;
		else return 1;
	}
	/**
	 * Maps the stored setting to a number for the caller: 1 gives 8, anything else gives 2.
	 */
	public int act_wavespeed() {
		if(myc.get("wavespeed",0)==1) return 8;
		else return 2;
	}
	
	// listener callback
	@Override
	public void mylayout_message(View v) {
		// Only ids 1, 2 and 3 change anything; a view with any other id falls through every
		// branch.
		int id=v.getId();
		if(id==1) {
			// A widget state of 1 is stored as 1 and anything else as 0, so each key only ever
			// holds 0 or 1 from this method.
			int tb1=myscroll.get_checkbox(1);
			if(tb1==1) {
				myc.set("autostart",1);
			} else {
				myc.set("autostart",0);
			}
		}
		if(id==2) {
			int tb1=myscroll.get_checkbox(2);
			if(tb1==1) {
				myc.set("keepscreen",1);
			} else {
				myc.set("keepscreen",0);
			}
			// Applied at once so the window flag follows the checkbox without waiting for the next
			// screen build.
			act_keepscreen();
		}
		if(id==3) {
			// The toggle state is stored under wavespeed, and act_wavespeed reads it the next time
			// the caller asks.
			int tb1=myscroll.get_toggle(3);
			if(tb1==1) {
				myc.set("wavespeed",1);
			} else {
				myc.set("wavespeed",0);
			}
			act_keepscreen();
		}
		
	}
}

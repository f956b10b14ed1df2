/*
 * Activity whose whole content is a MYscroll built from this activity. It shows a toast when the
 * user leaves with Home, and every key press gets the default handling. The Listener_mylayout
 * callback does nothing.
 */
package com.calmevo.gps3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import myclass.Listener_mylayout;
import myclass.MYscroll;

public class test2 extends Activity implements Listener_mylayout {
	
	MYscroll mys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mys=new MYscroll(this,this);
			setContentView(mys);
	}


	@Override
	protected void onUserLeaveHint() { //HOME Button 
		Toast.makeText(this, "HOME end", Toast.LENGTH_SHORT).show();
		super.onUserLeaveHint();
	}


	
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Both branches return the default handling, so Back behaves as usual.
		if(keyCode==KeyEvent.KEYCODE_BACK){	
			return super.onKeyDown(keyCode, event);
		}else{
			
			return super.onKeyDown(keyCode, event);
		}
	}
	

	@Override
	public void mylayout_message(View v) {
		
	}
	
		
}

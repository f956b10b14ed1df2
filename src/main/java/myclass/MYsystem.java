/*
 * Reads the display metrics once, at construction, into public fields: density, dpi, screen size
 * in pixels (px, py) and in dp (dx, dy), and the status bar height in pixels.
 */
package myclass;

import android.content.Context;
import android.util.Log;

public class MYsystem {
	  /////////////////////////////////////////////////
	  // system parameter

	public float density; 
        public int dpi, px, py, dx, dy, barsize;

	final boolean DEBUG=true;

	Context context; 

	public MYsystem(Context cc) {
	    context=cc;
	    density = context.getResources().getDisplayMetrics().density;
	    dpi = context.getResources().getDisplayMetrics().densityDpi;
	    px = context.getResources().getDisplayMetrics().widthPixels;
	    py = context.getResources().getDisplayMetrics().heightPixels;
	    // dpi must already be set, because px2dp divides by it.
	    dx= px2dp(px);
	    dy= px2dp(py);
	    barsize = getStatusBarHeight();
	  }

	  public void msg(String mesg) { Log.d("tag","SY)"+mesg); }

	  public int getStatusBarHeight() {
	      int result = 0;
	      // Looks the height up by resource name in the android package. If the name is not found,
	      // the id is 0 and the height stays 0.
	      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = context.getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	  }

	  /**
	   * Scales by dpi/160 and truncates: at 320 dpi, dp2px(10) is 20 and px2dp(1080) is 540.
	   */
	  public int dp2px(int idp) { return (int)(idp*(this.dpi/160.0f)); }

	  public int px2dp(int ipx) { return (int)(ipx/(this.dpi/160.0f)); }

	  void delay(long dt) {
	    // Blocks the calling thread. An interrupt ends the sleep early and is only printed.
	    try { Thread.sleep(dt); } catch(InterruptedException e) { e.printStackTrace(); }
	  }

}

package myclass;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * Makes the banner that the menu screens show, and passes the activity's pause, resume and
 * destroy on to it.
 */
public class MYadmob {
	AdView adview;

	// mode 0 is the banner
	public AdView create(int mode, Activity act) {
		adview = new AdView(act);
		return adview;
	}

	public void pause() {
		adview.pause();
	}

	public void resume() {
		adview.resume();
	}

	public void destroy() {
		adview.destroy();
	}
}

/*
 * Callback interface whose single method receives a View from its caller.
 */
package myclass;

import android.view.View;

/**
 *  コールバックリスナーの定義
 * 
 */
public interface Listener_mylayout {
	void mylayout_message( View view );
}

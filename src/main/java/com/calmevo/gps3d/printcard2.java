/*
 * Passes a card's phone to Testall.msg.
 */
package com.calmevo.gps3d;

class printcard2 {
	public void print(card ca) {
		Testall.msg("PHONE" + ca.phone);
	}
}

/*
 * Passes a card's name to Testall.msg.
 */
package com.calmevo.gps3d;

class printcard {
	public void print(card ca) {
		Testall.msg("NAME" + ca.name);
	}
}

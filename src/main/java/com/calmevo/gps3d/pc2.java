/*
 * ppc strategy that passes the card's phone to Testall.msg.
 */
package com.calmevo.gps3d;

class pc2 implements ppc {
	@Override
	public void print(card2 ca) {
		Testall.msg("Phone" + ca.phone);

	}
}

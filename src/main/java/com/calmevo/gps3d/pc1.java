/*
 * ppc strategy that passes the card's name to Testall.msg.
 */
package com.calmevo.gps3d;

 class pc1 implements ppc{
	@Override
	public void print(card2 ca) {
		Testall.msg("Name" + ca.name );
	}

}

/*
 * A card that delegates printing to whichever ppc was last given to setprint.
 */
package com.calmevo.gps3d;

class card2 {
	String name = "hong";
	String phone = "111";
	String email = "@gmail";

	ppc printer;

	public void setprint(ppc p) {
		printer = p;
	}

	public void print() {
		printer.print(this);
	}

}

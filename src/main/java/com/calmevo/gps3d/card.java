/*
 * A card whose print and print2 hand itself to separate printer objects; each printer is set by
 * the setprint overload that matches the argument's type.
 */
package com.calmevo.gps3d;

class card {
	String name = "hong";
	String phone = "111";
	String email = "@gmail";

	printcard namePrinter;
	printcard2 phonePrinter;

	public void print() {
		// namePrinter must be set first; otherwise this call throws NullPointerException.
		namePrinter.print(this);
	}

	public void print2() {
		phonePrinter.print(this);
	}

	public void setprint(printcard namePrint) {
		this.namePrinter = namePrint;

	}

	public void setprint(printcard2 phPrint) {
		this.phonePrinter = phPrint;

	}

}

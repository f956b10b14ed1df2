/*
 * Printing strategy that card2 calls with itself.
 */
package com.calmevo.gps3d;

interface ppc {
	public void print(card2 ca);
}

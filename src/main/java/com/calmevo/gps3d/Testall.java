/*
 * Scratch checks: test3 reads the default display's pixel size and density and converts them to
 * dp, and test2 runs an ArrayList<Integer> through get, remove, insert and indexOf. print answers
 * the ppc interface. Every result goes to msg, whose body is empty, so the strings are built and
 * then dropped.
 */
package com.calmevo.gps3d;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

import myclass.MYconfig;

public class Testall  implements ppc{
	MYconfig myconfig;
	final static boolean DEBUG=false;
	public static void msg(String d){
	}
	Context cc;
	public Testall(Context c){
		msg("TEST ALL CLASS");
		cc=c;			
	}
	public void test1(){
		
		
		
	}
	private ArrayList<Integer> marr;
	
	public void test3(){
		WindowManager wm = (WindowManager) cc.getSystemService(Context.WINDOW_SERVICE);
		Display dis=wm.getDefaultDisplay();
		
		DisplayMetrics metrics=new DisplayMetrics();
		dis.getMetrics(metrics);
		
		int  widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		
		int densityDpi = metrics.densityDpi;
		msg("INFO "+widthPixels+"::"+heightPixels+"::"+densityDpi);
		// densityDpi/160 is integer division done before the multiply: 240 dpi gives 1, so 500;
		// 480 dpi gives 3, so 1500.
		msg("INFO "+(densityDpi/160*500));
		// Dividing by the float density turns pixels into dp: 1080 px at 480 dpi is 1080/3.0 = 360
		// dp.
		msg("MAX x dp"+(int)(widthPixels/(densityDpi/160.0f)));
		msg("MAX y dp"+(int)(heightPixels/(densityDpi/160.0f)));
		
		
	     float scale = cc.getResources().getDisplayMetrics().density;
	     heightPixels = cc.getResources().getDisplayMetrics().heightPixels;
	     msg("Scale "+scale);
		
	}
	
	public void test2(){
		marr= new ArrayList<Integer>();
		marr.add(1);
		marr.add(10);
		marr.add(1000);
		marr.add(10000);
		
		msg(""+String.valueOf(marr.get(0)));
		// remove(0) picks the int index overload, so the list becomes [10, 1000, 10000]; add(0,1)
		// then restores it and indexOf(10) gives 1.
		marr.remove(0);
		msg(""+String.valueOf(marr.get(0)));
		marr.add(0,1);
		int idx=marr.indexOf(10);
		msg("find 1 index :"+idx);
	}
	
	
	@Override
	public void print(card2 ca) {
		msg("Testall");
		
	}

}

package com.calmevo.gps3d;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import myclass.MYdraw;

public class MainActivity extends ActionBarActivity implements fragmentA.Listener, View.OnClickListener {
	public static int si1;
	fragmentA mfa1;
	PlaceholderFragment mph1;
	View v1;
	private int istatus;
	final boolean DEBUG=true;
	public void msg(String smsg)
	{
		if (DEBUG) {
			Log.d("tag", "MA)"+smsg);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		istatus=0;
		si1 = 0;
		mfa1 = new fragmentA();
		mph1 = new PlaceholderFragment();
		// Fragments are re-added only on a fresh start, because on recreation the framework
		// restores the ones already attached and adding again would stack duplicates in the
		// container. A restored placeholder is found by its tag, so fragment_control acts on it.
		if (savedInstanceState==null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, mph1, "mph1").commit();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mfa1).commit();
		} else if (getSupportFragmentManager().findFragmentByTag("mph1") != null) {
			mph1 = (PlaceholderFragment) getSupportFragmentManager().findFragmentByTag("mph1");
		}
		// The selector is 3 on a fresh start, so MYdraw opens right after this screen is set up,
		// and 0 when it is recreated, so it does not open again. Change the 3 to pick a different
		// start screen.
		switch(savedInstanceState==null ? 3 : 0) {
		case 2:
			Intent it1=new Intent(this,Menu1.class);
			startActivity(it1);
			break;
		case 3:
			Intent it3=new Intent(this,MYdraw.class);
			startActivity(it3);
			break;
		case 4:
			Intent it4=new Intent(this,test2.class);
			startActivity(it4);
			break;
		default:
			break;			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean ret1=true;
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.test1) {
			Intent it1=new Intent(this,Menu1.class);
			startActivity(it1);
		} else if (id == R.id.action_settings) {
			v1=getLayoutInflater().inflate(R.layout.menu_settings, null);
			this.getWindow().addContentView(v1, new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// istatus records which overlay is on top: 0 none, 1 about, 2 settings.
			istatus=2;
			ArrayList<String> arrlist=new ArrayList<String>();
			arrlist.add("Load");
			arrlist.add("Save");
			arrlist.add("On Off");
			ArrayAdapter<String> arradapter=new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1,arrlist);
			ListView listview=(ListView) v1.findViewById(R.id.listView1);
			listview.setAdapter(arradapter);
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview.setOnItemClickListener(null);
		} else if (id == R.id.action_about) {
			v1=getLayoutInflater().inflate(R.layout.menu_about, null);
			this.getWindow().addContentView(v1, new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Clicks on the about overlay come back to onClick, which hides it while istatus is 1.
			istatus=1;
			v1.setOnClickListener(this);
		}
		else
			ret1 = super.onOptionsItemSelected(item);
		return ret1;
	}

	@Override
	public void fragment_control(int v1) {
		getSupportFragmentManager().getBackStackEntryCount();
		switch (v1) {
		case 1:
			// getId() is used as the attached test: nonzero once the fragment is in a container.
			// Case 1 adds only when detached and case 2 removes only when attached, so repeated
			// calls do nothing.
			if (mph1.getId() == 0) {
				getSupportFragmentManager().beginTransaction().
				add(R.id.container, mph1, "mph1").commit();
			}
			break;
		case 2:
			if (mph1.getId() != 0) {
				getSupportFragmentManager().beginTransaction().remove(mph1).commit();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v2) {
		// Only the about overlay closes on click. The settings overlay (istatus 2) stays up.
		if (istatus == 1) {
			istatus=0;
			v1.setVisibility(View.GONE);
		}
	}

	/**
	  A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment  implements View.OnClickListener{
		Button bt1;
		public PlaceholderFragment() {
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			bt1 = (Button)rootView.findViewById(R.id.button1);
			bt1.setOnClickListener(this);
			return rootView;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onClick(View v) {
			
		}
	}
}

/*
 * Shows a what's-new screen that holds one inflated page in a ViewPager through
 * WhatsnewPagerAdapter. startbutton opens Launcher, finishes this activity, and applies a closing
 * animation.
 */
package com.zenlanor.cma.welcomeActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

public class Whatsnew extends Activity{

    private ViewPager pager;
    //当前页
	private int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsnew_viewpager);
		 pager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		 LayoutInflater layoutInflater=LayoutInflater.from(this);
		 View view1 = layoutInflater.inflate(R.layout.whats3, null);
		 ArrayList<View> pageViews = new ArrayList<View>();
		 // The list holds a single page, so the pager has nothing to swipe to.
		 pageViews.add(view1);
	     WhatsnewPagerAdapter adapter = new WhatsnewPagerAdapter(this,pageViews);
	     pager.setAdapter(adapter);
		
	}

	public void startbutton(View v){
		 Intent intent = new Intent();
		  intent.setClass(Whatsnew.this, Launcher.class);
		  startActivity(intent);
		  // Finishing after startActivity removes this screen, so Back from Launcher does not
		  // return to it.
		  Whatsnew.this.finish();
		  // Called right after startActivity and finish, so the animation applies to this
		  // transition.
		  overridePendingTransition(-1, R.anim.activity_close_whatsnew);
	}

	
	
}

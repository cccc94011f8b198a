/*
 * Shows the splash layout for about two seconds, then opens MainMenu and finishes itself. A
 * background thread adds 100 ms to ms after each 100 ms sleep while paused is false. onDestroy
 * clears splashActive, which ends the loop early and stops MainMenu from being launched.
 */
package com.dalbevia.holy.quran.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {
	private boolean splashActive = true;
	private boolean paused = false;
	private long ms = 0;
	private long splashDuration = 2000;
	Context mContext;
	protected void onCreate(Bundle savedInstanceState) {
		// The ads SDK is initialized with an app id taken from string resources, before the layout
		// is set.
		MobileAds.initialize(this, getResources().getString(R.string.Admob_Test_AppId));
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		SplashScreen();
	}

	protected void onDestroy() {
		splashActive = false;
		super.onDestroy();
	}
	 
	private void SplashScreen() {
	   Thread myThread = new Thread(){
		@Override
		public void run() {
		   try {
			   // With splashDuration 2000 and 100 ms steps, the loop runs about 20 times before
			   // falling through to the launch.
			   while (splashActive && ms < splashDuration)
			   {
				   if(!paused)
					   ms=ms+100;
				   sleep(100);   
				 } 
		   } 
		   	catch(Exception e) {
		   	} 
		   finally {
			// Reached even if the sleep is interrupted, so MainMenu still opens unless the splash was destroyed.
			if (splashActive) {
				Intent i = new Intent(SplashActivity.this,MainMenu.class);
				startActivity(i);
				finish();
			}
		   }    
		  }
		 };
		 
	myThread.start();
	
	}
}

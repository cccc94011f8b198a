/*
 * Watches audio playback through a CountDownTimer that ticks every interval ms for length ms in
 * total. On each tick, once the player position passes quranDisplay.Endtime and playback is not
 * paused, it either advances to the next ayah or replays the current one. The choice depends on
 * the static QuranDisplay.checkRepeat counter. After length ms, onFinish does nothing, so the
 * checks stop.
 */
package com.dalbevia.holy.quran.book;

import android.os.CountDownTimer;
import android.util.Log;

public class Timer {
	
	QuranDisplay   	quranDisplay;
	long   length=10000;		//in ms
	long   interval=10; 		// in ms
	MyCount counter ;
	long startTime=0;
	Timer(long length,long interval,QuranDisplay quranDisplay){
		this.quranDisplay=quranDisplay;
		this.length=length;
		this.interval=interval;
		// The countdown is built once here, so startTimer and stopTimer act on this same instance.
		counter = new MyCount(length, interval);
	}
	
	public void startTimer() {		
		startTime=System.currentTimeMillis();		
		counter.start();
	}
	public void stopTimer() {
		counter.cancel();
	}
	
	public class MyCount extends CountDownTimer 
	{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// This check runs on every tick, so each time the end is reached exactly one of the
			// branches below fires.
			if(QuranDisplay.player.getCurrentPosition()>=quranDisplay.Endtime && !QuranDisplay.isPaused )
			{											
				if(QuranDisplay.checkRepeat==0 							// go on to the next ayah
						|| QuranDisplay.checkRepeat==12)
				{
					quranDisplay.NextAyah();
				}
				else
					if(QuranDisplay.checkRepeat==11) 	// replay the current ayah without counting
					{
						QuranDisplay.player.stop();
						quranDisplay.PlayAudio();
					}
					else					
		             	if(QuranDisplay.checkRepeat > 1)
		             	{
		             		QuranDisplay.checkRepeat--;
		             		QuranDisplay.player.stop();
		             		quranDisplay.PlayAudio();//repeat the ayah until the count runs out
		             	}		
		             
		             	else {
		             		QuranDisplay.checkRepeat=QuranDisplay.repeatValue;
		             		    Log.v("Timer", ""+ QuranDisplay.checkRepeat);
		             		quranDisplay.NextAyah();		
		             		}
		            
			}
			
		}
	}
}

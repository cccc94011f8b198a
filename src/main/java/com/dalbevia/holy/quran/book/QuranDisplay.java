/*
 * Plays a surah one ayah at a time from files under rootPath and the reciter's folder, named by
 * zero-padded surah and ayah numbers, while showing the ayah number, a play/pause button and a
 * repeat choice. PlayAudio stops any running Timer, prepares and starts the MediaPlayer, then
 * makes a new Timer from the clip's length plus a second and hands it this activity. The static
 * fields are shared with Settings and Timer, so they outlive any one reader screen.
 */
package com.dalbevia.holy.quran.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

// The reader: recites a surah ayah by ayah from the reciter's audio files, and Timer moves it on.
public class QuranDisplay extends Activity
{
	static final String SURAH="surah";
	/**
	 * REPEAT_NAMES and REPEAT_VALUES are parallel, and the dialog index picks from both: index 2
	 * shows "3" and stores 3. Both arrays must keep the same length and order.
	 */
	private static final String[] REPEAT_NAMES={"Off", "2", "3", "4", "5", "6", "7", "8", "9", "10", "Forever"};
	private static final int[] REPEAT_VALUES={0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

	// Settings reads and writes these; they start at the values that its Restore sets.
	public static int arbTxtSize=30;
	public static int arbTxtColor=Color.BLACK;
	public static int transTxtSize=16;
	public static int transTxtColor=Color.argb(255,0,0,128);
	public static int backgroundColor=Color.WHITE;
	public static int selectedAyahColor=Color.LTGRAY;
	public static int bookmarkColor=Color.YELLOW;
	public static String recitorName="Sheikh_Sudais";
	public static int hidebarValue=WindowManager.LayoutParams.FLAG_FULLSCREEN;
	public static int hideSurahSlider=0;
	public static boolean bScreenTimeOut=false;
	/**
	 * Built once, when the class loads, from the external storage directory; PlayAudio appends the
	 * reciter folder and the file name.
	 */
	public static String rootPath=Environment.getExternalStorageDirectory()+"/IslamicApps/";
	public static String langName="English-DrMohsin";
	public static int stateShowHide=0;
	public static boolean isSettingsChanged=false;

	// Read by Timer.
	public static MediaPlayer player;
	public static boolean isPaused=false;
	public static int checkRepeat=0;	// 0 off, 2 to 10 plays left of the ayah, 11 for ever
	/**
	 * The chosen setting, kept across readers; onCreate and each new choice reload checkRepeat
	 * from it.
	 */
	public static int repeatValue=0;
	/**
	 * The prepared clip's length in milliseconds, taken from getDuration.
	 */
	long Endtime;

	private int surahNo;
	private int ayahNo=1;
	private Timer timer;
	private TextView txtAyah;
	private ImageView imgPlayPause;
	private TextView textRepeat;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quran);
		findViewById(R.id.qurandisplaybg).setBackgroundColor(backgroundColor);
		// Falls back to surah 1 when the intent carries no number.
		surahNo=getIntent().getIntExtra(SURAH, 1);
		TextView txtSurahName=(TextView)findViewById(R.id.txtSurahName);
		txtSurahName.setText("Surah "+surahNo);
		txtSurahName.setTextColor(arbTxtColor);
		txtAyah=(TextView)findViewById(R.id.txtAyah);
		txtAyah.setTextColor(arbTxtColor);
		imgPlayPause=(ImageView)findViewById(R.id.imgPlayPause);
		imgPlayPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayPause();
			}});
		textRepeat=(TextView)findViewById(R.id.textRepeat);
		textRepeat.setTextColor(arbTxtColor);
		textRepeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChooseRepeat();
			}});
		ShowRepeat();

		// Each reader starts with the full repeat count and unpaused, and a new player replaces
		// the static one before the first ayah plays.
		checkRepeat=repeatValue;
		isPaused=false;
		player=new MediaPlayer();
		PlayAudio();
	}

	// Plays the current ayah from the start; Timer calls it again to repeat the ayah.
	public void PlayAudio()
	{
		// Stops and drops the previous ayah's Timer before this ayah is set up, so only the newest
		// one is kept.
		if(timer!=null)
			timer.stopTimer();
		timer=null;
		// For example, surah 1 ayah 2 gives 001002.mp3; Locale.US keeps the digits ASCII whatever
		// the device locale is.
		File file=new File(rootPath+recitorName+"/"+String.format(Locale.US, "%03d%03d.mp3", surahNo, ayahNo));
		txtAyah.setText("Ayah "+ayahNo);
		try
		{
			// A missing file is turned into an IOException so it takes the same path as a failed
			// prepare.
			if(!file.exists())
				throw new IOException(file+" not found");
			// reset returns the player to idle, so setDataSource is allowed after an earlier clip.
			player.reset();
			player.setDataSource(file.getPath());
			player.prepare();
			Endtime=player.getDuration();
			player.start();
		}
		catch(IOException e)
		{
			// No Timer is made here, so timer stays null: playback stops at this ayah and
			// PlayPause does nothing. After ayah 3 of a three-file surah, this shows "Ayah 4:
			// audio not found".
			player.reset();
			txtAyah.setText("Ayah "+ayahNo+": audio not found");
			imgPlayPause.setImageResource(R.drawable.play);
			return;
		}
		// The Timer is given the clip's length plus 1000 ms, a value of 100, and this activity.
		timer=new Timer(Endtime+1000, 100, this);
		timer.startTimer();
	}

	public void NextAyah()
	{
		ayahNo++;
		PlayAudio();
	}

	private void PlayPause()
	{
		// Before any clip has started, or after a missing file, there is nothing to pause or
		// resume.
		if(timer==null)
			return;
		if(isPaused)
		{
			isPaused=false;
			player.start();
			timer.startTimer();	// its ticks may have run out during the pause
			imgPlayPause.setImageResource(R.drawable.pause);
		}
		else
		{
			isPaused=true;
			player.pause();
			imgPlayPause.setImageResource(R.drawable.play);
		}
	}

	private void ChooseRepeat()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Repeat Ayah");
		builder.setItems(REPEAT_NAMES, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int index) {
				// checkRepeat is reset as well, so the count of plays starts again from the new
				// value.
				repeatValue=REPEAT_VALUES[index];
				checkRepeat=repeatValue;
				ShowRepeat();
			}});
		builder.show();
	}

	private void ShowRepeat()
	{
		// Finds the label by value, not by index; a repeatValue that is not in the table leaves
		// the text as it was.
		for(int i=0; i<REPEAT_VALUES.length; i++)
			if(REPEAT_VALUES[i]==repeatValue)
				textRepeat.setText("Repeat: "+REPEAT_NAMES[i]);
	}

	@Override protected void onDestroy()
	{
		// The Timer is stopped before the player is released, because Timer reads the static
		// player.
		if(timer!=null)
			timer.stopTimer();
		timer=null;
		player.release();
		super.onDestroy();
	}
}

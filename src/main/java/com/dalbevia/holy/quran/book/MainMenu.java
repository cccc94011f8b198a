/*
 * Shows the 114 surahs as a list and opens either the reader for a tapped surah or the Settings
 * screen. The static fields below are read when a row is drawn or the screen is created, so a
 * change made in Settings shows on rows drawn after it.
 */
package com.dalbevia.holy.quran.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class MainMenu extends Activity
{
	// The surah list's look, set by Settings; these are the defaults that its Restore sets.
	public static int arbTxtSize=30;
	public static int arbTxtColor=Color.BLACK;
	public static int transTxtSize=16;
	public static int transTxtColor=Color.argb(255,0,0,128);
	public static int backgroundColor=Color.WHITE;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Button buttonSettings=(Button)findViewById(R.id.settings);
		buttonSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Settings reads backState, and it is reset to 0 before each opening; MainMenuTest
				// sets it to 1 first to prove the reset.
				Settings.backState=0;
				startActivity(new Intent(MainMenu.this, Settings.class));
			}});

		// The items are the surah numbers 1 to 114, so position 0 holds 1.
		Integer[] surahs=new Integer[114];
		for(int i=0; i<surahs.length; i++)
			surahs[i]=i+1;
		ListView listSurahs=(ListView)findViewById(R.id.SurahTextList);
		listSurahs.setBackgroundColor(backgroundColor);
		listSurahs.setAdapter(new ArrayAdapter<Integer>(this, R.layout.surahcontent, surahs) {
			@Override public View getView(int position, View convertView, ViewGroup parent)
			{
				// Reuses a recycled row when the list offers one; inflating with the parent and
				// false takes the parent's layout params without attaching the row.
				View row=convertView!=null ? convertView : getLayoutInflater().inflate(R.layout.surahcontent, parent, false);
				TextView txtNumber=(TextView)row.findViewById(R.id.txtarabicinsurahlist);
				txtNumber.setText(""+getItem(position));
				txtNumber.setTextSize(arbTxtSize);
				txtNumber.setTextColor(arbTxtColor);
				TextView txtName=(TextView)row.findViewById(R.id.txtSurahName);
				txtName.setText("Surah "+getItem(position));
				txtName.setTextSize(transTxtSize);
				txtName.setTextColor(transTxtColor);
				return row;
			}
		});
		listSurahs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				Intent i=new Intent(MainMenu.this, QuranDisplay.class);
				// Positions start at 0 and surahs at 1, so tapping the second row (position 1)
				// sends 2.
				i.putExtra(QuranDisplay.SURAH, position+1);
				startActivity(i);
			}});
	}
}

/*
 * Lets the user edit the Quran reader's display settings and pick a translation, writing the
 * choices into static fields of QuranDisplay and MainMenu. Each of the nine list rows opens a
 * dialog. A selection changes only this Activity's pending fields; OK copies them into the statics
 * and raises QuranDisplay.isSettingsChanged, and Cancel reloads the pending fields from the
 * statics. After each change the adapter is rebuilt so the row descriptions show the new values. A
 * translation whose .jbk file is missing is downloaded by DownloadMediaFileAsync, with a progress
 * dialog updated by a polling thread that reads DataGetSet. The in-app purchase flag is read from
 * preferences in onCreate and written back on Back.
 */
package com.dalbevia.holy.quran.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eAlim.utils.DownloadCallback;
import com.eAlim.utils.SyncedDownloader;

import java.io.File;

public class Settings extends Activity implements DownloadCallback
{
	static final int DIALOG_ID = 1;
	public static String rootPathName="Ist Storage Card";
	/**
	 * Translation files are looked up as this path plus the bare name plus ".jbk", for example
	 * ".../IslamicApps/Translations/Urdu.jbk".
	 */
	static String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/IslamicApps/Translations/";
	/**
	 * Static, so a downloader outlives this Activity object; onCreate hands it the new context and
	 * its dialog when its status is 0, and downloadResponse sets it back to null.
	 */
	private static SyncedDownloader dwn = null;
	/**
	 * onBackPressed returns to MainMenu only while this is 0.
	 */
	public static int backState=0; 
	/**
	 * Pending choice of the show/hide dialog, copied to QuranDisplay.stateShowHide only on OK.
	 */
	private int indexShowHide;
	
	/**
	 * Pending copies of the MainMenu statics; they change while a dialog is open and are committed
	 * on OK or reloaded on Cancel.
	 */
	public int settingSurahNameTxtInArabic;
	public int settingSurahNameTxtInArabicColor;
	public int settingSurahNameTransSize;
	public int settingSurahNameTransColor;
	public int settingSurahNamebackgroundColor;
	
	/**
	 * Pending copies of the QuranDisplay statics, handled the same way as the MainMenu copies
	 * above.
	 */
	public int settingarbTxtSize;
	public int settingarbTxtColor;
	public int settingtransTxtSize;
	public int settingtransTxtColor;
	public int settingbackgroundColor;
	public int settingselectedAyahColor;
	public int settingBookmarkColor;
	public int hideBar;
	public int surahSlider;
	CheckedTextView checkedTV;
	
	public String settingsRootPath;
	public String listValue;
	int screenWidth;
	int screenHeight;
	/**
	 * Loaded in onCreate and saved unchanged in onBackPressed.
	 */
	Boolean IsItempurchase=false; 
	/**
	 * When set, onCreate scrolls the list to checkboxIndex once and then clears the flag.
	 */
	private static boolean bCheckboxEnabled=false ;
	private static int checkboxIndex=0 ;
	private DownloadMediaFileAsync downloadMediaTask = null;
	private ProgressDialog mProgressDialogMedia;
	/**
	 * Parsed with Integer.parseInt when matching and storing sizes, so every entry must stay a
	 * plain integer string.
	 */
	private String[] txtSize = new String[] {	"12", "14", "15", "16", "18", "20", "25", "30", "35", "40", "50"};
	/**
	 * Parallel to colorValues: colors[i] is the name shown for the RGB triple colorValues[i], and
	 * both hold 16 entries.
	 */
	private String[] colors= new String[]{"White", "Yellow", "Fuchsia", "Red", "Silver", "Gray",
			"Olive", "Purple", "Maroon", "Aqua", "Lime", "Teal", 
			"Green", "Blue", "Navy", "Black"};
	/**
	 * The index of each entry is the position tested in the click handler and in
	 * ListAdapter.getView, so reordering these breaks both.
	 */
	public String[] settingItems = new String[]{"Arabic Text Size", "Arabic Text Color", "Translation Text Size",
			"Translation Text Color", "Background Color", "Selected Ayah Color", "Bookmark Background Color",
			"Translation", "Show/Hide Arabic/Translation Text"};
	/**
	 * Parallel to rootPaths, matched by index.
	 */
	public String[] rootPathItems=new String[]{"Phone Memory", "1st Storage Card", "2nd Storage Card"};	
	public String[] rootPaths=new String[]{Environment.getRootDirectory()+"/IslamicApps/", "/sdcard/IslamicApps/", "/sdcard/sdcard/IslamicApps/"};	
	private ListView listSettings;

	/**
	 * Every entry is turned into an opaque color with Color.argb(255, r, g, b) when it is stored
	 * or compared.
	 */
	private int[][] colorValues=new int[][]{
			{255, 255, 255}, 													// White
			{255, 255, 0}, 														// Yellow
			{255, 0, 255}, 														// Fuchsia
			{255, 0, 0}, 														// Red
			{192, 192, 192}, 													// Silver
			{128, 128, 128},													// Gray
			{128, 128, 0},														// Olive
			{128, 0, 128}, 														// Purple
			{128, 0, 0}, 														// Maroon
			{0, 255, 255}, 														// Aqua
			{0, 255, 0}, 														// Lime
			{0, 128, 128}, 														// Teal
			{0, 128, 0},														// Green
			{0, 0, 255},														// Blue
			{0, 0, 128},														// Navy
			{0, 0, 0}};															// Black


	/**
	 * Bare translation names used for the file names, the download URL and QuranDisplay.langName.
	 */
	private String[] arrTranslations=new String[]{"Albenian","Bosnian", "Bulgarian", "Chinese",
			"Czeck","Dutch", "English-DrMohsin","English-Pickthall", "English-Yousaf", 
			"Finnish", "French", "German", "Italian","Indonesian", "Japanese", 
			"Korean","Malay","Maranao", "Norwegian", "Polish", "Romanian", "Russian", "Somali", 
			"Spanish", "Swedish", "Swahili", "Tatar", "Thai", "Transliteration", "Turkish", "Urdu", "Uzbek"};

	/**
	 * Display copy of the names; the translation dialog replaces it with a clone of
	 * arrTranslations and adds " (Download)" suffixes.
	 */
	private String[] transNames=new String[]{"Albenian","Bosnian", "Bulgarian", "Chinese",
			"Czeck","Dutch", "English-DrMohsin","English-Pickthall", "English-Yousaf", 
			"Finnish", "French", "German", "Italian","Indonesian", "Japanese", 
			"Korean","Malay","Maranao", "Norwegian", "Polish", "Romanian", "Russian", "Somali", 
			"Spanish", "Swedish", "Swahili", "Tatar", "Thai", "Transliteration", "Turkish", "Urdu", "Uzbek"};

	/**
	 * Parallel to arrTranslations (32 entries each); the value at transID goes to
	 * DataGetSet.setLangSize before a download.
	 */
	private long[] langSize = new long[]{1673798, 1250200, 1461116, 566812, 1546276, 1791788, 2300382, 1720448, 1870162, 
			1818062, 1846564, 1926692, 1617418, 2309910, 889962, 904140, 2943480, 1987836, 1491050, 1689350, 
			1589658, 1628798, 1553444, 1546652, 1695492, 1657536, 2509192, 1929590, 1370372, 1837232, 1769200, 2582376};	
	/**
	 * Index into arrTranslations of the translation being chosen. DownloadDataFile,
	 * downloadResponse and the Language runnable all read it, so it must be set before any of them
	 * runs.
	 */
	static int transID;
	static String[] arrDesFiles=null;

	/**
	 * Saves the purchase flag, then, when backState is 0, starts MainMenu with
	 * FLAG_ACTIVITY_CLEAR_TOP, which brings an existing MainMenu to the top and closes the
	 * activities above it.
	 */
	@Override
	public void onBackPressed()
	{       
		SaveBuyStatusPref(IsItempurchase);
		if(backState==0){Intent i = new Intent(getApplicationContext(), MainMenu.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);}
		finish();
	}
	public String getPurchaseStatus(String pSKU) {
		// When the key is absent this returns the four-letter string "null", not a Java null.
		String strSavedMem1 = getSharedPreferences("Purchase_Status", MODE_PRIVATE).getString(pSKU, "null");
		String status = strSavedMem1;
		return status;
	}
	@Override public void onCreate(Bundle savedInstanceState) 
	{
		// The purchase flag is read before super.onCreate; only preferences are needed for that.
		IsItempurchase=LoadBuyStatusPref();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		hideBar=QuranDisplay.hidebarValue;
		surahSlider=QuranDisplay.hideSurahSlider;
		Window win = getWindow();
		// hidebarValue is passed as both the flags and the mask, so only its own bits are set on
		// the window.
		win.setFlags(QuranDisplay.hidebarValue,QuranDisplay.hidebarValue);
		if(QuranDisplay.bScreenTimeOut==false){win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

		// Seeds the pending fields from the current statics so every dialog opens on the committed
		// values.
		settingSurahNameTxtInArabic=MainMenu.arbTxtSize;
		settingSurahNameTxtInArabicColor=MainMenu.arbTxtColor;
		settingSurahNameTransSize=MainMenu.transTxtSize;
		settingSurahNameTransColor=MainMenu.transTxtColor;
		settingSurahNamebackgroundColor=MainMenu.backgroundColor;

		settingarbTxtSize=QuranDisplay.arbTxtSize;
		settingarbTxtColor=QuranDisplay.arbTxtColor;
		settingtransTxtSize=QuranDisplay.transTxtSize;
		settingtransTxtColor=QuranDisplay.transTxtColor;
		settingbackgroundColor=QuranDisplay.backgroundColor;
		settingselectedAyahColor=QuranDisplay.selectedAyahColor;
		settingBookmarkColor=QuranDisplay.bookmarkColor;
		settingsRootPath=QuranDisplay.rootPath;
		Display display=getWindowManager().getDefaultDisplay();
		display.getWidth();
		display.getHeight();
		// Reattaches a downloader left over from an earlier instance of this Activity.
		if(dwn != null && dwn.getStatus() == 0){
			dwn.setNewContext(this);
			dwn.showDialog();
		}

		listSettings = (ListView)findViewById(R.id.listMenu);
		try
		{
			ListAdapter mListAdapter = new ListAdapter(this, R.layout.menu, settingItems);
			listSettings.setAdapter(mListAdapter);	
			if(bCheckboxEnabled)
			{
				bCheckboxEnabled=false;
				listSettings.setSelection(checkboxIndex);
			}
			Button buttonRestore=(Button)findViewById(R.id.buttonRestore);
			// Restore writes the defaults straight into the QuranDisplay and MainMenu statics,
			// then re-syncs the pending fields and rebuilds the list. The translation name and the
			// show/hide state are not changed.
			buttonRestore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(Settings.this).create();
					dialog.setTitle("Restore Settings");
					dialog.setMessage("Do you want to set default settings?");
					dialog.setButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							QuranDisplay.arbTxtSize=30;
							QuranDisplay.arbTxtColor=Color.BLACK;
							QuranDisplay.transTxtSize=16;
							QuranDisplay.transTxtColor=Color.argb(255,0,0,128);
							QuranDisplay.backgroundColor=Color.WHITE;
							QuranDisplay.selectedAyahColor=Color.LTGRAY;
							QuranDisplay.bookmarkColor=Color.YELLOW;
							QuranDisplay.recitorName="Sheikh_Sudais";
							
							QuranDisplay.hidebarValue=WindowManager.LayoutParams.FLAG_FULLSCREEN;
							QuranDisplay.hideSurahSlider=0;
							settingarbTxtSize=QuranDisplay.arbTxtSize;
							settingarbTxtColor=QuranDisplay.arbTxtColor;
							settingtransTxtSize=QuranDisplay.transTxtSize;
							settingtransTxtColor=QuranDisplay.transTxtColor;
							settingbackgroundColor=QuranDisplay.backgroundColor;
							settingselectedAyahColor=QuranDisplay.selectedAyahColor;
							settingBookmarkColor=QuranDisplay.bookmarkColor;
							settingsRootPath=QuranDisplay.rootPath;
							QuranDisplay.isSettingsChanged=true;
							//second Menu
							MainMenu.arbTxtSize=30;
							MainMenu.arbTxtColor=Color.BLACK;
							MainMenu.transTxtSize=16;
							MainMenu.transTxtColor=Color.argb(255,0,0,128);
							MainMenu.backgroundColor=Color.WHITE;
							settingSurahNameTxtInArabic=MainMenu.arbTxtSize;
							settingSurahNameTxtInArabicColor=MainMenu.arbTxtColor;
							settingSurahNameTransSize=MainMenu.transTxtSize;
							settingSurahNameTransColor=MainMenu.transTxtColor;
							settingSurahNamebackgroundColor=MainMenu.backgroundColor;

							ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
							listSettings.setAdapter(mListAdapter);
						}});   
					dialog.setButton2("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}});   
					dialog.show();
				}});
			// Each branch builds one dialog: a selection edits pending fields, OK commits and
			// rebuilds the list, and Cancel reverts.
			listSettings.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> l, View v, int position, long id){
					if(position==0)//"Arabic Text Size",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						int selectedPos = 0;
						builder.setTitle("Arabic Text Size Settings");
						int count = txtSize.length;
						// The non-short-circuit | matches either the reader size or the menu size,
						// and the last match wins. Example: reader 30 and menu 20 match indices 5
						// and 7, so 7 ("30") is preselected. If neither size is listed, index 0
						// ("12") is preselected.
						for(int i=0; i<count; i++)
						{
							boolean bSelected = (Integer.parseInt(txtSize[i])==settingarbTxtSize)|
									(Integer.parseInt(txtSize[i])==settingSurahNameTxtInArabic);
							if(bSelected)
							{
								selectedPos = i;
							}
						}
						// A selection sets both the reader size and the menu size to the same
						// value.
						builder.setSingleChoiceItems(txtSize, selectedPos, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								settingarbTxtSize=Integer.parseInt(txtSize[item]);
								settingSurahNameTxtInArabic=Integer.parseInt(txtSize[item]);
							}
						});

						// Commits both pending sizes and raises isSettingsChanged for
						// QuranDisplay.
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.arbTxtSize=settingarbTxtSize;
								MainMenu.arbTxtSize=settingSurahNameTxtInArabic;
								QuranDisplay.isSettingsChanged=true;

								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								// Reverting here keeps the next dialog and the row description on
								// the committed values.
								settingarbTxtSize=QuranDisplay.arbTxtSize;
								settingSurahNameTxtInArabic=MainMenu.arbTxtSize;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.show();

					}else if(position==1)//"Arabic Text Color",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Arabic Text Color Settings");

						// GetColorIndex picks the preselected row; a color not in the table
						// preselects White.
						builder.setSingleChoiceItems(colors, GetColorIndex(settingarbTxtColor), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) 
							{
								// Example: index 14 (Navy) gives Color.argb(255,0,0,128), the same
								// value Restore uses for translation text.
								settingarbTxtColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
								settingSurahNameTxtInArabicColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.arbTxtColor=settingarbTxtColor;
								MainMenu.arbTxtColor=settingSurahNameTxtInArabicColor;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								// Keeps the edited row in view after the adapter is replaced.
								listSettings.setSelection(1);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingarbTxtColor=QuranDisplay.arbTxtColor;
								settingSurahNameTxtInArabicColor=MainMenu.arbTxtColor;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.show();
					}	
					else if(position==2)//"Translation Text Size",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						int selectedPos = 0;
						builder.setTitle("Translation Text Size Settings");
						int count = txtSize.length;
						for(int i=0; i<count; i++)
						{
							boolean bSelected = (Integer.parseInt(txtSize[i])==settingtransTxtSize)|
									(Integer.parseInt(txtSize[i])==settingSurahNameTransSize);
							if(bSelected)
							{
								selectedPos = i;
							}
						}

						builder.setSingleChoiceItems(txtSize, selectedPos, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								settingtransTxtSize=Integer.parseInt(txtSize[item]);
								settingSurahNameTransSize=Integer.parseInt(txtSize[item]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.transTxtSize=settingtransTxtSize;
								MainMenu.transTxtSize=settingSurahNameTransSize;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(2);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingtransTxtSize=QuranDisplay.transTxtSize;
								settingSurahNameTransSize=MainMenu.transTxtSize;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});
						builder.show();
					}	
					else if(position==3)//"Translation Text Color",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Arabic Translation Color Settings");

						builder.setSingleChoiceItems(colors, GetColorIndex(settingtransTxtColor), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) 
							{
								settingtransTxtColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
								settingSurahNameTransColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.transTxtColor=settingtransTxtColor;
								MainMenu.transTxtColor=settingSurahNameTransColor;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(3);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingtransTxtColor=QuranDisplay.transTxtColor;
								settingSurahNameTransColor=MainMenu.transTxtColor;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.show();
					}	
					else if(position==4)//"Background Color",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Background Color Settings");

						builder.setSingleChoiceItems(colors, GetColorIndex(settingbackgroundColor), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) 
							{
								settingbackgroundColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
								settingSurahNamebackgroundColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.backgroundColor=settingbackgroundColor;
								MainMenu.backgroundColor=settingSurahNamebackgroundColor;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(4);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingbackgroundColor=QuranDisplay.backgroundColor;
								settingSurahNamebackgroundColor=MainMenu.backgroundColor;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.show();
					}	
					else if(position==5)//"Selected Ayah Color",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Selected Ayah Color Settings");

						builder.setSingleChoiceItems(colors, GetColorIndex(settingselectedAyahColor), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) 
							{
								// Only the reader keeps a selected-ayah color, so no MainMenu
								// value is changed here.
								settingselectedAyahColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.selectedAyahColor=settingselectedAyahColor;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(5);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingselectedAyahColor=QuranDisplay.selectedAyahColor;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});

						builder.show();
					}	
					else if(position==6)//"Bookmark Background Color",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Bookmark Background Color Settings");

						builder.setSingleChoiceItems(colors, GetColorIndex(settingBookmarkColor), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) 
							{
								settingBookmarkColor=Color.argb(255,colorValues[index][0],colorValues[index][1],colorValues[index][2]);
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.bookmarkColor=settingBookmarkColor;
								QuranDisplay.isSettingsChanged=true;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(6);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								settingBookmarkColor=QuranDisplay.bookmarkColor;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
							}
						});
						builder.show();
					}
					else if(position==7)//"Translation Language",
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						// If QuranDisplay.langName matches no entry, English-DrMohsin (index 6) is
						// preselected and transID keeps its previous value.
						int selectedPos = 6;
						builder.setTitle("Select Translation");
						// The clone lets the suffixes be added without altering the bare names in
						// arrTranslations.
						transNames = arrTranslations.clone();
						int count = transNames.length;

						for(int i=0; i<count; i++)
						{
							File file = new File(SDCARD_PATH + arrTranslations[i] + ".jbk");
							if(arrTranslations[i].equals(QuranDisplay.langName)){
								selectedPos=i;
								transID=i;
							}
							// English-DrMohsin is never marked for download; every other name is
							// marked when its file is missing from SDCARD_PATH.
							if(!file.exists() && !arrTranslations[i].equals("English-DrMohsin")){
								transNames[i]=arrTranslations[i] + " (Download)";
							}
						}
						builder.setSingleChoiceItems(transNames, selectedPos, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) {
								transID=index;
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								// The file is checked again on OK. If it is missing, a download
								// starts and langName is applied later by downloadResponse or the
								// Language runnable. If it is present, langName is applied at
								// once.
								File file = new File(SDCARD_PATH + arrTranslations[transID] + ".jbk");
								if(!file.exists() && !arrTranslations[transID].equals("English-DrMohsin")){
									DownloadDataFile();
								}else{
									QuranDisplay.isSettingsChanged=true;
									QuranDisplay.langName = arrTranslations[transID];
									ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
									listSettings.setAdapter(mListAdapter);
								}
								listSettings.setSelection(7);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
							}
						});
						builder.show();
					}
					else if(position==8)//"Show/Hide Arabic/Translation Text",
					{
						// The option order matches the stateShowHide values 0, 1 and 2 that
						// getView also uses.
						String[] arrOptions = {"Show Both Arabic and Translation", 
								"Show Arabic Only", "Show Translation Only"};
						indexShowHide = QuranDisplay.stateShowHide;
						AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
						builder.setTitle("Show/Hide Arabic/Translation Text");
						builder.setSingleChoiceItems(arrOptions, indexShowHide, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int index) {
								indexShowHide=index;
							}
						});
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								QuranDisplay.isSettingsChanged=true;
								QuranDisplay.stateShowHide = indexShowHide;
								ListAdapter mListAdapter = new ListAdapter(Settings.this, R.layout.menu, settingItems);
								listSettings.setAdapter(mListAdapter);
								listSettings.setSelection(8);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{

							}
						});
						builder.show();
					}	
				}});
		}catch(Exception ex){}
	}
	//for Checking InApp purchase:
	private Boolean LoadBuyStatusPref() {
		// Returns false when nothing has been stored yet.
		Boolean strSavedMem1 = getSharedPreferences("InApp_Purchase_Status", MODE_PRIVATE).getBoolean("inAppBuyStatus", false);
		Boolean Ipur = strSavedMem1;
		return Ipur;
	}
	private void SaveBuyStatusPref(Boolean buyStatus) {
		SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = gameSettings.edit();
		// commit() writes synchronously, so the flag is stored before onBackPressed finishes the
		// Activity.
		prefEditor.putBoolean("inAppBuyStatus", buyStatus);
		prefEditor.commit();
	}
	private void DownloadDataFile()
	{
		String downloadLink = "http://downloads.example/AlZikarData/Translations/";
		
		// The URL is the base folder plus the bare name and ".jbk", the same file name looked for
		// locally.
		downloadLink = downloadLink + arrTranslations[transID] + ".jbk";
		
			// File name and expected size are recorded in DataGetSet before the download task
			// starts.
			DataGetSet.setFileName(arrTranslations[transID] + ".jbk");
			DataGetSet.setLangSize(langSize[transID]);
			startMediaDownload(downloadLink);
	}

	/**
	 * Downloader callback. DONE applies the translation the same way the OK path does. DONE,
	 * NETWORK_ERROR and CANCELLED each clear dwn so that onCreate won't reattach it, and any other
	 * status is ignored.
	 */
	public void downloadResponse(int status)
	{
		Log.v("downloadResponse", "status" + status);
		if( status == DownloadMediaFileAsync.DONE )
		{
			QuranDisplay.isSettingsChanged=true;
			QuranDisplay.langName = arrTranslations[transID];
			ListAdapter mListAdapter = new ListAdapter(this, R.layout.menu, settingItems);
			listSettings.setAdapter(mListAdapter);
			dwn = null;
		}
		else if(status==DownloadMediaFileAsync.NETWORK_ERROR){
			dwn = null;
			Toast.makeText(this, "Error in Network Connection", Toast.LENGTH_LONG).show();
		}
		else if( status == DownloadMediaFileAsync.CANCELLED )
		{
			dwn = null;
		}
	}

	/**
	 * Renders each settings row with its title and the current value in brackets.
	 */
	public class ListAdapter extends ArrayAdapter<String>
	{
		public ListAdapter(Context context, int textViewResourceId, String[] items) 
		{
			super(context, textViewResourceId, items);
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call; convertView is not reused.
			View row = getLayoutInflater().inflate(R.layout.settings_content, parent, false);
			TextView txtSettings;
			TextView txtSettingsDes;
			ImageView imgIcon;

			txtSettings=(TextView) row.findViewById(R.id.text);		
			txtSettingsDes=(TextView) row.findViewById(R.id.description);		
			imgIcon = (ImageView) row.findViewById(R.id.icon);		
			txtSettings.setTextSize(18);
			txtSettings.setText(settingItems[position]);
			txtSettings.setTextColor(Color.BLACK);
			txtSettingsDes.setTextSize(12);
			// The checked view is hidden on rows 0 to 8; the field always holds the view from the
			// most recently built row.
			checkedTV=(CheckedTextView)row.findViewById(R.id.chckdtext);checkedTV.setVisibility(View.GONE);
			if(position==0)//"Arabic Text Size",
			{
				txtSettingsDes.setText("["+settingarbTxtSize+"]");
			}
			else if(position==1)//"Arabic Text Color",
			{
				// An unmatched color falls back to index 0, so it is shown as "[White]".
				txtSettingsDes.setText("["+colors[GetColorIndex(settingarbTxtColor)]+"]");
			}
			else if(position==2)//"Translation Text Size",
			{
				txtSettingsDes.setText("["+settingtransTxtSize+"]");
			}
			else if(position==3)//"Translation Text Color",
			{
				txtSettingsDes.setText("["+colors[GetColorIndex(settingtransTxtColor)]+"]");
			}
			else if(position==4)//"Background Color",
			{
				txtSettingsDes.setText("["+colors[GetColorIndex(settingbackgroundColor)]+"]");
			}
			else if(position==5)//"Selected Ayah Color",
			{
				txtSettingsDes.setText("["+colors[GetColorIndex(settingselectedAyahColor)]+"]");
			}
			else if(position==6)//"Bookmark Background Color",
			{
				txtSettingsDes.setText("["+colors[GetColorIndex(settingBookmarkColor)]+"]");
			}
			else if(position==7)//"Translation Language",
			{
				// Shows the committed language, not the pending transID.
				txtSettingsDes.setText("["+QuranDisplay.langName+"]");
			}
			else if(position==8)
			{
				// Any other state value leaves the description as the layout defines it.
				if(QuranDisplay.stateShowHide == 0)
					txtSettingsDes.setText("[Show Both Arabic and Translation]");
				else if(QuranDisplay.stateShowHide == 1)
					txtSettingsDes.setText("[Show Arabic Only]");
				else if(QuranDisplay.stateShowHide == 2)
					txtSettingsDes.setText("[Show Translation Only]");
			}
			else if(position>8)
			{
				txtSettings.setVisibility(View.GONE);
				txtSettingsDes.setVisibility(View.GONE);
				imgIcon.setVisibility(View.GONE);
				checkedTV.setVisibility(View.VISIBLE);
			}
			return row;
		}
	}
	/**
	 * Linear scan that compares full ARGB ints, so a color with alpha below 255 or outside the
	 * table returns 0. Example: Color.LTGRAY (0xFFCCCCCC), the Restore default for the selected
	 * ayah, matches no row and shows as White, while Color.YELLOW matches row 1.
	 */
	int GetColorIndex(int color)
	{
		for(int i=0; i<colorValues.length; i++)
		{
			if(color==Color.argb(255,colorValues[i][0],colorValues[i][1],colorValues[i][2])){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Starts the async download, then shows dialog 0 so that onCreateDialog assigns
	 * mProgressDialogMedia before the polling thread uses it. The thread updates progress while
	 * DataGetSet reports "Running", then dismisses the dialog, cancels the task and, on "Success",
	 * posts Language to the UI thread.
	 */
	private void startMediaDownload(String url) {

		downloadMediaTask = new DownloadMediaFileAsync(this);
		downloadMediaTask.execute(url);
		Log.d("Async Task", downloadMediaTask.getStatus() + url);

		// Show the download progress dialog
		showDialog(0);

		// Instance a new Thread to show the progress of the Media Downloading
		Thread timer = new Thread() {
			public void run() {
				try {

					// Polling lasts only while the status is exactly "Running"; any other value
					// drops straight to the finally block.
					while (DataGetSet.getStatus().equals("Running")) {

						Log.d("Async Task", downloadMediaTask.getStatus()
								+ "");
						mProgressDialogMedia
								.setProgress(DataGetSet.getProgress());

						// One-second sleep, so the progress bar moves at most about once a second.
						sleep(1000);

					}

				} catch (InterruptedException e) {

					e.printStackTrace();
				} finally {
					// Runs after a normal exit and after an interrupt alike, so the dialog is
					// always dismissed and the task cancelled.
					mProgressDialogMedia.setProgress(0);
					mProgressDialogMedia.dismiss();

					if (downloadMediaTask != null) {
						downloadMediaTask.cancel(true);
					}

					// The constant-first equals works when the status is null, and only "Success"
					// hands control back to the UI thread.
					if ("Success".equals(DataGetSet.getStatus())) {
						ListLanguage.post(Language);
					}

				}

			}

		};

		timer.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		ProgressDialog progressdialog = null;

		switch (id) {
		case 0:
			mProgressDialogMedia = new ProgressDialog(this);
			mProgressDialogMedia.setMessage("Downloading file..");
			mProgressDialogMedia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialogMedia.setCancelable(false);

			// Cancel button stops the download
			mProgressDialogMedia.setButton2("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {

								// dismissDialog throws when no managed dialog with id 0 exists;
								// the catch logs, and the direct dismiss below still runs.
								dismissDialog(0);

							} catch (Exception e) {

								Log.e("Download Cancle",
										"No zip file downloaded; delete cancle");

							}

							mProgressDialogMedia.setProgress(0);
							mProgressDialogMedia.dismiss();
							// "Finished" is neither "Running" nor "Success", so the polling loop
							// stops and Language is not posted.
							DataGetSet.setStatus("Finished");

							if (downloadMediaTask != null) {
								downloadMediaTask.cancel(true);
							}
						}
					});

			mProgressDialogMedia.show();

			progressdialog = mProgressDialogMedia;
			break;

		default:
			progressdialog = null;

		}

		return progressdialog;
	}

	/**
	 * Created with the Activity on the main thread, so runnables posted from the polling thread
	 * run on the UI thread, where the list may be touched.
	 */
	final Handler ListLanguage = new Handler();
	final Runnable Language = new Runnable() {
		
		public void run() {

			// The file is checked again, so a "Success" status without the file on disk changes
			// nothing.
			File file = new File(SDCARD_PATH+arrTranslations[transID]+".jbk");
			if(file.exists()){
				QuranDisplay.isSettingsChanged=true;
				QuranDisplay.langName=arrTranslations[transID];
				ListAdapter mListAdapter=new ListAdapter(Settings.this, R.layout.menu, settingItems);
				listSettings.setAdapter(mListAdapter);
			}
		}
	};
}

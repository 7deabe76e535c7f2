/*
 * Shows the saved prayer timetable for a location as a 30-row list, each row giving the Gregorian
 * and Hijri date and six daily times, along with a festival prayer time and optional ads. Data
 * comes from the "VAKITLER" SharedPreferences. Keys "0" to "29" hold dates, and each date plus a
 * suffix such as "-IMSAK" or "-GUNES" holds a time. onCreate reads all rows into times before
 * TimesAdapter renders them, and a posted runnable then scrolls to today's row.
 */
package com.draverio.imsakiye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draverio.ezanvakti.multimedia.GreetingsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateFormatter;
import unnamed.HijriDate;
import unnamed.LocationInfo;
import unnamed.PrayerTimes;

public class VakitListesiActivity extends BaseActivity
{

	private LocationInfo locationInfo;

	private DateFormatter formatter ;

	/**
	 * Overwritten for every row that TimesAdapter draws.
	 */
	HijriDate hijriDate;
	/**
	 * Holds one entry per stored day, in key order from "0" to "29".
	 */
	private ArrayList<PrayerTimes> times = new ArrayList<PrayerTimes>();

	/**
	 * Stays null when the ad block is skipped.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Opens the screen for the clicked menu item and finishes this one. The about item opens
	 * GreetingsActivity without finishing, and unknown ids do nothing.
	 */
	public void menuClick(View v)
	{
		Intent i = null;
		switch (v.getId())
		{
			case R.id.menuAyarlar:
				i = new Intent(getApplicationContext(), AyarlarActivity.class);
				break;
			case R.id.menuBugun:
				i = new Intent(getApplicationContext(), MainActivity.class);
				break;
			case R.id.menuNotlar:
				i = new Intent(getApplicationContext(), NotlarActivity.class);
				break;
			case R.id.menuDahasi:
				i = new Intent(getApplicationContext(), HtmlActivity.class);
				break;
			case R.id.menuHakkimizda:
				startActivity(new Intent(getApplicationContext(), GreetingsActivity.class));
				return;
			default:
				return;

		}

		startActivity(i);
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// setStatusBarColor exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.setStatusBarColor(Color.parseColor("#5a2e4f"));

		}

		setContentView(R.layout.imsakiye);


		Date showDate = new Date(119, 4, 4, 0,0,0);


		AdView adView ;
		String adId = getString(R.string.admobid);
		// Ads load only when an ad unit id is configured and the current time is past showDate.
		if (!adId.equals("") &&   new Date().getTime()>showDate.getTime()) {

			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(adId);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// The banner goes into layoutReklam only once it has loaded, replacing whatever was
			// there.
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					LinearLayout layout = (LinearLayout) findViewById(R.id.layoutReklam);
					layout.removeAllViews();
					layout.addView(adView);
				}
			});
			AdRequest adRequest = adRequestBuilder.build();
			adView.loadAd(adRequest);

			// Loaded now and shown later from onPause.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.admobinter));

			AdRequest adRequest2 = new AdRequest.Builder().build();

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});

			interstitialAd.loadAd(adRequest2);
		}

		locationInfo = new LocationInfo(getApplicationContext());
		formatter = new DateFormatter();

		// The GUNES time for this one day is looked up under the same key format the rows use. If
		// nothing is stored, the label shows the waiting text.
		Date bayramGunu = new Date(119,5,4,0,0,0);
		SharedPreferences preferences=getSharedPreferences("VAKITLER",MODE_PRIVATE);
		Date bayramNamazi= null;
		String sunrisetime = preferences.getString ( formatter.formatDate(bayramGunu) +"-GUNES","");
		if (!sunrisetime.equals(""))
		{
			Date sunrise = formatter.parseDateTime(sunrisetime);
			Calendar dakikaEkle = Calendar.getInstance();
			dakikaEkle.setTime(sunrise);
			// The festival prayer is shown 60 minutes after GUNES for that day. For example, 06:10
			// gives 07:10.
			dakikaEkle.add(Calendar.MINUTE, 60);
			bayramNamazi = dakikaEkle.getTime();

		}

		for (int i=0;i<30;i++) {
			// Each stored date is parsed and reformatted so it matches the key format of the time
			// entries.
			String date = preferences.getString ( "" + i,"");
			date = formatter.formatDate( formatter.parseDate(date));
			PrayerTimes pt = new PrayerTimes();
			pt.setImsak(formatter.parseDateTime(preferences.getString ( date + "-IMSAK","")));
			pt.setSunrise(formatter.parseDateTime(preferences.getString (date+"-GUNES","")));
			pt.setNoon(formatter.parseDateTime( preferences.getString (date+"-OGLE","")));
			pt.setAfternoon(formatter.parseDateTime(preferences.getString (date+"-IKINDI","")));
			pt.setSunset(formatter.parseDateTime(preferences.getString (date+"-AKSAM","")));
			pt.setNight(formatter.parseDateTime(preferences.getString (date+"-YATSI","")));
			times.add(pt);
		}
		TextView bayramNamaziText = (TextView) findViewById(R.id.bayramnamazi);
		bayramNamaziText.setText(bayramNamazi != null ? "Bayram Namazı:" + formatter.formatTime(bayramNamazi)  : "Bayram Namazı: Bekleniyor");
		((TextView) findViewById(R.id.textView99)).setText(locationInfo.getLocationName());
		ListView listView = (ListView)findViewById(R.id.listView1);

		listView.setAdapter(new TimesAdapter(VakitListesiActivity.this,R.layout.imsakiye_cell,times));
        // Posted so that the selection runs after the list is attached. Rows are matched by day of
        // month only, and if several match, the last one wins.
        listView.post(new Runnable() {
			@Override
			public void run() {
				Calendar today = Calendar.getInstance();

				for( int i = 0; i<times.size();i++)
				{
					if (times.get(i).getImsak().getDate() == today.getTime().getDate())
					listView.setSelection(i);
				}
			}
		});



	}

	/**
	 * Back always goes to MainActivity and finishes, so this screen is not left on the back stack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			startActivity(new Intent(this,MainActivity.class));
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}



	/**
	 * Draws one stored day per row. The list is kept in items and also handed to ArrayAdapter.
	 */
	class TimesAdapter extends ArrayAdapter<PrayerTimes> {

		LayoutInflater inflater;
		/**
		 * The month name follows the device's default locale.
		 */
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
		public TimesAdapter(Context context, int resourceId, ArrayList<PrayerTimes> items ) {
			super(context, resourceId, items);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		private ArrayList<PrayerTimes> items;
@SuppressLint({"InflateParams", "SetTextI18n"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view== null)
				view = inflater.inflate(R.layout.imsakiye_cell, null);

			PrayerTimes item = items.get(position);
			if (item != null) {
				final  LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.kokLayout);// get layout from your row, not from this activity
				final  TextView date = (TextView)view.findViewById(R.id.textView1);
				final  TextView hicridate = (TextView)view.findViewById(R.id.textView2);
				final   TextView imsak = (TextView)view.findViewById(R.id.imsak);
				final   TextView gunes = (TextView)view.findViewById(R.id.gunes);
				final   TextView ogle = (TextView)view.findViewById(R.id.ogle);
				final   TextView ikindi = (TextView)view.findViewById(R.id.ikindi);
				final   TextView aksam = (TextView)view.findViewById(R.id.aksam);
				final   TextView yatsi = (TextView)view.findViewById(R.id.yatsi);


					// The current moment, compared with the row's yatsi time below.
					Date time = new Date();
					date.setText(dateFormat.format(item.getImsak()));
					imsak.setText(formatter.formatTime(item.getImsak()));
					gunes.setText(formatter.formatTime(item.getSunrise()));
					ogle.setText(formatter.formatTime(item.getNoon()));
					ikindi.setText(formatter.formatTime(item.getAfternoon()));
					aksam.setText(formatter.formatTime(item.getSunset()));
					yatsi.setText(formatter.formatTime(item.getNight()));
					Calendar calendar = Calendar.getInstance();

					// The row's Hijri date is computed from its imsak timestamp. Its month is
					// 1-based, as the -1 shows, and indexes the hicriaylar array.
					calendar.setTime(item.getImsak());

					hijriDate= new HijriDate(calendar, 0,VakitListesiActivity.this);


					hicridate.setText(hijriDate.getDay()+" "+ getResources().getStringArray(R.array.hicriaylar)[hijriDate.getMonth()-1]+" "+hijriDate.getYear());
				// Days whose yatsi time has passed are greyed out. Both branches set every color
				// because convertView may be a recycled row still carrying the other branch's
				// colors.
				if (item.getNight().getTime() < time.getTime()) {
					linearLayout.setBackgroundColor(Color.parseColor("#40cbcbcb"));

					date.setTextColor(Color.parseColor("#767676"));
					hicridate.setTextColor(Color.parseColor("#767676"));
					imsak.setTextColor(Color.parseColor("#767676"));
					gunes.setTextColor(Color.parseColor("#767676"));
					ogle.setTextColor(Color.parseColor("#767676"));
					ikindi.setTextColor(Color.parseColor("#767676"));
					aksam.setTextColor(Color.parseColor("#767676"));
					yatsi.setTextColor(Color.parseColor("#767676"));
				}
				else
				{
					linearLayout.setBackgroundColor(Color.WHITE);
					date.setTextColor(Color.parseColor("#582f4d"));
					hicridate.setTextColor(Color.BLACK);
					imsak.setTextColor(Color.BLACK);
					gunes.setTextColor(Color.BLACK);
					ogle.setTextColor(Color.BLACK);
					ikindi.setTextColor(Color.BLACK);
					aksam.setTextColor(Color.parseColor("#582f4d"));
					yatsi.setTextColor(Color.BLACK);
				}

			}

			return view;
		}

	}

	/**
	 * Shows the interstitial whenever the activity pauses and an ad is ready. The null check
	 * covers screens where the ad block was skipped.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (interstitialAd!=null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}
}

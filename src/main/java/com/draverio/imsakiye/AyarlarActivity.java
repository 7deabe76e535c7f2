/*
 * Settings screen whose two check boxes write straight into the "VAKITLER" preferences, one key
 * each, the moment they are toggled, so there is no separate save step. Both the city button and
 * Back leave by starting another screen and finishing this one.
 */
package com.draverio.imsakiye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import unnamed.LocationInfo;

/**
 * Settings kept in the "VAKITLER" preferences, where LocationInfo reads them: automatic timetable
 * update and the imsak/iftar alarm, each saved as soon as it changes. The button changes the city.
 */
public class AyarlarActivity extends BaseActivity
{
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayarlar);
		prefs = getSharedPreferences("VAKITLER", MODE_PRIVATE);
		// The start value comes from LocationInfo, which gives true when the key was never
		// written, the same default the alarm box uses on the next line.
		bind(R.id.checkGuncelleme, "otomatikguncelleme", new LocationInfo(getApplicationContext()).isAutoUpdateEnabled());
		bind(R.id.checkAlarm, "alarm", prefs.getBoolean("alarm", true));

		findViewById(R.id.btnSehir).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getApplicationContext(), SehirSecActivity.class));
				// Finishing here means that leaving the city screen does not return to these
				// settings.
				finish();
			}
		});
	}

	/**
	 * The box is checked before its listener is attached, so setting the initial state never
	 * writes that state back into the preferences.
	 */
	private void bind(int id, final String key, boolean value)
	{
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(value);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// apply updates the in-memory preferences at once and writes to disk later, so a
				// LocationInfo created afterwards already reads the new value.
				prefs.edit().putBoolean(key, isChecked).apply();
			}
		});
	}

	/**
	 * Back opens MainActivity, as on the table and notes screens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Common base for the app's screens. It caches the display metrics on each screen creation so
 * subclasses can read the screen size directly.
 */
package com.draverio.imsakiye;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. displayMetrics holds the screen size, which NotlarActivity uses to slide its
 * input panel in from above.
 */
public class BaseActivity extends AppCompatActivity
{
	protected DisplayMetrics displayMetrics;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This is set only after super.onCreate, so a subclass may read it once its own call to
		// super.onCreate has returned.
		displayMetrics = getResources().getDisplayMetrics();
	}
}

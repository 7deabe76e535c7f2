/*
 * Static information screen that loads a page bundled in the app's assets into a WebView. Its only
 * other behaviour is sending Back to the main screen.
 */
package com.draverio.imsakiye;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * The "more" page: shows the bundled assets/dahasi.html.
 */
public class HtmlActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dahasi);
		((WebView) findViewById(R.id.webView1)).loadUrl("file:///android_asset/dahasi.html");
	}

	/**
	 * Back opens MainActivity, as on the table and notes screens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed by starting MainActivity and finishing, so this screen does not stay on
		// the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

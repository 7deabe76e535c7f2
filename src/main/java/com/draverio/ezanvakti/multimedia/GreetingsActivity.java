/*
 * Shows a list of greeting messages fetched off the main thread. onCreate starts a worker that
 * replaces messages with WallpaperService's manifest and then posts an empty message.
 * messageHandler runs on the main thread and binds the list to listView1. The list stays empty
 * until that message arrives.
 */
package com.draverio.ezanvakti.multimedia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draverio.imsakiye.BaseActivity;
import com.draverio.imsakiye.R;

import java.util.ArrayList;

import unnamed.WallpaperService;

/**
 * Lists the ready greeting messages. The manifest is downloaded on a worker thread and shown
 * through messageHandler.
 */
public class GreetingsActivity extends BaseActivity
{
	/**
	 * Starts empty. The worker replaces the whole reference rather than adding to it.
	 */
	private ArrayList<String> messages = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// The fetch can finish after the screen has started closing, so it skips binding to a
			// finishing activity.
			if (isFinishing())
				return;
			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setAdapter(new ArrayAdapter<String>(GreetingsActivity.this, android.R.layout.simple_list_item_1, messages));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mesajlar);
		new Thread()
		{
			public void run()
			{
				// The fetch runs here because onCreate itself runs on the main thread.
				messages = new WallpaperService().fetchManifest();
				// The message's what value is ignored; handleMessage only needs to know that the
				// fetch has finished.
				messageHandler.sendEmptyMessage(0);
			}
		}.start();
	}
}

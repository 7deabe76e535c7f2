/*
 * A SurfaceView that owns its MediaPlayer. Two flags record whether playback was requested and
 * whether the surface exists, and playback begins when both hold, from whichever of startPlayback
 * or surfaceCreated comes second. Destroying the surface releases the player. A later
 * surfaceCreated builds a new one because the request flag stays set.
 */
package com.draverio.imsakiye;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays the intro video (raw/intro), looping, on this view's own surface. startPlayback may come
 * before the surface exists; playback then starts when it is created.
 */
public class IntroVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private MediaPlayer player;
	private boolean surfaceReady = false;
	private boolean playRequested = false;

	public IntroVideoSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void startPlayback()
	{
		playRequested = true;
		// Returns early when there is no surface, since the player needs a display. It also
		// returns when a player already exists, so repeated calls never create a second one.
		if (!surfaceReady || player != null)
			return;
		player = MediaPlayer.create(getContext(), R.raw.intro);
		player.setDisplay(getHolder());
		player.setLooping(true);
		player.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceReady = true;
		if (playRequested)
			startPlayback();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		surfaceReady = false;
		if (player != null)
		{
			// Setting the field to null after releasing lets the next surfaceCreated build a fresh
			// player.
			player.release();
			player = null;
		}
	}
}

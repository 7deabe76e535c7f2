/*
 * Shows today's prayer times, a live countdown, the Hijri date, the chosen city and today's notes,
 * and plays a looping drum sound while the phone is shaken. onCreate loads settings and times, may
 * start a background schedule download, binds the views and builds timerHandler. onResume starts
 * the one-second countdown chain (message 0), loads today's notes and registers the accelerometer.
 * Each sensor reading passes through updateSensorValues and isShaking, and playDrum keeps pushing
 * stop message 5 later. While paused is set, from onPause until onResume, timerHandler drops every
 * message, which also ends the countdown chain.
 */
package com.draverio.imsakiye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.draverio.ezanvakti.multimedia.GreetingsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AlarmScheduler;
import unnamed.AppBootstrap;
import unnamed.AppInitCallback;
import unnamed.HijriDate;
import unnamed.DateFormatter;
import unnamed.ImsakiyeDownloader;
import unnamed.LocationInfo;
import unnamed.Note;
import unnamed.NoteRepository;
import unnamed.PrayerTimes;

public class MainActivity extends BaseActivity implements SensorEventListener
{
	 SharedPreferences prefs;
	 LocationInfo settings;
	 PrayerTimes imsakiye;
	 /**
	  * Countdown target once today's sunset time has passed.
	  */
	 Date nextImsak;
	 DateFormatter df;
	 HijriDate hicriTakvim;
	 int bugun;
	 ArrayList<Note> notlar;
	 Date todayMidnight;
	 Date lastUpdate;
	 Date cutoffDate;
	 MediaPlayer mediaPlayer;
	 TextView imsakText;
	 TextView gunesText;
	 TextView ogleText;
	 TextView ikindiText;
	 TextView aksamText;
	 TextView yatsiText;
	 TextView tabloText;
	 TextView kalanSureText;
	 TextView kalanSnText;
	 TextView hicriText;
	 TextView hizliRehberText;
	 /**
	  * When false, onResume only clears paused and does not restart the countdown, notes panel or
	  * sensor.
	  */
	 boolean resumeEnabled=true;
	 /**
	  * While true, handleMessage returns at once and playDrum neither starts the sound nor
	  * schedules its stop.
	  */
	 boolean paused=false;
	 
	 //Hareket sensoru
	 SensorManager sensorManager;
	 /**
	  * The previous and current accelerometer readings; isShaking compares them axis by axis.
	  */
	 private float previousX;
	 private float previousY;
	 private float previousZ;
	 private float currentX;
	 private float currentY;
	 private float currentZ;
	 /**
	  * Makes the first reading its own predecessor, so the first comparison gives zero deltas
	  * instead of a jump from 0.
	  */
	 private boolean firstReading = true;
	 /**
	  * Armed by one shaking reading; only shaking readings that follow while it stays set call
	  * playDrum, so a single spike plays nothing.
	  */
	 private boolean shakeActive = false;
	 /**
	  * Minimum change, in m/s², on one axis between two consecutive readings; at least two axes
	  * must exceed it.
	  */
	 private final float shakeThreshold=4.0f;
	 long pauseDeadline=0;
	 int shakeCount=0;
	 /**
	  * Created in onCreate on the main thread; message 0 is the countdown tick and message 5 is
	  * the drum stop check.
	  */
	 private Handler timerHandler;
	  
	  
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppBootstrap.init(this, new AppInitCallback());
		MobileAds.initialize(this);
        try
        {
        	// If any line in this block throws, the exception is printed and onCreate goes on to
        	// bind the views, with the fields assigned after the failing line left null.
        	settings=new LocationInfo(getApplicationContext());
        	imsakiye=settings.getTodayTimes();
        	nextImsak=settings.getNextImsak();
        	df=new DateFormatter();
        	// With city id 0 the city selection screen opens and this activity finishes; finish()
        	// does not return, so the rest of onCreate still runs.
        	if(settings.getCityId()==0)
        	{
        		startActivity(new Intent(getApplicationContext(),SehirSecActivity.class));
    			finish();
        	}
        	// Today at 00:00:00; milliseconds keep their current value. It is saved as the update
        	// day after a download.
        	todayMidnight=new Date();
        	todayMidnight.setHours(0);
        	todayMidnight.setMinutes(0);
        	todayMidnight.setSeconds(0);
         	prefs = getSharedPreferences("VAKITLER", MODE_PRIVATE);
         	lastUpdate=new Date(prefs.getLong("guncellemegunu", 0));
         	hicriTakvim=new HijriDate(Calendar.getInstance(),0,this);
        	cutoffDate=new Date(119,5,4,0,0,0);
        	setContentView(R.layout.main);
        	
        	// The stored schedule's last date is compared with now plus 120 hours. If the schedule
        	// ends in 3 days, for example, that is before the 5-day mark and a download starts
        	// when auto update is on.
        	Date bitisTarihi=new Date();
        	bitisTarihi.setTime(df.parseDate(prefs.getString("sontarih", "")).getTime());
        	Calendar c=Calendar.getInstance();
        	c.add(Calendar.HOUR, 24*5);
        	if(bitisTarihi.getTime()<c.getTime().getTime())
        	{
        		if(settings.isAutoUpdateEnabled())
        		{
        			// The download runs on its own thread so onCreate does not wait for it;
        			// today's midnight is written only after download returns.
        			new Thread(new Runnable()
        	    	{
        				@Override
        	    		public void run()
        	    		{
        					ImsakiyeDownloader indir=new ImsakiyeDownloader(getApplicationContext());
        					indir.download(MainActivity.this.settings.getCountry(), MainActivity.this.settings.getCityName(), MainActivity.this.settings.getCityId());
        					MainActivity.this.prefs.edit().putLong("guncellemegunu", MainActivity.this.todayMidnight.getTime()).apply();
        	    		}
        	    	}).start();
        		}
        	}
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        imsakText=(TextView)findViewById(R.id.ImsakT);
 		gunesText=(TextView)findViewById(R.id.GunesT);
 		ogleText=(TextView)findViewById(R.id.OgleT);
 		ikindiText=(TextView)findViewById(R.id.IkindiT);
 		aksamText=(TextView)findViewById(R.id.AksamT);
 		yatsiText=(TextView)findViewById(R.id.YatsiT);
 		tabloText=(TextView)findViewById(R.id.textView4);
 		kalanSureText=(TextView)findViewById(R.id.kalanSure);
 		kalanSnText=(TextView)findViewById(R.id.kalanSn);
 		hicriText=(TextView)findViewById(R.id.textView1);
 		hizliRehberText=(TextView)findViewById(R.id.textView2);
 		
 		// updateTexts relies on df, imsakiye, hicriTakvim and settings from the try block above.
 		updateTexts();
 		scheduleAlarm();
 		String admobid=getString(R.string.admobid);
		// With a blank ad unit id, no banner is created.
		if(!admobid.equals(""))
		{
			
			final AdView adView=new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(admobid);
			 AdRequest.Builder builder=new AdRequest.Builder();
			
			adView.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						// The banner goes into layoutReklam only once an ad has loaded, and it
						// replaces anything that layout held.
						LinearLayout ll=(LinearLayout)findViewById(R.id.layoutReklam);
						ll.removeAllViews();
						ll.addView(adView);
					}
				});
			 adView.loadAd(builder.build());
		}
 		
        // Created once here and released in onDestroy; looping keeps it sounding until message 5
        // or onPause pauses it.
        mediaPlayer = MediaPlayer.create(this,R.raw.davul);
		mediaPlayer.setLooping(true);
        
        
        
        timerHandler=new Handler()
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{
    			// The dropped tick is not resent, so the countdown stops until onResume sends a
    			// new message 0.
    			if(paused)
    				return;
    			String s="";
    			switch(msg.what)
    			{
    				case 0:
    					try
    					{
    				 		long kalansure=0;
    				 		Date now=new Date();
    				 		// Before getImsak, count down to it. After getSunset, count down to
    				 		// nextImsak. Otherwise count down to getSunset.
    				 		if(imsakiye.getImsak().getTime()>now.getTime())
    				 		{
    				 			kalansure=imsakiye.getImsak().getTime()-now.getTime();
    				 			tabloText.setText(getString(R.string.imsaga));
    				 		}
    				 		else if(now.getTime()>imsakiye.getSunset().getTime())
    				 		{
    				 			tabloText.setText(getString(R.string.imsaga));
    				 			kalansure=nextImsak.getTime()-now.getTime();
    				 		}
    				 		else
    				 		{
    				 			tabloText.setText(getString(R.string.iftara));
    				 			kalansure=imsakiye.getSunset().getTime()-now.getTime();
    				 		}
    				 		
				 			// Example: 3,725,400 ms gives 3725 s, which is 5 s, 62 min mod 60 = 2,
				 			// and 1 h, shown as "01:02" and ":05". Under 3600 s the hours part is
				 			// the fixed text "00".
				 			kalansure=kalansure/1000;
				 			
				 			
				 			int saniye=(int)(kalansure%60);
        					int dakika=(int)((kalansure/60)%60);
        					int saat=(int)(kalansure/3600);
        					if(kalansure<3600)
        						 s="00:";
        					 else
        						 s=String.format("%02d", saat)+":";
        					 s+=String.format("%02d", dakika);
        					
        					kalanSureText.setText(s);
        					kalanSnText.setText(":"+String.format("%02d", saniye));
        					// Each tick schedules the next one second later; the chain runs until
        					// a tick is dropped while paused.
        					timerHandler.sendEmptyMessageDelayed(0, 1000);
				 			
				 			
				 		}
    				 	catch(Exception e)
    				 	{
    				 		// If reading the times throws, the next tick is still scheduled and
    				 		// the labels keep their last text.
    				 		timerHandler.sendEmptyMessageDelayed(0, 1000);
    				 	}
    				 	break;
    				case 5:
    					timerHandler.removeMessages(5);
    					Date simdi=new Date();
    					// Pauses the drum unless pauseDeadline is more than 20 ms ahead; in that
    					// case the check is sent again to arrive at pauseDeadline.
    					if(simdi.getTime()-pauseDeadline>-20)
    					{
    						mediaPlayer.pause();
    					}
    					else
    					{
    						timerHandler.sendEmptyMessageDelayed(5, pauseDeadline-simdi.getTime());
    					}
    					break;
    				
    				}
    		}
    	};
	}
	/**
	 * Month 1 maps to index 0 of hicriaylar, so getMonth must return 1 to 12.
	 */
	private void updateTexts()
	{
		 
	 		imsakText.setText(df.formatTime(imsakiye.getImsak()));
	 		gunesText.setText(df.formatTime(imsakiye.getSunrise()));
	 		ogleText.setText(df.formatTime(imsakiye.getNoon()));
	 		ikindiText.setText(df.formatTime(imsakiye.getAfternoon()));
	 		aksamText.setText(df.formatTime(imsakiye.getSunset()));
	 		yatsiText.setText(df.formatTime(imsakiye.getNight()));
	 		
	 		bugun=df.toDayNumber(new Date());  
	 		hicriText.setText(hicriTakvim.getDay()+"\n"+getResources().getStringArray(R.array.hicriaylar)[hicriTakvim.getMonth()-1]);
	 		hizliRehberText.setText(settings.getCityName());
	}
    
    
    @Override
   	public void onPause()
   	{
    	super.onPause();
    	paused=true;
    	// The stop message is ignored while paused, so the drum stops here; the sensor stops until onResume.
    	if(mediaPlayer.isPlaying())
    		mediaPlayer.pause();
    	// sensorManager stays null until the first onResume.
    	if(sensorManager!=null)
    		sensorManager.unregisterListener(this);
   	}
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	mediaPlayer.release();
   	}
    
    
    @Override
	public void onResume()
	{
		super.onResume();
		paused=false;
		if(!resumeEnabled)
			return;
		((IntroVideoSurfaceView)findViewById(R.id.surfaceView)).startPlayback();
		// Restarts the countdown chain that ended when paused dropped its tick.
		timerHandler.sendEmptyMessage(0);
      	// Today at 23:59:59.000 is the same time of day that NotlarActivity gives each selectable
      	// day, so a note saved for today is found by this lookup.
      	Calendar cal=Calendar.getInstance();
      	
      	cal.set(Calendar.HOUR_OF_DAY,23);
      	cal.set(Calendar.MINUTE,59);
      	cal.set(Calendar.SECOND, 59);
      	cal.set(Calendar.MILLISECOND, 0);
  	
      
      	notlar=NoteRepository.getNotesByDate(this,cal.getTimeInMillis());
      
      		LinearLayout notlarPanel=(LinearLayout)findViewById(R.id.layoutNot);
  		// With no notes the panel is hidden; otherwise each description goes on its own line in
  		// textNot.
  		if(notlar==null||notlar.size()==0)
  		{
  			notlarPanel.setVisibility(LinearLayout.GONE);
  		}
  		else
  		{
  			TextView notTextV=(TextView)notlarPanel.findViewById(R.id.textNot);
  			notTextV.setText("");
  			for(int i=0;i<notlar.size();i++)
  			{
  				notTextV.setText(notTextV.getText()+notlar.get(i).getDescription()+"\n");
  			}
  		}
      		
  		
  		//Sensor ayarlari
		sensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// Registered on each resume and unregistered in onPause, so readings arrive only while the
		// screen is in the foreground.
		if(sensorManager!=null)
  			sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
   	}
	
	/**
	 * Called for every shaking reading. Each call pushes the stop check 800 ms further out, so the
	 * sound stops about 800 ms after shaking ends. The first playback starts on the fourth call
	 * (shakeCount goes 0→3). After a stop, shakeCount is 2, so the second call restarts it.
	 */
	private void playDrum()
	{
		Date simdi=new Date();
		timerHandler.removeMessages(5);
		if(!mediaPlayer.isPlaying()&&shakeCount>2&&!paused)
		{
			mediaPlayer.start();
			shakeCount=2;
		}
		if(!mediaPlayer.isPlaying())
			shakeCount++;
		// Skipped while paused, because handleMessage would drop message 5 anyway.
		if(!paused)
			timerHandler.sendEmptyMessageDelayed(5, 800);
	}
	
	
	/**
	 * Three-state filter: the first shaking reading only arms shakeActive, later shaking readings
	 * call playDrum, and a calm reading disarms it.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		
		updateSensorValues(event.values[0],event.values[1],event.values[2]);
        if(!shakeActive && isShaking())
            shakeActive = true;
        else if(shakeActive && isShaking())
       	 playDrum();
        else if(shakeActive && !isShaking())
            shakeActive = false;
	}
	private void updateSensorValues(float x,float y,float z)
	{
		if(firstReading)
		{
            previousX = x;
            previousY = y;
            previousZ = z;
            firstReading = false;
        }
        else
        {
            previousX = currentX;
            previousY = currentY;
            previousZ = currentZ;
        }
        currentX = x;
        currentY = y;
        currentZ = z;
	}
	@Override
	public void onAccuracyChanged(Sensor sensor,int accuracy)
	{
		
	}
	private void scheduleAlarm()
	{
		AlarmScheduler.scheduleAlarm(this, settings.getAlarmSettings());
	}
	 /**
	  * Example: previous (0, 9.8, 0) and current (5, 4, 1) give deltas 5, 5.8 and 1. X and Y both
	  * exceed 4, so this counts as a shake; a large change on one axis alone never does.
	  */
	 private boolean isShaking()
	    {
	        float deltaX = Math.abs(previousX - currentX);
	        float deltaY = Math.abs(previousY - currentY);
	        float deltaZ = Math.abs(previousZ - currentZ);
	       
	        return (deltaX > shakeThreshold && deltaY > shakeThreshold) ||
	               (deltaX > shakeThreshold && deltaZ > shakeThreshold) ||
	               (deltaY > shakeThreshold && deltaZ > shakeThreshold);
	    }
	/**
	 * Opens the screen for the tapped menu view and finishes this activity. The about item leaves
	 * this activity on the back stack, and an unknown id does nothing.
	 */
	public void menuClick(View v)
	{
			
			int id=v.getId();
			Intent intent=null;
			switch(id)
			{
				case R.id.menuImsakiye:
					intent = new Intent(getApplicationContext(), VakitListesiActivity.class);
					break;
				case R.id.menuDahasi:
					intent = new Intent(getApplicationContext(), HtmlActivity.class);
					break;
				case R.id.menuAyarlar:
					intent = new Intent(getApplicationContext(), AyarlarActivity.class);
					break;
				case R.id.menuHakkimizda:
					intent = new Intent(getApplicationContext(), GreetingsActivity.class);
					startActivity(intent);
					 
					return;
				
				case R.id.menuNotlar:
					intent = new Intent(getApplicationContext(), NotlarActivity.class);
					break;
				default:
					return;
			}
			startActivity(intent);
			 
			finish();
	}
}

/*
 * Lists every saved note with its Hijri and Gregorian date, deletes a note after a confirmation
 * dialog, and adds a note for a day picked from a list of 365 days starting today. The notes field
 * is the single list that NotesAdapter reads, so each add or delete changes notes and then calls
 * notifyDataSetChanged. The floating button morphs into the footer while the input panel slides
 * down from above the screen; saving or Back slides it away again. The day spinner's list is built
 * in a runnable posted to the note list, so days stays null until that runnable runs.
 */
package com.draverio.imsakiye;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.draverio.ezanvakti.multimedia.GreetingsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalendarDay;
import unnamed.DateFormatter;
import unnamed.FabAnimator;
import unnamed.HijriDate;
import unnamed.LocationInfo;
import unnamed.Note;
import unnamed.NoteRepository;

public class NotlarActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Status bar color change
			getWindow().setStatusBarColor(Color.parseColor("#5a2e4f"));
		}
		setContentView(R.layout.notlar);
		notesList = (ListView) findViewById(R.id.gridView1);
		settings = new LocationInfo(getApplicationContext());
		// Loaded once; later inserts and deletes are applied to this list in memory.
		notes = NoteRepository.getAllNotes(this);
		df = new DateFormatter();
		fab = (FloatingActionButton) findViewById(R.id.fab);
		inputPanel = (LinearLayout) findViewById(R.id.linearLayout);
		noteText = (EditText) findViewById(R.id.editText1);
		inputLayout = (TextInputLayout) findViewById(R.id.input_layout_password);

		footer = (Toolbar) findViewById(R.id.toolbar_footer);
		// The constructor ignores its arguments; the adapter reads the activity's notes field.
		adapter = new NotesAdapter(this, getApplicationContext(), notes);
		hicriTakvim = new HijriDate(Calendar.getInstance(), 0, this);
		daySpinner = (Spinner) findViewById(R.id.spinner1);
		notesList.post(new Runnable()
		{
			@Override
			public void run()
			{
				days = buildDayList();
				daySpinner.setAdapter(new MyArrayAdapter(NotlarActivity.this, 0));
			}
		});

		notesList.setAdapter(adapter);

		notesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id)
			{
				// position indexes notes in the same order in which NotesAdapter shows them.
				Note not = notes.get(position);

				AlertDialog.Builder alert = new AlertDialog.Builder(NotlarActivity.this);

				alert.setMessage(not.getDescription() + " silinsin mi?").setCancelable(true).setPositiveButton("Evet", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int order)
					{
						// The note leaves the list only when the repository reports a deletion;
						// the list is redrawn either way.
						if (NoteRepository.deleteNote(not, NotlarActivity.this))
							notes.remove(not);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				}).setNegativeButton("Hayır", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int order)
					{
						dialog.dismiss();
					}
				});
				AlertDialog al = alert.create();

				al.setTitle("Dikkat!");
				al.show();

			}

		});

		fab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				NotlarActivity.this.showInputPanel();
			}
		});
		Button btnKaydet = (Button) findViewById(R.id.btnKaydet);
		btnKaydet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The note takes the selected day's timestamp, which buildDayList sets to 23:59:59
				// of that day, the time MainActivity uses to look up today's notes.
				CalendarDay selectedDate = (CalendarDay) daySpinner.getSelectedItem();
				// Descriptions shorter than three characters are rejected with a toast, and the
				// panel stays open.
				if (noteText.getText().toString().length() < 3)
				{
					Toast.makeText(NotlarActivity.this, "Etkinlik aciklamasi giriniz", Toast.LENGTH_SHORT).show();
					return;
				}
				Note not = new Note();
				not.setDate(selectedDate.getDate().getTime());
				not.setDescription(noteText.getText().toString());

				// A positive row id means the insert worked, so the id is stored on the note and
				// the note is appended. Otherwise nothing is added, and the panel still closes and
				// clears the text.
				long nid = NoteRepository.insertNote(not, NotlarActivity.this);
				if (nid > 0)
				{
					not.setId((int) nid);
					notes.add(not);
					adapter.notifyDataSetChanged();
				}
				hideInputPanel();

			}
		});
	}

	FloatingActionButton fab;
	ListView notesList;
	LocationInfo settings;
	ArrayList<Note> notes;
	NotesAdapter adapter;
	DateFormatter df;
	HijriDate hicriTakvim;
	ArrayList<CalendarDay> days;
	Spinner daySpinner;
	LinearLayout inputPanel;
	EditText noteText;
	TextInputLayout inputLayout;
	Toolbar footer;
	boolean fabHidden = false;
	/**
	 * True from showInputPanel until hideInputPanel; Back uses it to close the panel instead of
	 * leaving the screen.
	 */
	boolean inputVisible = false;

	/**
	 * getCount and getItem read the activity's days list rather than ArrayAdapter's own item
	 * storage. Each item is a CalendarDay, which the save button casts back from getSelectedItem.
	 */
	public class MyArrayAdapter extends ArrayAdapter
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private Context context;

		public MyArrayAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
			this.context = context;
		}

		public CalendarDay getDay(int position)
		{
			return days.get(position);
		}

		@Override
		public int getCount()
		{
			return days.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getDay(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as its id.
			return position;
		}

		// Affects default (closed) state of the spinner
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// The closed spinner and its dropdown use the same row layout, showing the day's title
			// and subtitle.
			View spinnerelement = inflater.inflate(R.layout.not_ekle_tarih_cell, null);
			TextView titleView = (TextView) spinnerelement.findViewById(R.id.textView1);
			TextView subtitleView = (TextView) spinnerelement.findViewById(R.id.textView2);
			titleView.setText(days.get(position).getTitle());
			subtitleView.setText(days.get(position).getSubtitle());
			return spinnerelement;
		}

		// Affects opened state of the spinner
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			View spinnerelement = inflater.inflate(R.layout.not_ekle_tarih_cell, null);

			TextView titleView = (TextView) spinnerelement.findViewById(R.id.textView1);
			TextView subtitleView = (TextView) spinnerelement.findViewById(R.id.textView2);
			titleView.setText(days.get(position).getTitle());
			subtitleView.setText(days.get(position).getSubtitle());
			return spinnerelement;
		}

	}

	/**
	 * Builds 365 consecutive days, each at 23:59:59.000 local time. Entry 0 is today, and the loop
	 * adds 364 more by advancing the calendar one day at a time. Each entry carries its Hijri day
	 * and month name, the formatted Gregorian date and the Date itself. hicriTakvim is left
	 * holding the last day.
	 */
	private ArrayList<CalendarDay> buildDayList()
	{
		ArrayList<CalendarDay> cdlist = new ArrayList<CalendarDay>();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		CalendarDay cd = new CalendarDay();
		hicriTakvim = new HijriDate(cal, 0, this);
		cd.setHijriText(hicriTakvim.getDay() + " " + getResources().getStringArray(R.array.hicriaylar)[hicriTakvim.getMonth() - 1]);
		cd.setDateText(df.formatDate(cal.getTime()));
		cd.setDate(cal.getTime());
		cdlist.add(cd);
		for (int ii = 0; ii < 364; ii++)
		{
			cd = new CalendarDay();
			// Calendar.add carries over month and year ends, so 31 December is followed by 1
			// January of the next year.
			cal.add(Calendar.DAY_OF_YEAR, 1);
			hicriTakvim = new HijriDate(cal, 0, this);
			cd.setHijriText(hicriTakvim.getDay() + " " + getResources().getStringArray(R.array.hicriaylar)[hicriTakvim.getMonth() - 1]);
			cd.setDateText(df.formatDate(cal.getTime()));
			cd.setDate(cal.getTime());
			cdlist.add(cd);
		}
		return cdlist;
	}

	/**
	 * Same navigation as MainActivity.menuClick, except that a "today" item returns to
	 * MainActivity in place of the notes item.
	 */
	public void menuClick(View v)
	{

		int id = v.getId();
		Intent intent = null;
		switch (id)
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
			case R.id.menuBugun:
				intent = new Intent(getApplicationContext(), MainActivity.class);
				break;
			default:
				return;
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Renders rows straight from the activity's notes field, so it always shows the list's current
	 * contents.
	 */
	public class NotesAdapter extends BaseAdapter
	{

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public NotesAdapter(Context context, Context applicationContext, ArrayList<Note> notes)
		{}

		@Override
		public int getCount()
		{
			return notes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return notes.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			// The item id is the note's date in milliseconds, so notes saved for the same day
			// share an id.
			return notes.get(position).getDate();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = inflater.inflate(R.layout.not_cell, null);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(notes.get(position).getDate());
			// Each row builds its own HijriDate and overwrites the shared hicriTakvim field.
			hicriTakvim = new HijriDate(cal, 0, NotlarActivity.this);
			TextView dateView = (TextView) v.findViewById(R.id.textView2);
			dateView.setText(hicriTakvim.getDay() + " " + getResources().getStringArray(R.array.hicriaylar)[hicriTakvim.getMonth() - 1] + " / " + df.formatDate(new Date(notes.get(position).getDate())));

			TextView descriptionView = (TextView) v.findViewById(R.id.textView1);
			descriptionView.setText(notes.get(position).getDescription());
			// The row carries its Note as a tag.
			v.setTag(notes.get(position));
			return v;
		}

	}

	/**
	 * Does nothing while fabHidden is set. The button morphs into the footer over 500 ms. The
	 * panel starts one screen height above its place and, after a 500 ms delay, slides in over 300
	 * ms; when the slide ends, the text box takes focus and the keyboard is forced open.
	 */
	private void showInputPanel()
	{
		if (fabHidden)
			return;
		FabAnimator.with(fab).duration(500).transformTo(footer);
		inputPanel.setTranslationY(-displayMetrics.heightPixels);
		inputPanel.setVisibility(LinearLayout.VISIBLE);

		inputPanel.animate().translationY(0).setDuration(300).setStartDelay(500).setListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				noteText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(noteText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		}).start();

		inputVisible = true;
	}

	/**
	 * Back first closes an open input panel; otherwise it opens MainActivity and finishes this
	 * screen, replacing the default Back behaviour.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			if (inputVisible)
			{
				hideInputPanel();
				// events stop here
				return true;
			}

			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the text and resets the hint at once, then slides the panel one screen height up over
	 * 300 ms. When the slide ends, the panel is hidden, the footer turns back into the button
	 * unless fabHidden is set, and the keyboard closes. inputVisible is cleared immediately,
	 * before the animation finishes.
	 */
	public void hideInputPanel()
	{
		noteText.setText("");
		inputLayout.setHint("not giriniz");
		inputPanel.animate().translationY(-displayMetrics.heightPixels).setDuration(300).setListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				inputPanel.setVisibility(LinearLayout.GONE);
				if (!fabHidden)
				{
					FabAnimator.with(fab).duration(300).transformFrom(footer);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(noteText.getApplicationWindowToken(), 0);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		}).start();
		inputVisible = false;
	}
}

/*
 * Lets the user pick a country, then a state where the country has states, then a city, from a
 * prayer-times web service, and saves the choice before opening MainActivity. Each download runs
 * on a new worker thread that fills the countries, states or cities list and then posts a numbered
 * message. messageHandler turns those messages into spinner adapters on the main thread and starts
 * the next download in the chain. Spinner selection listeners restart the chain from the level the
 * user changed, and selectedPlace, set by the city spinner, gates the save button.
 */
package com.draverio.imsakiye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImsakiyeDownloader;
import unnamed.SessionIdFetcher;

public class SehirSecActivity extends BaseActivity {



    /**
     * stateSpinner is hidden for countries without states, and then cities are requested for the
     * country alone.
     */
    private Spinner countrySpinner, citySpinner, stateSpinner;

    /**
     * These lists are replaced by the loader threads and read by the handler and the listeners,
     * which look up the Place at a spinner position by the same index.
     */
    private ArrayList<Place> countries = new ArrayList<Place>();
    private ArrayList<Place> cities = new ArrayList<Place>();
    private ArrayList<Place> states = new ArrayList<Place>();
    private ProgressBar progressBar;
    /**
     * Country whose states and cities are being loaded. It is set from the first country after the
     * initial load and again on each country selection.
     */
    int selectedCountryId;
    /**
     * When false, loadCities sends 0 in place of the state id in its request.
     */
    boolean useStates = true;



    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Worker threads
     * only send empty messages: 0 when countries are loaded, 1 for cities, 2 for a service error,
     * 3 when the save has finished and 4 for states.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message)
        {
            // Messages can arrive after the user has left the screen, so nothing is updated once
            // the activity is finishing.
            if (isFinishing())
                return;

            switch (message.what) {

                case 0: {

                    // An empty list leaves the spinner unchanged and stops the chain here.
                    if (countries.size() > 0) {
                        countrySpinner.setAdapter(new SpinnerAdapter(SehirSecActivity.this, R.layout.spinner_item_cell, countries));
                        // Starts from the first country, so the state and city spinners fill
                        // without any selection by the user.
                        selectedCountryId = countries.get(0).getId();

                        loadStatesAsync(selectedCountryId);

                    }
                    break;
                }

                case 1: {
                    try {
                        if (cities.size() > 0) {
                            citySpinner.setAdapter(new SpinnerAdapter(SehirSecActivity.this, R.layout.spinner_item_cell, cities));

                        }
                        // The progress bar is hidden even when no cities came back.
                        progressBar.setVisibility(View.INVISIBLE);

                    } catch (Exception e) {
                    }

                    break;
                }

                // Posted by saveSelection, which has stored the downloader's result in saved.
                case 3: {

                    progressBar.setVisibility(View.INVISIBLE);
                    if (saved) {
                        startActivity(new Intent(SehirSecActivity.this, MainActivity.class));
                        finish();
                        break;
                    }
                    // a failed download falls through to the error message
                }

                case 2: {
                    Toast.makeText(SehirSecActivity.this, "Web Servisi Hatasi Olustu. Lutfen Tekrar Deneyiniz.", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 4: {
                    try {
                        if (states.size() > 0) {
                            stateSpinner.setAdapter(new SpinnerAdapter(SehirSecActivity.this, R.layout.spinner_item_cell, states));
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        // Fetches the cities of the first state right away, chaining states to
                        // cities as code 0 chains countries to states.
                        if (states.size() > 0)
                            loadCitiesAsync(selectedCountryId, states.get(0).getId());
                    } catch (Exception e) {
                    }
                    break;
                }

            }

        }
    };

	/**
	 * Written by the save thread before it posts code 3, and read by the handler.
	 */
	private boolean saved;
	/**
	 * Set by the city spinner and cleared on a country change. The save button does nothing while
	 * this is null.
	 */
	private Place selectedPlace;
	private String selectedCountryName;
	private String selectedCityName;



    /**
     * Shows Place names both in the closed spinner and in its drop-down list. When no row is
     * recycled, it inflates spinner_item_cell, which is cast to a TextView.
     */
    class SpinnerAdapter extends ArrayAdapter<Place> {


        LayoutInflater inflater;


        SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<Place> objects) {
            super(context, resource, objects);
            // The inflater comes from the enclosing activity, not from the context passed in.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, @Nullable View view, @NonNull ViewGroup parent) {


            if (view == null) {
                view = inflater.inflate(R.layout.spinner_item_cell, parent,
                        false);
            }
            TextView textView = (TextView) view;


            // Drop-down rows are black on white, while getView draws the closed spinner with white
            // text.
            textView.setTextColor(Color.BLACK);

            textView.setBackgroundColor(Color.WHITE);
            try {
                Place e = getItem(position);
                textView.setText(e.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.spinner_item_cell, parent,
                        false);
            }
            TextView textView = (TextView) view;


            textView.setTextColor(Color.WHITE);
            try {
                Place e = getItem(position);
                textView.setText(e.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Fetches the address over HTTP and returns the whole body, with lines joined by newlines and
     * trimmed. Spaces in the address become %20 first. If an exception occurs before the body is
     * built, it returns the text "0", which is not a JSON array, so the loaders' parsing throws
     * and they post code 2. A read error partway through keeps the lines read so far.
     */
    private String downloadText(String address) {
        String text = "0";
        try {
            address = address.replace(" ", "%20");
            URL url = new URL(address);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder sbuilder = new StringBuilder();

            // Read the response line by line until the end of input
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sbuilder.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            text = sbuilder.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return text;

    }

    /**
     * One country, state or city from the service: its Id, its Adi name and, for countries,
     * whether it has states.
     */
    class Place {

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public void setHasStates(boolean hasStates) {
            this.hasStates = hasStates;
        }
        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        String name = "";
        boolean hasStates = false;

        int id;

        @NonNull
        @Override
        public String toString() {
            // Returns an empty string rather than null when the name was set to null or empty.
            if (TextUtils.isEmpty(name))
            return "";
            else
                return name;
        }
    }


	/**
	 * Runs the download off the main thread and reports through code 3. selectedPlace must be
	 * non-null, which the save button checks before calling this.
	 */
	private void saveSelection() {

        new Thread() {
            public void run() {

                ImsakiyeDownloader downloader=new ImsakiyeDownloader(SehirSecActivity.this);
                saved=downloader.download(selectedCountryName,selectedCityName,selectedPlace.getId());

                messageHandler.sendEmptyMessage(3);

            }
        }.start();

	}

    private void loadStatesAsync(final int countryid) {

        new Thread() {
            public void run() {
                loadStates(countryid);

                messageHandler.sendEmptyMessage(4);
            }
        }.start();

    }

    private void loadCitiesAsync(final int countryid, final int stateid) {

        new Thread() {
            public void run() {
                loadCities(countryid,stateid);


                messageHandler.sendEmptyMessage(1);

            }
        }.start();

    }


    /**
     * Replaces countries with a fresh list and puts a fixed TURKIYE entry, marked as having
     * states, first. It then appends every country the service returns. If the request or parsing
     * fails, code 2 is posted, but the fixed entry and any countries parsed before the error stay
     * in the list, so code 0 from onCreate still fills the spinner.
     */
    public void loadCountries() {
        countries = new ArrayList<Place>();
        String res = downloadText("http://svc.prayertimes.example/prayer.svc/countries/" +  SessionIdFetcher.fetchSessionId() + "/json");


        try {

            Place turkey=new Place();
            turkey.setId(187);
            turkey.setName("TURKIYE");
            turkey.setHasStates(true);
            countries.add(turkey);


            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.setId(object.getInt("Id"));
                place.setName(object.getString("Adi"));
                place.setHasStates(object.getBoolean("EyaletleriVar"));
                countries.add(place);

            }


        } catch (Exception e) {

            messageHandler.sendEmptyMessage(2);

        }

    }

    /**
     * If the request or parsing fails, code 2 is posted and states becomes only what was parsed,
     * possibly nothing. Code 4 then sets no adapter and loads no cities.
     */
    public void loadStates(int countryid) {
        ArrayList<Place> states = new ArrayList<Place>();
        String res = downloadText("http://svc.prayertimes.example/prayer.svc/states/" + countryid + "/" + SessionIdFetcher.fetchSessionId() + "/json");


        try {

            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.setId(object.getInt("Id"));
                place.setName(object.getString("Adi"));
                states.add(place);

            }


        } catch (Exception e) {

            messageHandler.sendEmptyMessage(2);

        }
        // Filled as a local list and published whole, so overlapping loads do not add into one list.
        this.states = states;

    }

    /**
     * Follows the same pattern as loadStates and ends by replacing cities. The state part of the
     * request is 0 when useStates is false.
     */
    public void loadCities(int countryid, int stateid) {

        ArrayList<Place> cities = new ArrayList<Place>();
        int id=SessionIdFetcher.fetchSessionId();
        String res = downloadText("http://svc.prayertimes.example/prayer.svc/cities/" + countryid + "/" + (useStates ? stateid : 0) + "/" + id + "/json");


        try {

            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Place place = new Place();
                place.setId(object.getInt("Id"));
                place.setName(object.getString("Adi"));
                cities.add(place);

            }


        } catch (Exception e) {

            messageHandler.sendEmptyMessage(2);

        }
        this.cities = cities;

    }


    /**
     * Wires up the three spinners and the save button, then starts the country download.
     * Everything after that is driven by handler messages and spinner selections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsehirpopup);


        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        countrySpinner = (Spinner) findViewById(R.id.spinner1);
        stateSpinner = (Spinner) findViewById(R.id.spinner3);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Entries with an id of 0 or below are ignored.
                if (countries.get(i).getId() > 0) {

                    try {
                        progressBar.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                    selectedCountryId = countries.get(i).getId();
                    selectedCountryName = countries.get(i).getName() ;
                    // Empty adapters clear the old states and cities until the new download
                    // arrives.
                    stateSpinner.setAdapter(new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item_cell, new ArrayList<Place>()));
                    citySpinner.setAdapter(new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item_cell, new ArrayList<Place>()));
                    // The previous country's city is no longer offered, so save waits for a new one.
                    selectedPlace = null;

                    // Countries from the service take this flag from EyaletleriVar, and the fixed
                    // entry always has it set.
                    if (countries.get(i).hasStates) {
                        useStates = true;
                        stateSpinner.setVisibility(View.VISIBLE);
                        loadStatesAsync(selectedCountryId);

                    } else {
                        stateSpinner.setVisibility(View.GONE);
                        loadCitiesAsync(countries.get(i).getId(), 0);
                        useStates = false;
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        }) ;

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Any state change clears the cities first.
                citySpinner.setAdapter(new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item_cell, new ArrayList<Place>()));
                // The index can be past the end if states was replaced after this spinner was
                // filled.
                if (states != null && states.size() > i)

                    if (states.get(i).getId() > 0) {

                        try {
                            progressBar.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                        }

                        loadCitiesAsync(selectedCountryId, states.get(i).getId());
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        citySpinner = (Spinner) findViewById(R.id.spinner2);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Guards against a cities list that was replaced after the spinner was filled.
                if (cities != null && cities.size() > i)
                    if (cities.get(i).getId() > 0) {

                        selectedCityName=cities.get(i).getName();
                        selectedPlace= cities.get(i);

                    }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Button saveButton = findViewById(R.id.button1);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPlace != null)
                {
                    // Code 3 hides the progress bar again.
                    progressBar.setVisibility(View.VISIBLE);
                    saveSelection();
                }
            }
        });


        new Thread() {
            public void run() {
                loadCountries();
                messageHandler.sendEmptyMessage(0);
            }
        }.start();


    }

    /**
     * Restarts the surface view's playback each time the activity comes back to the foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        IntroVideoSurfaceView surfaceView=(IntroVideoSurfaceView) findViewById(R.id.surfaceView);
        surfaceView.startPlayback();

    }
	
}

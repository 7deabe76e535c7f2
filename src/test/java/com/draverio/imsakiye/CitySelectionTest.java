/*
 * Robolectric tests of city selection against a local service stub. They wait for the spinners to
 * fill from background loads, check the country, state and city lists, then press the button and
 * check what reaches the "VAKITLER" preferences. ServiceStub's availability switch lets a test
 * force the download to fail and show that the stored table survives unchanged.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.ServiceStub;
import unnamed.DateFormatter;
import unnamed.ImsakiyeDownloader;

@RunWith(RobolectricTestRunner.class)
public class CitySelectionTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.start();
    }

    /**
     * Waits until the city list has items, so callers start from a screen whose lists are filled.
     * TestSupport.settle runs before any assertion reads them.
     */
    private SehirSecActivity openCityScreen() throws Exception {
        SehirSecActivity activity = Robolectric.buildActivity(SehirSecActivity.class).setup().get();
        Spinner cities = activity.findViewById(R.id.spinner2);
        TestSupport.waitFor(() -> cities.getCount() > 0);
        TestSupport.settle();
        return activity;
    }

    /** The names a list shows, in order; a list that the screen loads twice at once must not repeat them. */
    private static List<String> names(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            names.add(spinner.getItemAtPosition(i).toString());
        return names;
    }

    @Test
    public void firstStartChoosesCityAndDownloadsItsTimetable() throws Exception {
        // On a first start no city is stored, so MainActivity must send the user to the city
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SehirSecActivity.class.getName(), next.getComponent().getClassName());

        // The city screen is built directly rather than launched from that intent; it is the same
        // activity class.
        SehirSecActivity activity = openCityScreen();
        Spinner countries = activity.findViewById(R.id.spinner1);
        Spinner states = activity.findViewById(R.id.spinner3);
        Spinner cities = activity.findViewById(R.id.spinner2);
        assertEquals(List.of("TURKIYE", "ALMANYA", "HOLLANDA"), names(countries));
        // With nothing selected yet, the state and city lists follow the first country and its
        // first state.
        assertEquals(List.of("ISTANBUL", "ANKARA", "IZMIR"), names(states));
        assertEquals(List.of("ISTANBUL", "SILIVRI"), names(cities));

        // The download runs in the background. The wait ends when the screen starts MainActivity,
        // which the failure test shows happens only after a successful download.
        activity.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chosen city's id and country have been stored.
        assertEquals(9541, TestSupport.prefs().getInt("sehirid", 0));
        assertEquals("TURKIYE", TestSupport.prefs().getString("ulkeadi", ""));
        String today = new DateFormatter().formatDate(new java.util.Date());
        // Key "0" holds the table's first day, which must be today.
        assertEquals(today, TestSupport.prefs().getString("0", ""));
        // Each time is stored as the date text, a space, then HH:mm.
        assertTrue(TestSupport.prefs().getString(today + "-AKSAM", "").matches(today + " \\d\\d:\\d\\d"));
        // Key "29" is the thirtieth day, so a full table was stored, down to that day's YATSI.
        assertNotEquals("", TestSupport.prefs().getString(TestSupport.prefs().getString("29", "") + "-YATSI", ""));
    }

    @Test
    public void countryWithoutStatesHidesStateListAndLoadsItsCities() throws Exception {
        SehirSecActivity activity = openCityScreen();
        Spinner countries = activity.findViewById(R.id.spinner1);
        Spinner cities = activity.findViewById(R.id.spinner2);
        // Picks the second country, ALMANYA.
        countries.setSelection(1);
        // The count alone could still come from the previous country's cities, so the wait also
        // requires BERLIN to be first.
        TestSupport.waitFor(() -> cities.getCount() > 0 && "BERLIN".equals(cities.getItemAtPosition(0).toString()));
        TestSupport.settle();
        // A country without states hides the state list entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.spinner3).getVisibility());
        assertEquals(List.of("BERLIN", "KOLN"), names(cities));
    }

    @Test
    public void failedDownloadShowsToastAndKeepsStoredTable() throws Exception {
        // Stores a good table first and snapshots every preference.
        assertTrue(new ImsakiyeDownloader(context).download("TURKIYE", "ISTANBUL", 9541));
        Map<String, ?> stored = TestSupport.prefs().getAll();

        // An unknown city id fails and must write nothing.
        assertFalse(new ImsakiyeDownloader(context).download("ALMANYA", "NOWHERE", 424242));
        SehirSecActivity activity = openCityScreen();
        // The service is switched off only after the lists have loaded, so only the button's
        // download fails.
        ServiceStub.setAvailable(false);
        activity.findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Restored straight away so that the stub's state does not carry into other tests.
        ServiceStub.setAvailable(true);

        // The failure is reported in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Web Servisi Hatasi"));
        // The screen stays open after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Map equality shows that neither failed download changed, added or removed a key.
        assertEquals(stored, TestSupport.prefs().getAll());
    }
}

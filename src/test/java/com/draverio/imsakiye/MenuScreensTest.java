/*
 * Drives the main screen's bottom menu under Robolectric and checks what each opened screen shows:
 * the settings checkboxes against what LocationInfo reads back, the bundled page in a WebView, and
 * the greeting list loaded from ServiceStub, plus the list WallpaperService fetches. setUp starts
 * ServiceStub and stores a city and one day of times. Each test then reaches its screen through
 * openFromMenu, which rebuilds the started activity from the exact intent the click produced.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.draverio.ezanvakti.multimedia.GreetingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.ServiceStub;
import unnamed.LocationInfo;
import unnamed.WallpaperItem;
import unnamed.WallpaperService;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.start();
        // Today's six times fall one to six hours from now, so the main screen has a chosen city
        // and a current timetable to show.
        TestSupport.storeDay(0, 60, 120, 180, 240, 300, 360);
    }

    /** Taps a bottom-menu item on the main screen and opens the screen it starts. */
    private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(item).performClick();
        // This is null when the click started nothing, so such a click fails with a
        // NullPointerException on the next line rather than with an assertion message.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the new screen whatever extras the main screen
        // put into it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void settingsAreWhatLocationInfoReadsAndTheCityButtonOpensCityScreen() {
        AyarlarActivity settings = openFromMenu(R.id.menuAyarlar, AyarlarActivity.class);
        CheckBox update = settings.findViewById(R.id.checkGuncelleme);
        CheckBox alarm = settings.findViewById(R.id.checkAlarm);
        assertTrue(update.isChecked() && alarm.isChecked());
        assertNotNull(new LocationInfo(context).getAlarmSettings());

        update.performClick();
        alarm.performClick();
        // A fresh LocationInfo on each read shows that the clicks were stored, not merely held by
        // the open screen.
        assertFalse(new LocationInfo(context).isAutoUpdateEnabled());
        assertNull(new LocationInfo(context).getAlarmSettings());

        settings.findViewById(R.id.btnSehir).performClick();
        assertEquals(SehirSecActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void morePageLoadsTheBundledPage() throws Exception {
        HtmlActivity page = openFromMenu(R.id.menuDahasi, HtmlActivity.class);
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/dahasi.html", shadowOf(web).getLastLoadedUrl());
        // This throws if the asset is not packaged, so the URL check alone cannot pass for a page
        // that would fail to load.
        context.getAssets().open("dahasi.html").close();
    }

    @Test
    public void greetingsListTheServiceMessages() throws Exception {
        GreetingsActivity greetings = openFromMenu(R.id.menuHakkimizda, GreetingsActivity.class);
        ListView list = greetings.findViewById(R.id.listView1);
        // The list is filled by work that reports through the main looper, so its adapter may
        // still be null right after setup until waitFor has idled the looper.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Hayırlı Ramazanlar!", list.getAdapter().getItem(0));
    }

    @Test
    public void wallpapersAreTheCategorysNewestFirstAndNoneOnAnError() {
        List<Integer> ids = new ArrayList<>();
        for (WallpaperItem item : new WallpaperService().fetchWallpapers("1"))
            ids.add(item.getId());
        // These ids are in the order WallpaperService returns them for category "1"; category "9"
        // has to come back as an empty list, not as an exception.
        assertEquals(List.of(2, 1, 4), ids);
        assertTrue(new WallpaperService().fetchWallpapers("9").isEmpty());
    }
}

/*
 * Exercises NotlarActivity end to end: opening the input panel with the FAB, picking a day in the
 * spinner, saving text, listing and deleting notes, and showing today's note on MainActivity.
 * setUp waits until the day spinner has an adapter, which is set only after the main looper has
 * run. save repeats the same panel steps each time and advances the looper clock, so the panel's
 * timed transitions finish before any assertion.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.NoteRepository;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    NotlarActivity activity;
    Spinner days;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        TestSupport.storeDay(0, 60, 120, 180, 240, 300, 360);
        activity = Robolectric.buildActivity(NotlarActivity.class).setup().get();
        days = activity.findViewById(R.id.spinner1);
        TestSupport.waitFor(() -> days.getAdapter() != null);
        list = activity.findViewById(R.id.gridView1);
    }

    private void idle(int ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that span, such
        // as delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the input panel with the FAB, which turns into the footer, and presses save. */
    private void save(int day, String text) {
        View fab = activity.findViewById(R.id.fab), footer = activity.findViewById(R.id.toolbar_footer), panel = activity.findViewById(R.id.linearLayout);
        fab.performClick();
        // One second covers the FAB-to-footer transition before the visibility check.
        idle(1000);
        assertTrue(panel.isShown() && footer.isShown() && !fab.isShown());
        days.setSelection(day);
        EditText editText = activity.findViewById(R.id.editText1);
        // On a device the panel opens the keyboard; Robolectric's keyboard does not follow that toggle.
        activity.getSystemService(InputMethodManager.class).showSoftInput(editText, 0);
        editText.setText(text);
        activity.findViewById(R.id.btnKaydet).performClick();
        // Two seconds let the panel close and let everything the save posted run before the caller
        // asserts.
        idle(2000);
    }

    @Test
    public void noteSavedForAPickedDayIsListedAndTodaysShowsOnMainScreen() throws Exception {
        // The spinner offers 365 days. Index 0 is today, which the main-screen check at the end
        // relies on.
        assertEquals(365, days.getCount());
        save(3, "Sahur menüsü");
        save(0, "Teravih");
        // After the second save the panel is gone and the FAB is back, and the keyboard that save
        // opened has been hidden again.
        assertTrue(!activity.findViewById(R.id.linearLayout).isShown() && activity.findViewById(R.id.fab).isShown());
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the day-3 note that was saved first, so the list does not put the earlier
        // day first.
        assertEquals("Sahur menüsü", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the note saved for spinner index 0 appears here, followed by a newline; the day-3
        // note is not today's.
        assertEquals("Teravih\n", ((TextView) main.findViewById(R.id.textNot)).getText().toString());
    }

    @Test
    public void shortNoteIsRefused() throws Exception {
        save(0, "ab");
        // A two-character text is refused with this toast, and nothing reaches either the list or
        // NoteRepository.
        assertEquals("Etkinlik aciklamasi giriniz", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(NoteRepository.getAllNotes(activity).isEmpty());
    }

    @Test
    public void tappingANoteAndConfirmingDeletesIt() throws Exception {
        save(1, "Zekat hesabı");
        // A null view and id are enough: performItemClick hands position 0 to the item click
        // listener, which opens the confirmation dialog.
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle runs what the positive button posted before the list and the storage are
        // checked.
        idle(100);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(NoteRepository.getAllNotes(activity).isEmpty());
    }
}

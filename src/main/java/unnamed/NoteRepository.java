/*
 * Static access to the notlar table through NoteDbHelper. Each method opens its own database, runs
 * one insert, query or delete, and closes it. Errors are caught and reported as 0, false or a
 * shorter list rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteRepository {
    /**
     * Returns the new row id, or 0 for a null note or a caught error. The id column is left unset,
     * so SQLite assigns it as the integer primary key.
     */
    public static long insertNote(Note note, Context context) {
        if (note == null)
            return 0;
        try {
            NoteDbHelper notDbHelper = new NoteDbHelper(context);
            long newRowId = 0;
            SQLiteDatabase db = notDbHelper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("tarih", note.getDate());
                values.put("aciklama", note.getDescription());
                newRowId = db.insert("notlar", null, values);
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0;
            }
            return newRowId;
        } catch (SQLiteDatabaseCorruptException e) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after any caught error, including a corrupt database, which is not logged.
        return 0;
    }

    /**
     * Returns only notes dated after 23:59:58 today, ordered by id.
     */
    public static ArrayList<Note> getAllNotes(Context context) {
        ArrayList<Note> sonuc = new ArrayList<Note>();
        NoteDbHelper dbHelper = new NoteDbHelper(context);
        Calendar cutoff = Calendar.getInstance();
        // Example: called at 10:00, the cutoff is that day's 23:59:58.000, so that day's notes and
        // earlier ones are left out.
        cutoff.set(Calendar.HOUR_OF_DAY, 23);
        cutoff.set(Calendar.MINUTE, 59);
        cutoff.set(Calendar.SECOND, 58);
        cutoff.set(Calendar.MILLISECOND, 0);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null)
            return sonuc;
        Cursor c = null;
        try {
            // The cutoff is a long, so it is placed in the selection text without quoting.
            c = db.query("notlar", new String[]{"*"}, "tarih>" + cutoff.getTimeInMillis(), null, null, null, "id");
            while (c.moveToNext()) {
                Note note = new Note();
                note.setId(c.getInt(c.getColumnIndex("id")));
                note.setDate(c.getLong(c.getColumnIndex("tarih")));
                note.setDescription(c.getString(c.getColumnIndex("aciklama")));
                sonuc.add(note);
            }
            c.close();
        } catch (Exception e) {
            // On a failed read, notes added before the error are still returned.
            if (c != null)
                c.close();
        }
        db.close();
        return sonuc;
    }

    public static ArrayList<Note> getNotesByDate(Context context, long date) {
        ArrayList<Note> result = new ArrayList<Note>();
        NoteDbHelper dbHelper = new NoteDbHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database == null)
            return result;
        Cursor c = null;
        try {
            // Matches the stored milliseconds exactly, so the caller must pass the same value that
            // was saved.
            c = database.query("notlar", new String[]{"*"}, "tarih=" + date, null, null, null, "id");
            while (c.moveToNext()) {
                Note note = new Note();
                note.setId(c.getInt(c.getColumnIndex("id")));
                note.setDate(c.getLong(c.getColumnIndex("tarih")));
                note.setDescription(c.getString(c.getColumnIndex("aciklama")));
                result.add(note);
            }
            c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        }
        database.close();
        return result;
    }

    /**
     * Returns true only when a row with the note's id was removed. A null note throws inside the
     * try and yields false.
     */
    public static boolean deleteNote(Note note, Context context) {
        boolean basarili = false;
        try {
            NoteDbHelper dbHelper = new NoteDbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int deletedRow = db.delete("notlar", "id=" + note.getId(), null);
            if (deletedRow > 0)
                basarili = true;
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return basarili;
    }
}

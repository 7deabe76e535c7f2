package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDbHelper extends SQLiteOpenHelper {
    Context context;
    public NoteDbHelper(Context context) {
        // Version 2. onUpgrade does nothing, so a version-1 file keeps its schema.
        super(context, "notlar.db", null, 2);
        this.context = context;
    }

    // Called when the database is created for the first time. This is where the
    // creation of tables and the initial population of the tables should happen.
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // An integer primary key aliases the rowid, which lets insertNote omit id.
            String createNotTableCommand = "CREATE TABLE notlar (id integer NOT NULL,tarih integer NOT NULL,aciklama text NOT NULL, PRIMARY KEY(id));";
            db.execSQL(createNotTableCommand);

        } catch (Exception ex) {
            // Only logged: the database then opens without the table, and later queries fail
            // inside their own catches.
            ex.printStackTrace();
        }
    }

    // Called when the database needs to be upgraded. The implementation
    // should use this method to drop tables, add tables, or do anything else it
    // needs to upgrade to the new schema version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}

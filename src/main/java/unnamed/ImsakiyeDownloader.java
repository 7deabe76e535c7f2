/*
 * Fetches a JSON array of days for a city id, with a session id in the URL, and reads the whole
 * body into memory. It then writes every day's date, its six times and the place into one
 * preferences editor. Nothing reaches storage until the final commit, so a network, parse or
 * missing-field error part way through leaves the previous table whole.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads a city's timetable from the prayer-times service and stores it in the "VAKITLER"
 * preferences: keys "0".."29" hold the days' dates, "date-IMSAK" .. "date-YATSI" the times as
 * "dd.MM.yyyy HH:mm", "sontarih" the last date, and the chosen place.
 */
public class ImsakiyeDownloader {
    /**
     * These are the field names in each JSON day; upper-cased, they also form the stored key
     * suffixes, so "Imsak" becomes IMSAK.
     */
    private static final String[] KEYS = {"Imsak", "Gunes", "Ogle", "Ikindi", "Aksam", "Yatsi"};
    private final Context context;

    public ImsakiyeDownloader(Context context) {
        this.context = context;
    }

    /**
     * True once the timetable is stored. On any failure nothing is written and it returns false.
     */
    public boolean download(String country, String cityName, int cityId) {
        try {
            URL url = new URL("http://svc.prayertimes.example/prayer.svc/prayertimes/" + cityId + "/"
                    + SessionIdFetcher.fetchSessionId() + "/json");
            StringBuilder body = new StringBuilder();
            // The body is decoded as UTF-8 explicitly rather than with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            try {
                String line;
                // A newline is kept after each line; JSON treats it as whitespace.
                while ((line = reader.readLine()) != null)
                    body.append(line).append('\n');
            } finally {
                reader.close();
            }
            JSONArray days = new JSONArray(body.toString());
            // An empty array returns false before anything is written. Otherwise date would stay
            // null, and putting null for "sontarih" removes that key.
            if (days.length() == 0)
                return false;
            SharedPreferences.Editor editor = context.getSharedPreferences("VAKITLER", Context.MODE_PRIVATE).edit();
            String date = null;
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                // Example: for day 0 with Tarih D and Imsak "05:40", key "0" gets D and key
                // "D-IMSAK" gets "D 05:40".
                date = day.getString("Tarih");
                editor.putString("" + i, date);
                for (String key : KEYS)
                    editor.putString(date + "-" + key.toUpperCase(Locale.ROOT), date + " " + day.getString(key));
            }
            // After the loop, date holds the last day's Tarih, which is the end of the table.
            editor.putString("sontarih", date);
            editor.putInt("sehirid", cityId);
            editor.putString("sehiradi", cityName);
            editor.putString("ulkeadi", country);
            // commit writes synchronously and its result becomes the method's result, so a failed
            // disk write also reports false.
            return editor.commit();
        } catch (Exception e) {
            // Any failure, including a rejected city id or session id, is logged and reported as
            // false.
            e.printStackTrace();
            return false;
        }
    }
}

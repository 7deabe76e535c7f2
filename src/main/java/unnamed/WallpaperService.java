/*
 * Downloads JSON from two HTTP endpoints. One is a manifest that is a plain array of strings, and
 * the other is a per-category array of wallpaper records that become WallpaperItem objects sorted
 * newest first. Each call builds a fresh client, reads the whole body into one string and parses
 * it with org.json. Non-200 statuses and caught errors give an empty or partial list instead of an
 * exception. The three comparators let callers re-sort a list by date, id or downloads.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class WallpaperService {

    /**
     * Newest first: a larger time sorts earlier. Comparing rather than subtracting avoids
     * long-to-int overflow.
     */
    public static Comparator<WallpaperItem> byDate = new Comparator<WallpaperItem>() {
        @Override
        public int compare(WallpaperItem x, WallpaperItem y) {
            if (x.getDate().getTime() > y.getDate().getTime())
                return -1;
            else if (x.getDate().getTime() < y.getDate().getTime())
                return 1;
            else
                return 0;
        }
    };
    /**
     * Smallest id first.
     */
    public static Comparator<WallpaperItem> byId = new Comparator<WallpaperItem>() {
        @Override
        public int compare(WallpaperItem x, WallpaperItem y) {
            if (x.getId() < y.getId())
                return -1;
            else if (x.getId() > y.getId())
                return 1;
            else
                return 0;
        }
    };
    /**
     * Most downloaded first.
     */
    public static Comparator<WallpaperItem> byDownloads = new Comparator<WallpaperItem>() {
        @Override
        public int compare(WallpaperItem x, WallpaperItem y) {
            if (x.getDownloads() > y.getDownloads())
                return -1;
            else if (x.getDownloads() < y.getDownloads())
                return 1;
            else
                return 0;
        }
    };

    /**
     * Expects a form such as "/Date(1500000000000+0300)/". It keeps the digits after "(" and drops
     * the last five characters before ")", so the offset is discarded, not applied.
     */
    public static Date parseDate(String date) {
        String dateFragment = date.substring(date.indexOf("(") + 1, date.indexOf(")") - 5);
        long dateInMs = Long.parseLong(dateFragment);
        return new Date(dateInMs);
    }

    /**
     * Returns the manifest strings in array order. A non-200 status or a failure before parsing
     * gives an empty list.
     */
    public ArrayList<String> fetchManifest() {
        ArrayList<String> result = new ArrayList<String>();
        HttpClient httpClient;
        HttpGet getRequest;
        int statusCode;
        StringBuilder collector = new StringBuilder();
        try {
            httpClient = new DefaultHttpClient();
            getRequest = new HttpGet("http://download.vendor.example/hazirmesajlar/tr/manifest.json");
            HttpResponse response;
            response = httpClient.execute(getRequest);

            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                return result;
            }
            InputStream content = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            String line;

            // Lines are joined without separators before parsing.
            while (true) {
                line = reader.readLine();
                if (line != null) {
                    collector.append(line);
                } else {
                    break;
                }
            }
            reader.close();
            try {
                JSONArray array = new JSONArray(collector.toString());
                // If an element fails, entries already added stay in the result.
                for (int i = 0; i < array.length(); i++)
                    result.add(array.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The category and a client version number form the path. Read errors are logged and parsing
     * still runs on whatever text was collected; an empty buffer fails as JSON and yields an empty
     * list.
     */
    public ArrayList<WallpaperItem> fetchWallpapers(String category) {
        ArrayList<WallpaperItem> result = new ArrayList<WallpaperItem>();
        int clientVersion = ClientVersion.getVersion();
        HttpClient httpClient;
        HttpGet getRequest;
        HttpResponse response;
        String uri = "http://svc.vendor.example/multimedia.svc/wallpapers/" + category + "/" + clientVersion + "/json";
        StringBuilder builder = new StringBuilder();
        httpClient = new DefaultHttpClient();
        getRequest = new HttpGet(uri);
        int statusCode;
        try {
            response = httpClient.execute(getRequest);
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                return result;
            }
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            String line;
            while (true) {
                line = reader.readLine();
                if (line != null) {
                    builder.append(line);
                } else {
                    break;
                }
            }
            reader.close();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jsonArray = new JSONArray(builder.toString());
            // Each record needs all seven keys. A missing key or a bad date stops the loop, and
            // records already added are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WallpaperItem wallpaper = new WallpaperItem();
                wallpaper.setCategory(jsonObject.getInt("Category"));
                wallpaper.setId(jsonObject.getInt("Id"));
                wallpaper.setDownloads(jsonObject.getInt("Downloads"));
                wallpaper.setDescription(jsonObject.getString("Description"));
                wallpaper.setTags(jsonObject.getString("Tags"));
                wallpaper.setRatings(jsonObject.getDouble("Ratings"));
                // The date goes through parseDate, so it must have the "/Date(ms+zzzz)/" shape.
                wallpaper.setDate(parseDate(jsonObject.getString("Date")));
                result.add(wallpaper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorted newest first, so the server's order is not kept.
        Collections.sort(result, byDate);
        return result;
    }


}

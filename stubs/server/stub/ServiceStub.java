/*
 * Stand-in for the web services the app calls, which can't be reached here: one HTTP server on
 * 127.0.0.1:80 for svc.vendor.example, svc.prayertimes.example and download.vendor.example (stubs/hosts
 * maps those names to this machine for the test JVM). Places, greeting messages and wallpapers come
 * from stubs/service-data.json; prayer times are computed for the city with the adhan library.
 * Tests and AppHost start it in their own JVM; `main` runs it alone.
 */
package stub;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStub {
    private static HttpServer server;
    private static volatile boolean available = true;
    private static final Set<Integer> sessions = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();
    private static JSONObject data;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving on 127.0.0.1:80");
    }

    /** Starts the server once per JVM; a later call, or one from another class loader, keeps it. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/service-data.json"))), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyServing) {
            return;
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/", ServiceStub::handle);
        server.start();
    }

    /** A test's own call: while false, the prayer service answers every request with an error. */
    public static void setAvailable(boolean value) {
        available = value;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String body;
        try {
            body = answer(path);
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body for a path, or null for an HTTP error. */
    private static String answer(String[] path) throws Exception {
        switch (path[0]) {
            case "global.svc": {
                // Last digit n (2 to 9) and leading part p; SessionIdFetcher derives p*(n-1)*n/2.
                int p = 10 + random.nextInt(9990), n = 2 + random.nextInt(8);
                sessions.add(p * (n - 1) * n / 2);
                return "" + (p * 10 + n);
            }
            case "hazirmesajlar":
                return data.getJSONArray("messages").toString();
            case "multimedia.svc":
                return wallpapers(Integer.parseInt(path[2]));
            case "prayer.svc":
                if (!available || !sessions.contains(Integer.parseInt(path[path.length - 2])))
                    return null;
                return prayer(path);
            default:
                return null;
        }
    }

    private static String prayer(String[] path) throws Exception {
        JSONArray countries = data.getJSONArray("countries");
        switch (path[1]) {
            case "countries": {
                JSONArray result = new JSONArray();
                for (int i = 0; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    if (country.getInt("Id") != 187)
                        result.put(place(country).put("EyaletleriVar", country.getBoolean("EyaletleriVar")));
                }
                return result.toString();
            }
            case "states":
                return places(byId(countries, Integer.parseInt(path[2])).getJSONArray("states"));
            case "cities": {
                JSONObject country = byId(countries, Integer.parseInt(path[2]));
                int state = Integer.parseInt(path[3]);
                return places(state == 0 ? country.getJSONArray("cities") : byId(country.getJSONArray("states"), state).getJSONArray("cities"));
            }
            case "prayertimes":
                return times(city(countries, Integer.parseInt(path[2])));
            default:
                return null;
        }
    }

    private static String places(JSONArray list) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.length(); i++)
            result.put(place(list.getJSONObject(i)));
        return result.toString();
    }

    private static JSONObject place(JSONObject item) throws Exception {
        return new JSONObject().put("Id", item.getInt("Id")).put("Adi", item.getString("Adi"));
    }

    private static JSONObject byId(JSONArray list, int id) throws Exception {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getInt("Id") == id)
                return list.getJSONObject(i);
        throw new IllegalArgumentException("unknown id " + id);
    }

    private static JSONObject city(JSONArray countries, int id) throws Exception {
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            JSONArray groups = country.has("states") ? country.getJSONArray("states") : new JSONArray().put(country);
            for (int j = 0; j < groups.length(); j++) {
                JSONArray cities = groups.getJSONObject(j).getJSONArray("cities");
                for (int k = 0; k < cities.length(); k++)
                    if (cities.getJSONObject(k).getInt("Id") == id)
                        return cities.getJSONObject(k);
            }
        }
        throw new IllegalArgumentException("unknown city " + id);
    }

    /** 30 days from today: imsak = fajr, gunes = sunrise, ogle = dhuhr, ikindi = asr, aksam = maghrib, yatsi = isha. */
    private static String times(JSONObject city) throws Exception {
        Coordinates coordinates = new Coordinates(city.getDouble("lat"), city.getDouble("lon"));
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        hour.setTimeZone(TimeZone.getTimeZone(city.getString("tz")));
        JSONArray result = new JSONArray();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 30; i++, day = day.plusDays(1)) {
            PrayerTimes t = new PrayerTimes(coordinates, new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                    CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
            Date[] values = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
            String[] keys = {"Imsak", "Gunes", "Ogle", "Ikindi", "Aksam", "Yatsi"};
            JSONObject entry = new JSONObject().put("Tarih", String.format("%02d.%02d.%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear()));
            for (int k = 0; k < keys.length; k++)
                entry.put(keys[k], hour.format(values[k]));
            result.put(entry);
        }
        return result.toString();
    }

    /** The category's wallpapers, "Date" as "/Date(ms+0300)/"; null for a category with none. */
    private static String wallpapers(int category) throws Exception {
        JSONArray all = data.getJSONArray("wallpapers"), result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getInt("Category") == category)
                result.put(new JSONObject(item.toString()).put("Date", "/Date(" + item.getLong("Date") + "+0300)/"));
        }
        return result.length() == 0 ? null : result.toString();
    }
}

/*
 * Fetches a text reply over HTTP and derives an int from it. The final character is a digit n and
 * the rest is a number p, and the result is p times the sum of 1 through n-1. Any failure,
 * including an empty reply, returns 0.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SessionIdFetcher {
    public static int fetchSessionId() {
        int sessionId = 0;
        String resultAsString = "";
        HttpClient httpClient;
        HttpResponse response;
        HttpGet getRequest;
        httpClient = new DefaultHttpClient();
        getRequest = new HttpGet("http://svc.vendor.example/global.svc/sessionid/json");
        HttpEntity resultAsEntity;
        try {
            response = httpClient.execute(getRequest);
            resultAsEntity = response.getEntity();
            if (resultAsEntity != null) {
                InputStream inputStream = resultAsEntity.getContent();
                BufferedReader bufferReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;
                try {
                    while ((line = bufferReader.readLine()) != null) {
                        // The newlines added here are removed again by the trim below.
                        builder.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                resultAsString = builder.toString().trim();
            }
            // Example: the reply "425" gives n = 5 and p = 42, so the result is 42*(4+3+2+1) =
            // 420. An n of 0 or 1 gives 0.
            int lastInt = Integer.parseInt(resultAsString.subSequence(resultAsString.length() - 1, resultAsString.length()).toString());
            int firstPart = Integer.parseInt(resultAsString.subSequence(0, resultAsString.length() - 1).toString());
            // Adds firstPart * k for every k from lastInt - 1 down to 1
            while (--lastInt > 0) {
                // A large p or n wraps around int without error.
                sessionId += firstPart * lastInt;
            }
        } catch (Exception e) {}
        // Network, empty-body and number-format errors all skip the loop and return 0.
        return sessionId;
    }
}

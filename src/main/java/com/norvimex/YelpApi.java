/*
 * Builds the search URL from three string resources, fetches it over HTTP on the calling thread,
 * and returns the raw response text for a parser to read. The Context is used only to read those
 * resources.
 */
package com.norvimex;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the taco search to the URL, term and location set in res/values/strings.xml.
 */
public class YelpApi {
    Context context;

    public YelpApi(Context context) {
        this.context = context;
    }

    public static YelpApi getYelpApi(Context context) {
        return new YelpApi(context);
    }

    /**
     * Returns the search's JSON body, or an empty body when the server cannot be reached, so the
     * caller's parse fails and the list stays empty.
     */
    public String search1() {
        // The Uri builder percent-encodes each query value, so a term or location with spaces or
        // commas still yields a valid URL.
        String url = Uri.parse(context.getString(R.string.yelp_search_url)).buildUpon()
                .appendQueryParameter("term", context.getString(R.string.yelp_term))
                .appendQueryParameter("location", context.getString(R.string.yelp_location))
                .build().toString();
        StringBuilder body = new StringBuilder();
        try {
            // This blocks until the server answers, so callers must run it off the main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine strips line breaks, so a multi-line reply is joined into one line. JSON
            // still parses that way.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // HttpURLConnection also throws here for error statuses such as 404, so any failed
            // reply gives the same empty result.
            Log.e("YelpApi", "search failed: " + e.getMessage());
            return "";
        }
        return body.toString();
    }
}

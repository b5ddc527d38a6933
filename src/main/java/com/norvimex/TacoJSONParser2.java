package com.norvimex;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON string holding a "businesses" array into Taco objects.
 */

public class TacoJSONParser2 {

    //Parser used to get all restaurant info from the JSON string
    public static ArrayList<Taco> getTaco(String data) throws JSONException {

        ArrayList<Taco> tacolist = new ArrayList<>();
        //Array of restaurants
        JSONObject mainObject = new JSONObject(data);

        JSONArray restaurants = mainObject.getJSONArray("businesses");

        // An empty "businesses" array returns an empty list. A missing "businesses" key throws.
        for (int i = 0; i < restaurants.length(); i++) {

            //Restaurant being parsed
            JSONObject jsonObject = restaurants.getJSONObject(i);

            //Initialize taco where will store data
            Taco tac = new Taco();


            // optString gives an empty string for a missing key, so absent fields become "" rather
            // than failing.
            tac.setName(jsonObject.optString("name"));
            tac.setAddress(jsonObject.optString("address"));
            tac.setPhoto_url(jsonObject.optString("image_url"));
            tac.setUrl(jsonObject.optString("url"));
            tac.setStars(jsonObject.optString("rating"));
            // location and coordinate are required. getJSONObject throws if either is missing,
            // which stops the whole parse.
            JSONObject location = jsonObject.getJSONObject("location");
            JSONObject coordinate = location.getJSONObject("coordinate");
            // optDouble gives NaN when the value is missing.
            tac.setLat(coordinate.optDouble("latitude"));
            tac.setLon(coordinate.optDouble("longitude"));
            tac.setPhone(jsonObject.optString("phone"));

        tacolist.add(tac);
        }

        return tacolist;

    }

}

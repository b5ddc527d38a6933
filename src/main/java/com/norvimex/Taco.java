/*
 * Holds one taco spot as plain mutable fields that setters fill and getters read back; no value is
 * checked or derived. Name, address, photo URL, link, rating and phone are strings, so a rating
 * such as 4.5 is kept as text. Latitude and longitude are doubles that stay 0.0 until set. Address
 * and photo_url have setters only, so other com.norvimex code reads them through the
 * package-private fields.
 */
package com.norvimex;

import java.io.Serializable;

/**
 * One taco spot from the search. Serializable, since the screens hand it on as an intent extra.
 */
public class Taco implements Serializable {
    String name;
    String address;
    String photo_url;
    String url;
    /**
     * Text, not a number: whoever shows it prints it as given.
     */
    String stars;
    String phone;
    double lat;
    double lon;

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public void setAddress(String newAddress) {
        this.address = newAddress;
    }

    public void setPhoto_url(String newPhoto_url) {
        this.photo_url = newPhoto_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String newUrl) {
        this.url = newUrl;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String newStars) {
        this.stars = newStars;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String newPhone) {
        this.phone = newPhone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double newLat) {
        this.lat = newLat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double newLon) {
        this.lon = newLon;
    }
}

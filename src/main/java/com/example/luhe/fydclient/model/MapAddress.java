/*
 * Holds a place name and a title; the constructor takes place first. The city field is preset to
 * 合肥 and callers can overwrite it.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

public class MapAddress implements Serializable {

    public String mTitle;
    public String mPlace;
    public String mCity = "合肥";

    public MapAddress(String place, String title) {
        mPlace = place;
        mTitle = title;
    }
}

/*
 * Wraps a latitude/longitude pair and an optional text tag in a Serializable form. The pair is
 * stored as boxed Doubles, and a Baidu LatLng is rebuilt from it on request.
 */
package com.example.luhe.fydclient.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class MFSLatLng implements Serializable {

    /**
     * Index 0 is latitude and index 1 is longitude; every constructor fills both.
     */
    private Double[] mLatLng;
    private String mTag;

    public MFSLatLng(double latitude, double longitude) {
        mLatLng = new Double[2];
        mLatLng[0] = latitude;
        mLatLng[1] = longitude;
    }

    public MFSLatLng(double latitude, double longitude, String tag) {
        mLatLng = new Double[2];
        mLatLng[0] = latitude;
        mLatLng[1] = longitude;
        mTag = tag;
    }

    public MFSLatLng(LatLng latLng, String tag) {
        mLatLng = new Double[2];
        mLatLng[0] = latLng.latitude;
        mLatLng[1] = latLng.longitude;
        mTag = tag;
    }

    /**
     * Returns a new LatLng on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(mLatLng[0], mLatLng[1]);
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}

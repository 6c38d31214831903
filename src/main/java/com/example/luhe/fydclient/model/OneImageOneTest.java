/*
 * Holds a title and an image given either as a URL or as a resource id, plus an arbitrary tag.
 * Whichever constructor is used leaves the other image source null, so readers check which getter
 * returns a non-null value.
 */
package com.example.luhe.fydclient.model;

public class OneImageOneTest {

    private String mImgUrl;
    private Integer mImgSourceId;
    private String mTitle;
    private Object tag;

    public OneImageOneTest(String url, String title) {
        mImgUrl = url;
        mTitle = title;
    }

    public OneImageOneTest(Integer imgSourceId, String title) {
        mImgSourceId = imgSourceId;
        mTitle = title;
    }

    public Integer getImgSourceId() {
        return mImgSourceId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return mTitle;
    }
}

/*
 * Process-wide static store shared across screens: lists of new houses and HouseFangyuanben
 * entries, a search record, a bitmap, loading and network flags, and fixed option arrays for
 * districts, layouts and decorations. Lists are created lazily by their getters and adders and set
 * back to null by their clear methods, so the next access starts a fresh empty list.
 */
package com.example.luhe.fydclient.app;

import android.graphics.Bitmap;

import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.model.HouseDetail;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public class DataCache {

    private static List<NewHouse> newHouses;
    private static HouseDetail houseDetail;
    private static List<HouseFangyuanben> houseFangyuanbens;

    private static SearchRecord searchRecord;

    private static BaseCustomerListAdapter listAdapter;
    private static List listData;
    private static Bitmap bitmap;
    public static boolean isLoading = false;
    public static boolean isNetworkError = false;
    public static boolean isSubmitting = false;
    public static String latestVersion;

    /**
     * Index 0 is 全部, the "all" choice; the other entries are district names.
     */
    public static String[] districts = {"全部", "蜀山区", "包河区", "庐阳区", "瑶海区", "新站区", "高新区", "政务区", "经开区", "滨湖区", "肥东县", "肥西县", "长丰县", "庐江县", "巢湖市", "周边县"};
    public static String[] houseLayouts = {"一室一厅", "两室一厅", "两室两厅", "三室一厅", "三室两厅", "四室一厅", "四室两厅", "其他"};
    public static String[] decorations = {"毛坯", "简装", "中等装修", "精装"};

    /**
     * Only drops the references; nothing is cleared in place.
     */
    public static void clearAdapterCache() {
        listAdapter = null;
        listData = null;
    }

    public static void setBitmap(Bitmap bitmap) {
        DataCache.bitmap = bitmap;
    }

    public static Bitmap getBitmap() {
        return DataCache.bitmap;
    }

    public static List<NewHouse> getNewHouses() {
        if (newHouses == null) {
            newHouses = new ArrayList<>();
        }
        // Returns the shared list itself, so a change made by one caller is seen by every other
        // user of the cache.
        return newHouses;
    }

    public static void clearNewHouses() {
        if (newHouses != null) {
            // The list is emptied before it is dropped, so a caller still holding it also sees it
            // empty.
            newHouses.clear();
            newHouses = null;
        }
    }

    public static void clearHouseDetail() {
        DataCache.houseDetail = null;
    }

    public static void addNewHouse(NewHouse house) {
        if (newHouses == null) {
            newHouses = new ArrayList<>();
        }
        newHouses.add(house);
    }

    public static void addHouseFangyuanben(HouseFangyuanben house) {
        if (houseFangyuanbens == null) {
            houseFangyuanbens = new ArrayList<>();
        }
        houseFangyuanbens.add(house);
    }


    public static List<HouseFangyuanben> getHouseFangyuanben() {
        if (houseFangyuanbens == null) {
            houseFangyuanbens = new ArrayList<>();
        }
        return houseFangyuanbens;
    }

    public static void clearHouseFangyuanben() {
        if (houseFangyuanbens != null) {
            houseFangyuanbens.clear();
            houseFangyuanbens = null;
        }
    }

    public static void removeNewHouse(NewHouse house) {
        if (newHouses != null) {
            // remove matches by equals and takes out only the first match; before any list exists
            // this does nothing.
            newHouses.remove(house);
        }
    }

    public static void removeHouseFangyuanben(HouseFangyuanben house) {
        if (houseFangyuanbens != null) {
            houseFangyuanbens.remove(house);
        }
    }

    public static void setSearchRecord(SearchRecord searchRecord) {
        DataCache.searchRecord = searchRecord;
    }

    public static SearchRecord getSearchRecord() {
        return DataCache.searchRecord;
    }
}

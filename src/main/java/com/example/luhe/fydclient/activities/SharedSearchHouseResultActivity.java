/*
 * Shows house search results for the SearchRecord held in DataCache. buildSearchJson turns the
 * record's chosen areas, keyword and condition arrays into the query JSON handed to a
 * SecondHandHousePresenter. The presenter loads from the rent or sale URL depending on the record.
 * onAutoRefresh loads only when the presenter has no houses yet and otherwise just redraws, so
 * returning to the screen keeps earlier results. The presenter's receivers are unregistered in
 * onRelease.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.SearchRecord;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedSearchHouseResultActivity extends BaseActivity {

    private String tag = getClass().getSimpleName();

    /**
     * Taken from DataCache in onCreate; initData and onAutoRefresh both read it.
     */
    private SearchRecord searchRecord;
    private SecondHandHousePresenter resultHelper;

    /**
     * Builds the server query from a search record: the areas become one comma-joined "quyu", the
     * keyword becomes "xiaoqu", and each two-value range condition is ordered low to high before
     * its ends are stored. Any exception, such as a non-numeric bound, is logged and the params
     * built up to that point are returned, so later conditions are left out.
     */
    private JSONObject buildSearchJson(SearchRecord record) {
        JSONObject params = new JSONObject();
        try {
            String quyu = "";
            if (record.mAreaChooseds != null) {
                for (int i = 0; i < record.mAreaChooseds.length(); i++) {
                    // Each area name is appended with a trailing comma; for example, ["A","B"]
                    // gives "A,B," before the last comma is cut to leave "A,B".
                    quyu += (String) record.mAreaChooseds.get(i) + ",";
                }
            }
            if (quyu.length() > 1)
                quyu = quyu.substring(0, quyu.length() - 1);
            // Only a joined value longer than one character is sent; for a single one-letter area,
            // "X," is cut to "X" and then dropped.
            if (quyu.length() > 1) params.put("quyu", quyu);
            if (!StringUtil.isEmpty(record.mKeyword))
                params.put("xiaoqu", record.mKeyword);

            if (record.mConditions != null) {
                JSONObject conditions = record.mConditions;
                JSONArray tel = null,
                        floor = null,
                        donghao = null,
                        area = null,
                        price = null,
                        unitPrice = null;

                // Only the first phone number is sent, as "tel".
                if (conditions.has("tel_number")) tel = conditions.getJSONArray("tel_number");
                if (tel != null && tel.length() > 0) {
                    params.put("tel", tel.get(0));
                }

                if (conditions.has("floor_number")) floor = conditions.getJSONArray("floor_number");
                if (floor != null && floor.length() > 0) {
                    // Floors are read as a pair from positions 0 and 1.
                    String floorOne = (String) floor.get(0);
                    String floorTwo = (String) floor.get(1);

                    // Ends are swapped only when both are filled; for example, ["12","3"] becomes
                    // floorOne "3" and floorTwo "12". With one end blank, the other is sent alone
                    // as an open range.
                    if (!StringUtil.isEmpty(floorOne) && !StringUtil.isEmpty(floorTwo)) {
                        // Floors compare as integers, so "10" sorts above "9"; a decimal floor
                        // throws and ends the build through the catch.
                        Integer one = Integer.parseInt(floorOne);
                        Integer two = Integer.parseInt(floorTwo);

                        if (one > two) {
                            String temp = floorOne;
                            floorOne = floorTwo;
                            floorTwo = temp;
                        }
                    }

                    if (!StringUtil.isEmpty(floorOne)) params.put("floorOne", floorOne);
                    if (!StringUtil.isEmpty(floorTwo)) params.put("floorTwo", floorTwo);
                }

                if (conditions.has("building_num")) donghao = conditions.getJSONArray("building_num");
                if (donghao != null && donghao.length() > 0) {
                    // Building and room numbers are copied as given, each only when non-empty.
                    String dongNo = (String) donghao.get(0);
                    String fangNo = (String) donghao.get(1);

                    if (!StringUtil.isEmpty(dongNo)) params.put("dongNo", dongNo);
                    if (!StringUtil.isEmpty(fangNo)) params.put("fangNo", fangNo);
                }

                if (conditions.has("the_measure_of_area"))
                    area = conditions.getJSONArray("the_measure_of_area");
                if (area != null && area.length() > 0) {
                    String mOne = (String) area.get(0);
                    String mTwo = (String) area.get(1);

                    // Area bounds compare as doubles; for example, ["120.5","80"] gives mOne "80"
                    // and mTwo "120.5".
                    if (!StringUtil.isEmpty(mOne) && !StringUtil.isEmpty(mTwo)) {
                        Double one = Double.parseDouble(mOne);
                        Double two = Double.parseDouble(mTwo);

                        if (one > two) {
                            String temp = mOne;
                            mOne = mTwo;
                            mTwo = temp;
                        }
                    }

                    if (!StringUtil.isEmpty(mOne)) params.put("mOne", mOne);
                    if (!StringUtil.isEmpty(mTwo)) params.put("mTwo", mTwo);
                }

                if (conditions.has("price")) price = conditions.getJSONArray("price");
                if (price != null && price.length() > 0) {
                    String priceOne = (String) price.get(0);
                    String priceTwo = (String) price.get(1);

                    // Uses the same ordering as area, stored as priceOne and priceTwo.
                    if (!StringUtil.isEmpty(priceOne) && !StringUtil.isEmpty(priceTwo)) {
                        Double one = Double.parseDouble(priceOne);
                        Double two = Double.parseDouble(priceTwo);

                        if (one > two) {
                            String temp = priceOne;
                            priceOne = priceTwo;
                            priceTwo = temp;
                        }
                    }

                    if (!StringUtil.isEmpty(priceOne)) params.put("priceOne", priceOne);
                    if (!StringUtil.isEmpty(priceTwo)) params.put("priceTwo", priceTwo);
                }

                // Unit price keeps the same low-to-high rule but goes out under the keys eachOne
                // and eachTwo.
                if (conditions.has("unit_price")) unitPrice = conditions.getJSONArray("unit_price");
                if (unitPrice != null && unitPrice.length() > 0) {
                    String priceOne = (String) unitPrice.get(0);
                    String priceTwo = (String) unitPrice.get(1);

                    if (!StringUtil.isEmpty(priceOne) && !StringUtil.isEmpty(priceTwo)) {
                        Double one = Double.parseDouble(priceOne);
                        Double two = Double.parseDouble(priceTwo);

                        if (one > two) {
                            String temp = priceOne;
                            priceOne = priceTwo;
                            priceTwo = temp;
                        }
                    }

                    if (!StringUtil.isEmpty(priceOne)) params.put("eachOne", priceOne);
                    if (!StringUtil.isEmpty(priceTwo)) params.put("eachTwo", priceTwo);
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }

        return params;
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("搜索结果");

        resultHelper = new SecondHandHousePresenter(this);
        // The query params are fixed once here from the record; onAutoRefresh only chooses the
        // URL.
        resultHelper.setQueryParams(buildSearchJson(searchRecord));
    }

    @Override
    protected void onAutoRefresh() {
        // Rent records use rentUrl and all others use saleUrl.
        String url = searchRecord.isRent ? ApiUrls.rentUrl : ApiUrls.saleUrl;
        LogUtil.e(tag, searchRecord.toString());
        // Loading only when empty keeps results already fetched when the screen refreshes again.
        if (!resultHelper.hasHouses())
            resultHelper.loadHouses(url);
        else
            resultHelper.refreshAdapter();
    }

    @Override
    protected void onRelease() {
        // Receivers registered by the presenter are removed when the screen is released.
        resultHelper.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);

        // Reads the record currently held in DataCache; no intent extra is used.
        searchRecord = DataCache.getSearchRecord();
    }
}

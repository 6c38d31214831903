/*
 * Gathers the text of a fixed set of EditText boxes from the hosting Activity into a map keyed by
 * field name, and can also clear the boxes and check the phone entry. The constructor runs
 * initInputs, which calls bindInputs once per id array; each call appends its list to allInputs,
 * so allInputs ends up in the same order as fieldNames. collectValues pairs the two by position,
 * so the two orders must stay in step. The context must be an Activity whose layout is already
 * set, since every lookup casts it and calls findViewById.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索过滤表单类
 */
public class SearchFilterForm {

    //上下文对象
    private Context context;

    /**
     * The same map instance is returned by every collectValues call and refilled each time, so a
     * map a caller kept from an earlier call changes along with it.
     */
    private Map<String, List<String>> valuesByKey = new HashMap<>();
    //数据key
    private String[] fieldNames = {"building_num", "the_measure_of_area", "price", "unit_price", "floor_number", "tel_number"};

    //楼栋数的最小最大输入框id
    private int[] buildingNumIds = {R.id.et_building_num_min, R.id.et_building_num_max};
    //输入框集合
    private List<EditText> buildingNumInputs = new ArrayList<>();

    private int[] areaIds = {R.id.et_the_measure_of_area_min, R.id.et_the_measure_of_area_max};
    //面积范围输入框集合
    private List<EditText> areaInputs = new ArrayList<>();

    private int[] priceIds = {R.id.et_price_min, R.id.et_price_max};
    //售价范围输入框集合
    private List<EditText> priceInputs = new ArrayList<>();

    private int[] unitPriceIds = {R.id.et_unit_price_min, R.id.et_unit_price_max};
    //单价范围输入框集合
    private List<EditText> unitPriceInputs = new ArrayList<>();

    private int[] floorNumberIds = {R.id.et_floor_number_min, R.id.et_floor_number_max};
    //楼层输入框集合
    private List<EditText> floorNumberInputs = new ArrayList<>();

    /**
     * Only one id here, so this list holds at most one box, and isPhoneValid reads its first
     * entry.
     */
    private int[] telNumberIds = {R.id.et_tel_number_search};
    //手机号输入框集合
    private List<EditText> telNumberInputs = new ArrayList<>();

    //所有输入框集合
    private List<List<EditText>> allInputs = new ArrayList<>();

    //构造器
    public SearchFilterForm(Context context) {
        this.context = context;
        //初始化输入框
        initInputs();
    }

    //获取输入框的值
    private List<String> readTexts(List<EditText> editTexts) {
        List<String> texts = new ArrayList<>();
        for (EditText editText : editTexts) {
            String text = editText.getText().toString();
            if (text == null) text = "";
            texts.add(text);
        }
        return texts;
    }

    //初始化指定输入框
    private void bindInputs(int[] ids, List<EditText> inputs) {
        for (int thisId : ids) {
            EditText editText = (EditText) ((Activity) context).findViewById(thisId);
            // An id missing from the layout is skipped, so a list can be shorter than its id
            // array; the list is still added to allInputs so position matching with fieldNames
            // holds.
            if (editText != null) inputs.add(editText);
        }
        allInputs.add(inputs);
    }

    //初始化所有输入框
    protected void initInputs() {
        //楼栋数输入框
        bindInputs(buildingNumIds, buildingNumInputs);
        //面积范围输入框
        bindInputs(areaIds, areaInputs);
        //售价范围输入框
        bindInputs(priceIds, priceInputs);
        //单价范围输入框
        bindInputs(unitPriceIds, unitPriceInputs);
        //楼层输入框
        bindInputs(floorNumberIds, floorNumberInputs);
        //手机号输入框
        bindInputs(telNumberIds, telNumberInputs);
    }

    //获取所有输入框的值
    public Map<String, List<String>> collectValues() {
        List<List<String>> valuesList = new ArrayList<>();
        //获取所有输入框中的值
        for (List<EditText> input : allInputs) {
            List<String> oneInputValue = readTexts(input);
            valuesList.add(oneInputValue);
        }
        //绑定所有输入框中值
        for (int index = 0; index < fieldNames.length; index++) {
            String thisKey = fieldNames[index];
            // Requires allInputs to have at least as many entries as fieldNames, and initInputs
            // adds six, one per key; for example index 5 maps "tel_number" to the phone list.
            valuesByKey.put(thisKey, valuesList.get(index));
        }
        return valuesByKey;
    }

    //清理所有输入框中的内容
    public void clearInputs() {
        for (List<EditText> editTexts : allInputs) {
            for (EditText inputText : editTexts) {
                // Only the boxes are emptied; valuesByKey keeps the last collected values until
                // collectValues runs again.
                inputText.setText("");
            }
        }
    }

    //手机号码是否满足
    public boolean isPhoneValid() {
        Map<String, List<String>> values = collectValues();
        // The last key is "tel_number"; this needs the phone box to have been found, because
        // get(0) on an empty list throws.
        String phone = values.get(fieldNames[fieldNames.length - 1]).get(0);
        // An empty entry counts as valid; otherwise only the length is checked, so a 10-character
        // entry gives false and any 11-character entry gives true.
        return StringUtil.isEmpty(phone) ? true : phone.length() == 11;
    }
}

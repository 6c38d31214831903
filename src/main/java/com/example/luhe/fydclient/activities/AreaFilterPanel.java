/*
 * Keeps a grid of district toggle buttons and the list of district names they select. initContent
 * makes each inherited view a click target. onClick uses each button's position in views as its
 * index into DataCache.districts, so the id order in getViewIds must match that array's order.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseViewController;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

public class AreaFilterPanel extends BaseViewController {

    private List<View> areaButtons;
    private List<String> selectedAreas;

    public AreaFilterPanel(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        areaButtons = new ArrayList<>();
        selectedAreas = new ArrayList<>();
        for (View v : views) {
            v.setOnClickListener(this);
            areaButtons.add(v);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[]{
                R.id.btn_all_area, R.id.btn_shu_shan, R.id.btn_bao_he, R.id.btn_lu_yang, R.id.btn_yao_hai, R.id.btn_xin_zhan,
                R.id.btn_gao_xin, R.id.btn_zheng_wu, R.id.btn_jing_kai, R.id.btn_bin_hu, R.id.btn_fei_dong, R.id.btn_fei_xi,
                R.id.btn_chang_feng, R.id.btn_lu_jiang, R.id.btn_chao_hu, R.id.btn_around
        };
    }

    @Override
    protected void initData() {

    }

    public List<String> getSelectedAreas() {
        return selectedAreas;
    }

    /**
     * Deselects every button and empties the selection list, so the next click starts from
     * nothing.
     */
    public void clearSelection() {
        for (View v : areaButtons) {
            v.setSelected(false);
        }
        selectedAreas.clear();
    }

    @Override
    public void onClick(View view) {
        // Position 0 is the all-areas button. It marks every button selected and adds districts 1
        // onward, skipping names already present, so districts[0] itself never enters the list.
        // Any other button flips its own selected state, then adds or removes its district to
        // match.
        Integer index = views.indexOf(view);
        // 第一个按钮为全部区域
        if (index == 0) {
            for (View v : views) {
                v.setSelected(true);
            }
            for (int i = 1; i < DataCache.districts.length; i++) {
                if (! selectedAreas.contains(DataCache.districts[i])) {
                    selectedAreas.add(DataCache.districts[i]);
                }
            }
        } else {
            view.setSelected(! view.isSelected());
            if (view.isSelected()) {
                if (! selectedAreas.contains(DataCache.districts[index])) {
                    selectedAreas.add(DataCache.districts[index]);
                }
            } else {
                if (selectedAreas.contains(DataCache.districts[index])) {
                    selectedAreas.remove(DataCache.districts[index]);
                }
            }
        }
    }
}

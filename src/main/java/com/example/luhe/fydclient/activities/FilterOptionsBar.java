/*
 * Drives a row of four clickable TextView sort options inside a container layout. The constructor
 * looks the four views up under root, registers itself as their click listener and keeps them in
 * order. updateTitles then labels them and can drop surplus ones from the front. onClick deselects
 * every other option, toggles the clicked one and reports its index to the callback.
 */
package com.example.luhe.fydclient.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionsBar implements View.OnClickListener {

    public interface OnOptionSelectedListener{
        void onOptionSelected(Integer optionIndex, TextView source);
    }

    private ViewGroup root;
    /**
     * Child container whose child count decides how many option slots updateTitles assumes.
     */
    private ViewGroup content;
    private String[] titles;                        //选项数组
    private OnOptionSelectedListener listener;      //点击回调
    private List<TextView> options;
    private String tag = getClass().getSimpleName();
    private Integer[] viewIds = new Integer[]{
        R.id.tv_price,R.id.tv_unit_price,R.id.tv_area,R.id.tv_floor
    };

    /**
     * 构造选项栏，使用默认选项值
     * @param root 选项所在内容框容器布局
     * @param listener 选项点击回调函数
     */
    public FilterOptionsBar(ViewGroup root, OnOptionSelectedListener listener){
        this.options = new ArrayList<>();
        this.root = root;
        this.content = (ViewGroup) this.root.findViewById(R.id.ll_main_content);
        this.listener = listener;
        for (Integer viewId: viewIds
             ) {
            // Each id must exist under root, otherwise view is null and setOnClickListener throws.
            TextView view = (TextView)this.root.findViewById(viewId);
            view.setOnClickListener(this);
            options.add(view);
        }
        for(int i = 0; i< options.size(); i++){
            LogUtil.e(tag, "title:"+(String)options.get(i).getText());
        }
    }

    public List<TextView> getOptions(){
        return this.options;
    }

    public void updateTitles(String[] titles){
        this.titles = titles;
        // Slots are (childCount + 1) / 2, which fits options separated by one view each: 7
        // children give 4 slots. More titles than slots leave everything unchanged.
        if(titles.length<=(content.getChildCount()+1)/2){
            if(titles.length<(content.getChildCount()+1)/2){
                Integer count = (content.getChildCount()+1)/2;
                // For k surplus slots this removes the first k options from the list and, counting
                // the extra removal after the loop, the first 2k children of content; for example,
                // 4 slots and 3 titles drop one option and two children.
                for(int i=0;i<count-titles.length;i++){
                    options.remove(0);
                    if(i>0){
                        content.removeViewAt(0);
                    }
                    content.removeViewAt(0);
                }
                content.removeViewAt(0);
                for(int i = 0; i< options.size(); i++){
                    String title = (String)options.get(i).getText();
                    LogUtil.e(tag, "title:"+title);
                }
                for(int i = 0; i< options.size(); i++){
                    TextView view = options.get(i);
                    String viewTitle = titles[i];
                    view.setText(viewTitle);
                    view.setTag(viewTitle);
                }

            }else if(titles.length==(content.getChildCount()+1)/2){
                for(int i = 0;i<options.size(); i++){
                    TextView view = options.get(i);
                    String viewTitle = titles[i];
                    view.setText(viewTitle);
                    view.setTag(viewTitle);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        for(TextView option: options){
            if(option!=v){
                option.setSelected(false);
            }
        }
        v.setSelected(!v.isSelected());
        // indexOf gives the position in options, which shifts after updateTitles removes entries;
        // the selected state the listener sees is already toggled.
        this.listener.onOptionSelected(options.indexOf(v), (TextView)v);
    }
}

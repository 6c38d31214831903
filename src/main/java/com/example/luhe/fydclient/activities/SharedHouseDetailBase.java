/*
 * Detail view for shared listings. It renders the same tag icons as the own-house view, relabels
 * the edit control, toggles sharing through a confirmation dialog, and routes the edit tap to a
 * rent or second-hand editing activity. Every action reads the detail held by the base class, so
 * each assumes showDetail has already run. Sharing and unsharing go through one URL; detail.teams
 * only changes the texts shown.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//共享房源详情

class SharedHouseDetailBase extends  HouseDetailView {


    public SharedHouseDetailBase(Context context, Integer bookId, TextView editView) {
        super(context, bookId, editView);
    }

    @Override
    public void showDetail(JSONObject jsonObject) {
        super.showDetail(jsonObject);
        // Icons are appended to kindLayout in a fixed order, one per character found, at 45 by 45
        // pixels each. A tag with none of the four characters adds nothing.
        if(!StringUtil.isEmpty(detail.tag)) {
            if(detail.tag.contains("我"))
            {
                ImageView v=new ImageView(context);
                v.setImageBitmap(ImageUtil.imageFromResource(context,R.drawable.icon_house_fangyuanben_wo));
                v.setLayoutParams(new LinearLayout.LayoutParams(45,45));
                kindLayout.addView(v);
            }
            if(detail.tag.contains("编")) {
                ImageView editImageView = new ImageView(context);
                editImageView.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_house_fangyuanben_edit));
                editImageView.setLayoutParams(new LinearLayout.LayoutParams(45,45));
                kindLayout.addView(editImageView);
            }
            if(detail.tag.contains("店")) {
                ImageView shareImageView = new ImageView(context);
                shareImageView.setImageBitmap(ImageUtil.imageFromResource(context, R.mipmap.icon_house_fangyuanben_share));
                shareImageView.setLayoutParams(new LinearLayout.LayoutParams(45,45));
                kindLayout.addView(shareImageView);
            }
            if(detail.tag.contains("删")) {
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(ImageUtil.imageFromResource(context, R.mipmap.icon_house_fangyuanben_delete));
                imageView.setLayoutParams(new LinearLayout.LayoutParams(45,45));
                kindLayout.addView(imageView);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Set after super.initData so this label replaces any text the base put on editView.
        editView.setText("修改");
    }

    public void showRule()
    {
        // teams equal to 1 picks the cancel-share wording for the toast, the dialog message and
        // the confirm button; any other value, including 0, picks the share wording. The toast
        // text is fixed here, when the dialog opens, and is final so the callback can capture it.
        final String toastMessage=detail.teams==1?"取消共享成功":"共享成功";
        DialogUtil.makeDialogShow((Activity)context, "提示", detail.teams==1?"确定取消共享该房源":"确定共享该房源", "取消" , detail.teams==1?"取消共享":"共享", new  DialogUtil.AltertDialogTrueChoosedBack() {

            // Cancel does nothing here.
            @Override
            public void cancel() {
            }

            @Override
            public void makeTrue() {
                // Empty body; the listing goes into the URL through detail.id, and the same URL is
                // used for both sharing and unsharing.
                Map<String, String> params = new HashMap<>();
                HttpUtil.postByXUtil(params, String.format(ApiUrls.bookShareUrl, detail.id), new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData(JSONObject responseJObj) {
                        // Same success sequence as deletion: toast, broadcast to
                        // UpdateInfoBroadReceiver, close this screen.
                        ToastUtil.showShort(context, toastMessage);
                        BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
                        ActivityUtil.popPreviousActivity(context);
                    }
                }));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            Class clz=null;
            // isRent picks the rent editing activity, otherwise the second-hand one, and the
            // detail object is passed along to it.
            if(detail.isRent) {
                clz= SharedEditeHouseRentFangyuanbenActivity.class;
            } else {
                clz= SharedEditeHouseSecondHandFangyuanbenActivity.class;
            }
            ActivityUtil.pushNextActivity(context, clz, detail);
        } else {
            // Any other click is left to the base handler.
            super.onClick(v);
        }
    }
}

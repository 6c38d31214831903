/*
 * Specializes the base house detail view for the user's own listings. It hides the edit control,
 * decorates the kind layout with small icons read from the tag string, and implements deletion as
 * a POST to the server. showDetail relies on the base class having rendered first, and
 * confirmDelete reads detail.id, so detail must be loaded before either is used.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//我的房源详情

class MyHouseDetailBase extends HouseDetailView {


    public MyHouseDetailBase(Context context, Integer bookId, TextView editView) {
        super(context, bookId, editView);
    }

    @Override
    public void showDetail(JSONObject jsonObject) {
        super.showDetail(jsonObject);
        // Each of the four characters is tested on its own, so a tag holding several adds several
        // icons, always in the order 我, 编, 店, 删 whatever their order in the tag. For example, "删我"
        // adds the 我 icon and then the 删 icon.
        if (!StringUtil.isEmpty(detail.tag)) {
            if (detail.tag.contains("我")) {
                ImageView v = new ImageView(context);
                v.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_house_fangyuanben_wo));
                // The 45 by 45 size is in pixels, so it does not scale with screen density.
                v.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                kindLayout.addView(v);
            }
            if (detail.tag.contains("编")) {
                ImageView v = new ImageView(context);
                v.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_house_fangyuanben_edit));
                v.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                kindLayout.addView(v);
            }
            if (detail.tag.contains("店")) {
                ImageView v = new ImageView(context);
                v.setImageBitmap(ImageUtil.imageFromResource(context, R.mipmap.icon_house_fangyuanben_share));
                v.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                kindLayout.addView(v);
            }
            if (detail.tag.contains("删")) {
                ImageView v = new ImageView(context);
                v.setImageBitmap(ImageUtil.imageFromResource(context, R.mipmap.icon_house_fangyuanben_delete));
                v.setLayoutParams(new LinearLayout.LayoutParams(45, 45));
                kindLayout.addView(v);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Called after super.initData so the hidden state overrides whatever the base set.
        setEditVisible(false);
    }

    @Override
    public void confirmDelete() {
        // The request body is empty; the listing is identified only by detail.id formatted into
        // the URL.
        Map<String, String> params = new HashMap<>();
        HttpUtil.postByXUtil(params, String.format(ApiUrls.bookDelTeamUrl, detail.id), new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
            @Override
            public void handleData(JSONObject responseJObj) {
                // On a handled response the order is: toast, broadcast through
                // UpdateInfoBroadReceiver, then close this screen.
                ToastUtil.showShort(context, "删除成功");
                BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
                ActivityUtil.popPreviousActivity(context);
            }
        }));
    }
}

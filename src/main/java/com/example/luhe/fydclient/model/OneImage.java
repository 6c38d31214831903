/*
 * Turns one JSON item into a record plus a ready ImageView. After copying the fields, the
 * constructor creates an ImageView from the given Context. When image_url is non-empty, it hands
 * the view and the URL to HttpUtil.getImg.
 */
package com.example.luhe.fydclient.model;

import android.content.Context;
import android.widget.ImageView;

import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;

import org.json.JSONObject;

/*首页推荐列表元素;
* */

public class OneImage {
    private String TAG = this.getClass().getSimpleName();

    public Integer id;
    public Integer Location;
    public String image_url;
    public Integer banOrder;
    public String target_url;
    public String target_type;
    public String title;
    public ImageView imageView;

    public OneImage(Context context, JSONObject jsonOneImage) {
        try {
            id = jsonOneImage.has("id") ? jsonOneImage.getInt("id") : null;
            Location = jsonOneImage.has("Location") ? jsonOneImage.getInt("Location") : null;
            image_url = jsonOneImage.has("image_url") ? jsonOneImage.getString("image_url") : null;
            banOrder = jsonOneImage.has("banOrder") ? jsonOneImage.getInt("banOrder") : null;
            target_url = jsonOneImage.has("target_url") ? jsonOneImage.getString("target_url") : null;
            target_type = jsonOneImage.has("target_type") ? jsonOneImage.getString("target_type") : null;
            title = jsonOneImage.has("title") ? jsonOneImage.getString("title") : null;
            // The view is created only after all reads succeed, so a parse failure above leaves
            // imageView null and callers need to check it.
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!StringUtil.isEmpty(image_url)) {
                HttpUtil.getImg(imageView, image_url);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }
}

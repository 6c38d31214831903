/*
 * Fills a customer edit form from a CustomerUser, lets the user pick an avatar from the gallery or
 * camera and pick sex and grade from list dialogs, then posts the edited fields to ApiUrls.saveUrl
 * with the customer id appended. The constructor expects the widgets to be bound already, since
 * fillData writes into them right after super(context). initContent and initData register this
 * controller as the click listener for the avatar, sex and grade views, so their clicks reach
 * onClick. saveCustomer is public and is the only path that sends data; on success it deletes the
 * local avatar file, leaves the screen and broadcasts an update.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.FileUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomerEditView extends BaseViewController
{
    private FCITRoundImageView headerImage; //头像按钮
    private TextView gradeText; //客户等级
    private TextView sexText; //客户性别
    private EditText nameEdit; //客户名称
    private EditText ageEdit; //客户年龄
    private EditText remarkEdit; //客户备注
    private ProgressBar progressBar;
    /**
     * Only the camera branch of chooseAvatarSource assigns this. saveCustomer uploads it when it
     * is non-null and exists on disk, and deletes it after a successful save.
     */
    protected File avatarFile; //头像文件
    /**
     * Directory under AppContext.DbName for the camera photo, passed with imageFileName to
     * ImageUtil.getCameraHighPic.
     */
    private String imageDir = AppContext.DbName + "/img"; //拍照图片存放目录
    private String imageFileName = "headerImg.png"; //拍照图片文件名
    private CustomerUser customer;

    public CustomerEditView(Context context, CustomerUser customer)
    {
        super(context);
        this.customer = customer;
        fillData();
    }

    private void fillData()
    {
        // With no iconpath the bundled default header picture is shown; otherwise iconpath is
        // prefixed with ApiUrls.baseUrl and loaded as a round image.
        if (StringUtil.isEmpty(customer.iconpath)) headerImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
        else HttpUtil.getRoundImg(headerImage, ApiUrls.baseUrl + customer.iconpath);
        gradeText.setText(!StringUtil.isEmpty(customer.grades) ? customer.grades : "");
        sexText.setText(!StringUtil.isEmpty(customer.sex) ? customer.sex : "");
        nameEdit.setText(!StringUtil.isEmpty(customer.name) ? customer.name : "");
        ageEdit.setText(!StringUtil.isEmpty(customer.age) ? customer.age : "");
        remarkEdit.setText(!StringUtil.isEmpty(customer.remark) ? customer.remark : "");
    }

    //选择头像来源：相册或相机
    private void chooseAvatarSource()
    {
        final String[] items = new String[] {"相册", "相机"};
        DialogUtil.showListCenterDialog(context, items, null, new DialogUtil.DialogListItemChoosedBack() {
            @Override
            public void choosed(String item)
            {
                // Choices are matched by label text, so items[0] is the gallery and items[1] the
                // camera; each branch requests a different permission code before acting.
                if (item.equals(items[0]))
                {
                    PermissionUtil.requestPermission(context, 6, new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode)
                        {
                            pickFromGallery();
                        }
                    });
                }
                else if (item.equals(items[1]))
                {
                    PermissionUtil.requestPermission(context, 3, new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode)
                        {
                            // A gallery pick starts an activity with request code 0 and does not
                            // set this field.
                            avatarFile = ImageUtil.getCameraHighPic(context, imageDir, imageFileName, 1);
                        }
                    });
                }
            }
        });
    }

    private void pickFromGallery()
    {
        PermissionUtil.requestPermission(context, 6, new PermissionUtil.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode)
            {
                // Opens the system image picker over external media; the result goes to the
                // hosting Activity under request code 0.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void initContent()
    {
        // Every lookup casts context to Activity, so the controller must be built with an Activity
        // whose layout contains these ids.
        headerImage = (FCITRoundImageView) ((Activity) context).findViewById(R.id.ri_header_img);
        headerImage.setOnClickListener(this);
        gradeText = (TextView) ((Activity) context).findViewById(R.id.customer_grade);
        sexText = (TextView) ((Activity) context).findViewById(R.id.tv_sex);
        nameEdit = (EditText) ((Activity) context).findViewById(R.id.et_name);
        ageEdit = (EditText) ((Activity) context).findViewById(R.id.et_age);
        remarkEdit = (EditText) ((Activity) context).findViewById(R.id.et_remark);

        progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.pb_progress);
        // Starts hidden because saveCustomer treats a visible bar as a busy flag.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Changes only the avatar view, not avatarFile.
     */
    protected void setHeaderBitmap(Bitmap bm)
    {
        headerImage.setImageBitmap(bm);
    }

    @Override
    protected Integer[] getViewIds()
    {
        // No view ids are returned; listeners are attached directly in initContent and initData.
        return new Integer[0];
    }

    @Override
    protected void initData()
    {
        gradeText.setOnClickListener(this);
        sexText.setOnClickListener(this);
    }

    public void saveCustomer()
    {
        try
        {
            String name = nameEdit.getText().toString();
            String sex = sexText.getText().toString();
            String age = ageEdit.getText().toString();
            String grade = gradeText.getText().toString();
            String remark = remarkEdit.getText().toString();

            // Nothing is sent when all five fields are empty.
            if (StringUtil.isEmpty(name) && StringUtil.isEmpty(sex) && StringUtil.isEmpty(age) && StringUtil.isEmpty(grade) && StringUtil.isEmpty(remark)) return;

            // Example: name empty, sex 男, age empty, grade B, remark empty gives name " ", sex 男,
            // age 0 (an Integer, not a string) and grades B. name and age are always present,
            // while sex, grades and remark are left out when empty.
            Map<String, Object> map = new HashMap<>();
            if (!StringUtil.isEmpty(name)) map.put("name", name);
            else map.put("name", " "); //如果没有设置名字，提交一个空格字符串
            if (!StringUtil.isEmpty(sex)) map.put("sex", sex);
            if (!StringUtil.isEmpty(age)) map.put("age", age);
            else map.put("age", 0);
            if (!StringUtil.isEmpty(grade)) map.put("grades", grade);
            if (!StringUtil.isEmpty(remark)) map.put("remark", remark);
            // The File object itself, not a path string, goes under iconpath.
            if (avatarFile != null && avatarFile.exists()) map.put("iconpath", avatarFile);

            if (progressBar.getVisibility() != View.VISIBLE)
            {
                //如果progressBar是可见的说明上一次请求没有执行完毕，不执行下次请求
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar is passed to ResponseCallBack together with the success
                // handler.
                HttpUtil.postByXUtil(map, ApiUrls.saveUrl + customer.id, new ResponseCallBack(context, progressBar, new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData(JSONObject jsData)
                    {
                        // Success steps run in this order: toast, set the shared DataCache flag,
                        // delete the avatar file, pop back to the previous activity, then
                        // broadcast to UpdateInfoBroadReceiver.
                        ToastUtil.showShort(context, "保存成功");
                        DataCache.isNetworkError = true;
                        FileUtil.deleteFile(avatarFile);
                        ActivityUtil.popPreviousActivity(context);
                        BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
                    }
                }));
            }
        }
        catch (Exception e)
        {
            // Any exception while reading fields or building the request is only logged with its
            // message and cause, and the user sees no error.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ri_header_img:
            chooseAvatarSource();
            break;
        case R.id.tv_sex:
            final String[] sexOptions = new String[] {"男", "女"};
            // The prompt is stored as the view's tag, and the view itself is passed to the dialog
            // with no callback. The avatar dialog does the opposite: it passes a callback and no
            // view.
            sexText.setTag("请选择客户性别");
            DialogUtil.showListCenterDialog(context, sexOptions, sexText, null);
            break;
        case R.id.customer_grade:
            final String[] gradeOptions = new String[] {"A", "B", "C", "D", "E"};
            gradeText.setTag("请选择客户等级");
            DialogUtil.showListCenterDialog(context, gradeOptions, gradeText, null);
            break;
        }
    }
}

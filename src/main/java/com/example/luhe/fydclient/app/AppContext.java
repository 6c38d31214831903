/*
 * Starts xUtils, the Baidu map SDK, JPush and the WeChat API when the process starts, and holds
 * process-wide statics. These statics are paging sizes, database names and paths, the shared
 * DbManager, the WeChat handle and a registry of activities. Static helpers read the login and
 * gesture state from preferences through SPUtil. initDb opens the xUtils database and prunes House
 * and search-record rows; it depends on x.Ext.init having run in onCreate first.
 */
package com.example.luhe.fydclient.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.SearchRecordEntity;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.MathUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class AppContext extends Application {

    private static String TAG = AppContext.class.getSimpleName();

    public static Integer pagesize = 20;
    public static Integer house_readed_size = 40;
    public static Integer house_second_hand_record = 0;

    public static String DbName = "fydClient";
    public static String DbPath = "/fydClient/DbFile";
    public static String imgFileUpName = "/img";
    public static String startImgFileSelfName = "/startImg.jpg";
    public static String apkFileUpName = "/apk";

    /**
     * Keyed by the activity's simple class name; the weak references keep the map from holding
     * activities alive.
     */
    private static HashMap<String, WeakReference<Activity>> mActivities = new HashMap<String, WeakReference<Activity>>();
    public static DbManager db;

    public static final String WXApp_id = "YOUR_WX_APP_ID";

    public static IWXAPI wxapi;

    public static synchronized void addActicity(Activity activity) {
        // A second instance of the same activity class replaces the first entry; synchronized
        // serializes concurrent adds to the shared static map.
        WeakReference<Activity> next = new WeakReference<Activity>(activity);
        mActivities.put(activity.getClass().getSimpleName(), next);
    }

    /**
     * 获取房东宝 - 手势 开启状态
     * @return false → 未开启
     */
    public static Boolean getGestureStatus(Context context) {
        // 数据从XML文件取数据
        String str = (String) SPUtil.get(context, PrefKeys.businessGestureName, "null");
        // Only whether the stored string is empty counts; its content is never parsed.
        if (!StringUtil.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * 获取登录状态
     */
    public static Boolean getLoginState(Context context) {

        try {
            // 数据从XML文件取数据
            String str = (String) SPUtil.get(context, PrefKeys.userInfoName, "null");
            JSONObject jsonObject = null;
            // The default "null" marks that no user info was stored, which leaves jsonObject null
            // and the result false.
            if (!str.equals("null")) {
                jsonObject = new JSONObject(str);
            }
            // getBoolean throws when isLogin is missing or not a boolean; that case, like
            // malformed JSON, is logged below and treated as not logged in.
            return jsonObject != null && jsonObject.getBoolean("isLogin");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
        return false;
    }

    /**
     * 获取版本号
     */
    public static String getSelfVersion(Context context) {
        return StringUtil.getVersionName(context);
    }

    /**
     * 初始化数据库
     */
    public static void initDb() {
        // Write-ahead logging is switched on each time the database opens, so reads can run
        // alongside a write.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(DbName)
                .setDbDir(new File(DbPath))
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        LogUtil.e(TAG, "onTableCreated：" + table.getName());
                    }
                });

        try {
            // x.getDb needs xUtils to have been initialized by x.Ext.init.
            AppContext.db = x.getDb(daoConfig);
            // 清除 order 为空或为 0 的房源记录
            House house = new House();
            // A blank House is saved before the cleanup delete, which then removes every House row
            // whose order is null or 0.
            db.saveOrUpdate(house);

            WhereBuilder b = WhereBuilder.b();
            // The and/or pair matches rows where order equals null or equals 0.
            b.and("order", "=", null);
            b.or("order", "=", 0);
            db.delete(House.class, b);

            // 清除 isRent 为空的搜索记录
            SearchRecordEntity searchRecordEntity = new SearchRecordEntity();
            // The record gets an id from MathUtil.getRandomNumber before it is saved; the next
            // delete then removes every search record whose isRent is null.
            searchRecordEntity.setId(MathUtil.getRandomNumber(100000000, 10000));
            db.saveOrUpdate(searchRecordEntity);

            WhereBuilder b2 = WhereBuilder.b();
            b2.and("isRent", "=", null);
            db.delete(SearchRecordEntity.class, b2);
        } catch (Exception e) {
            // A failure at any step skips the steps after it and is only logged.
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 应用启动时执行
     */
    @Override
    public void onCreate() {
        LogUtil.e(TAG, "onCreate");
        super.onCreate();

        try {
            /**
             * ------------------------------------------------
             * 初始化参数
             * ------------------------------------------------
             */
            // 初始化 xUtils
            x.Ext.init(this);
            x.Ext.setDebug(true); // 輸出debug日誌

            // 初始化百度地图 SDK
            SDKInitializer.initialize(this.getApplicationContext());

            // 开启调试模式
            // 极光推送
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);

            // 微信
            this.wxapi = WXAPIFactory.createWXAPI(this, AppContext.WXApp_id);
            // The handle is kept in the static wxapi and registered under WXApp_id so other code
            // can reach it.
            this.wxapi.registerApp(AppContext.WXApp_id);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 低内存的时候执行
     */
    @Override
    public void onLowMemory() {
        LogUtil.e(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * 低内存的时候执行
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        LogUtil.e(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onTerminate() {
        LogUtil.e(TAG, "onTerminate");
        super.onTerminate();
    }
}

/*
 * Sets up process-wide services for the app. The constructor stores the instance and app context
 * before anything else runs, and attachBaseContext installs MultiDex. onCreate configures the Api
 * singleton for an environment picked by build type, clears API caches after a version change, and
 * starts crash reporting, the job queue, WeChat, QQ, image loading and the LeanCloud IM SDK. The
 * IM message type and handlers are registered before AVIMHelper.connect opens the stored user's
 * connection. That call reaches back into getAVIMClient, so it needs the preferences field
 * assigned earlier in onCreate.
 */
package com.bramerix.seller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.bramerix.libs.bramerix.PackerNg;
import com.bramerix.seller.im.AVIMHelper;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.im.MessageHandlerManager;
import com.bramerix.seller.im.handler.AVIMNetworkHandler;
import com.bramerix.seller.utils.ToastManager;
import com.bramerix.service.api.Api;
import com.bramerix.service.api.http.BramerixClient;
import com.bramerix.service.dao.ApiCacheKeeper;
import com.bramerix.service.dao.DatabaseHelper;
import com.bramerix.service.pojo.User;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.UtilConfig;
import com.bramerix.service.utils.UtilContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class App extends Application {
    /**
     * Set in the constructor and never cleared, so getInstance and getChannel work as soon as the
     * object exists.
     */
    private static App instance;
    private Preferences preferences;
    private static Tencent tencent;

    public IWXAPI wxApi;
    public JobManager jobManager;
    public ToastManager toastManager;

    private static String dbName = "bramerix_cache.db";

    public App() {
        super();
        // Assigned here rather than in onCreate, so code running during attachBaseContext or early
        // in onCreate can already reach the instance and context.
        instance = this;
        UtilContext.setAppContext(this);

        FileUtils.APP_DIR_NAME = "bramerix-seller";

        UtilConfig.debug = BuildConfig.DEBUG;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be loaded before onCreate touches any class they contain.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Api.Builder builder = new Api.Builder(this);
        // Beta and debug builds both select environment 2; every other build type selects 0.
        if (BuildConfig.BUILD_TYPE.equals("beta")) {
            builder.setEnvironment(2);
        } else if (BuildConfig.BUILD_TYPE.equals("debug")) {
            builder.setEnvironment(2);
        } else {
            builder.setEnvironment(0);
        }
        builder.clientName = "Seller";

        Api.setInstance(new Api(BramerixClient.create(builder.context, builder.environment, builder.clientName), (byte) 0));

        DatabaseHelper.setDatabaseName(dbName);

        Preferences.init(this);
        Preferences preference = Preferences.getInstance();
        // A missing key reads as 0, so a first install counts as a build change: a stored 0
        // against, say, version code 12 writes 12 and clears the caches below.
        int oldBuild = preference.sharedPreferences.getInt("app_build", 0);
        int newBuild = SystemUtils.getVersionCode(this);
        if (oldBuild != newBuild) {
            SharedPreferences.Editor editor = preference.sharedPreferences.edit();
            editor.putInt("app_build", newBuild);
            editor.apply();
        }

        // a new build drops the cached api responses
        boolean upgrade = (oldBuild != newBuild);
        if (upgrade) {
            ApiCacheKeeper apiCacheKeeper = new ApiCacheKeeper(this);
            apiCacheKeeper.clearCaches();
        }

        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            Stetho.initializeWithDefaults(this);
        }

        // Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG);

        Configuration.Builder builder1 = new Configuration.Builder(this);
        Configuration configuration = builder1.build();
        jobManager = new JobManager(this, configuration);

        // getAVIMClient reads this field, so it has to be set before AVIMHelper.connect at the end
        // of onCreate.
        preferences = new Preferences(this);

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Called only for its side effect of creating the static Tencent instance early.
        getTencent();

        toastManager = new ToastManager(getApplicationContext());

        // Universal Image Loader, for the screens that display images through it
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");

        // Registering the custom link type and the handler before connecting lets messages that
        // arrive right after the connection opens be decoded and routed through
        // MessageHandlerManager.
        AVIMMessageManager.registerAVIMMessageType(AVIMLinkMessage.class);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class,
                MessageHandlerManager.getInstance(getApplicationContext()));
        AVIMClient.setClientEventHandler(new AVIMNetworkHandler());
        // a stored user's IM connection opens with the process, whichever screen it starts with
        AVIMHelper.connect();
    }

    // Return the App instance
    public static App getInstance() {
        return instance;
    }

    /**
     * Creates the Tencent instance on first use; if creation throws, the error is printed, null is
     * returned and the next call tries again.
     */
    public final Tencent getTencent() {
        if (tencent == null) {
            try {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tencent;
    }

    /**
     * Returns null when no user is stored; otherwise it returns the SDK client keyed by the stored
     * user's id.
     */
    public final AVIMClient getAVIMClient() {
        AVIMClient avimClient = null;
        User user = preferences.getUser();
        if (user != null) {
            avimClient = AVIMClient.getInstance(user.getId());
        }
        return avimClient;
    }

    /**
     * Any build type other than debug or beta gets the release key.
     */
    public static String getAppKey() {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            return "YOUR_DEBUG_APP_KEY";
        }
        if (BuildConfig.BUILD_TYPE.equals("beta")) {
            return "YOUR_BETA_APP_KEY";
        }
        return "YOUR_RELEASE_APP_KEY";
    }

    public static String getChannel() {
        return PackerNg.getMarket(instance, "xiaomi");
    }
}

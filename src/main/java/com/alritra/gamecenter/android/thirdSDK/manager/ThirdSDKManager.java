/*
 * Loads third-party SDK adapters and fans lifecycle events out to them through one shared
 * instance. The comma-separated type list in the string resource alritra_all_sdk is trimmed and
 * mapped through mapSDK to a class name, then each class is created by reflection, at most once.
 * The usual order of calls is onAttachBaseContext, then init (which runs the attach step itself if
 * no SDK exists yet), then onActCreate for each activity; onPluginCreate can stand in for the
 * attach step. All of these share the sdks list and the remembered contexts. The rest checks names
 * against the recorded types and the LoginSDKs and ExLoginSDKs registries, and supplies login
 * labels.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.SDKExLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPlugin;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdSDKManager {

    /**
     * Every type name passed to createSdk, in call order, including unknown ones and repeats. This
     * is the list validateSdkName searches.
     */
    private List<String> sdkNames;

    /**
     * Distinct SDK instances in creation order. Every lifecycle forward iterates this list, so an
     * SDK absent from it never receives callbacks.
     */
    private List<SDK> sdks;

    /**
     * Type name to simple class name under the thirdSDK package. It is filled once by the
     * constructor and read only by createSdk.
     */
    private HashMap<String, String> mapSDK = null;

    private HashMap<String, String> sdkLabelMap = null; // 登录方式的label

    /**
     * Instance cache keyed by class name, so createSdk never builds the same class twice.
     */
    private HashMap<String, SDK> sdkObjectMap = null;

    /**
     * Base context from onAttachBaseContext, the last fallback of getContext.
     */
    private Context mContext;

    @SuppressLint("StaticFieldLeak")
    private static Application app;

    /** Held weakly, so a destroyed activity can be collected. */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    /**
     * Holder class: the JVM builds the instance on the first getIns call and guards that class
     * initialisation, so no locking is needed here.
     */
    private static final class CREATOR {

        @SuppressLint("StaticFieldLeak")
        private static final ThirdSDKManager ins = new ThirdSDKManager();
    }

    private ThirdSDKManager() {
        this.mapSDK = new HashMap<String, String>();
        this.sdkLabelMap = new HashMap<String, String>();
        this.sdkObjectMap = new HashMap<String, SDK>();
        this.sdks = new ArrayList<SDK>();
        this.sdkNames = new ArrayList<String>();
        // Only the type-to-class table is filled now; the labels wait for init because one of them
        // reads a resource that needs a context.
        initSDKMap();
    }

    /**
     * 获取所有已注册的登录方式类型
     */
    public List<String> getAllLoginTypes() {
        // Reads the LoginSDKs registry, not the types this manager created, so it may list types
        // absent from getSdkNames.
        return LoginSDKs.get().getKeys();
    }

    public static ThirdSDKManager getIns() {
        return CREATOR.ins;
    }

    /**
     * The most specific context wins. The Activity from onActCreate is preferred while it lives,
     * then the Application from init, then the base context from onAttachBaseContext. The result
     * is null if none of these has run.
     */
    public Context getContext() {
        Context context = null;
        if (mActivity.get() != null) {
            context = mActivity.get();
        } else if (app != null) {
            context = app;
        } else {
            context = mContext;
        }
        return context;
    }

    /**
     * Must run before SDKs can receive application or activity callbacks, because this is where
     * they are created. Each SDK gets onAttachBaseContext right after creation.
     */
    public void onAttachBaseContext(Context base, Application application) {
        mContext = base;
        LogManager.getInstance().init();
        String sdkString = getString(base, "alritra_all_sdk");
        if (!TextUtils.isEmpty(sdkString)) {
            // Example: "gameService,abc_x" yields the types "gameService" and "abc"; an unknown
            // type is logged inside createSdk and skipped.
            String[] sdkNames = sdkString.split(",");
            if (sdkNames.length > 0) {
                for (String sdkName : sdkNames) {
                    //只取下划线前的部分作为SDK类型
                    if (sdkName.contains("_")) {
                        sdkName = sdkName.split("_")[0];
                    }
                    attachSdk(base, application, sdkName);
                }
            }
        }
    }

    /**
     * Forwards only to SDKs already created; with none, it only logs.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdks != null && sdks.size() > 0) {
            for (SDK sdk : sdks) {
                sdk.onConfigurationChanged(newConfig);
            }
        } else {
            SDKLog.i("perform onConfigurationChanged: failed cause no sdk initialized yet");
        }
    }

    /**
     * 创建SDK并调用其 onAttachBaseContext
     */
    public void attachSdk(Context base, Application application, String sdkName) {
        // A class already created returns from the cache, so calling this again for the same class
        // repeats onAttachBaseContext on the same instance.
        SDK sdk = createSdk(sdkName);
        if (sdk == null) {
            return;
        }
        sdk.onAttachBaseContext(base, application);
    }

    /**
     * 创建一个SDK对象
     */
    private SDK createSdk(String sdkName) {
        // Recorded before any lookup, so a type that fails to map or load still passes
        // validateSdkName later.
        sdkNames.add(sdkName);
        String sdkClassName = mapSDK.get(sdkName);
        if (TextUtils.isEmpty(sdkClassName)) {
            SDKLog.e("can not find sdk by type =>" + sdkName);
            return null;
        }

        // The cache is keyed by class name, not by type, so two types that map to the same class,
        // such as "360" and "360sy", share one instance.
        SDK sdk = sdkObjectMap.get(sdkClassName);
        if (sdk != null) {
            return sdk;
        }

        try {
            // Needs a public no-argument constructor. Example: type "gameService" loads
            // com.alritra.gamecenter.android.thirdSDK.GameService. A missing class, failed
            // construction or failed cast is caught and logged, leaving sdk null.
            sdk = (SDK) Class.forName("com.alritra.gamecenter.android.thirdSDK." + sdkClassName).newInstance();
        } catch (Exception e) {
            SDKLog.e(e.toString());
        }

        if (sdk == null) {
            SDKLog.e("can not find sdk =>" + sdkClassName);
            return null;
        }

        // Only a successful creation is cached, so a failed class is tried again on the next
        // request.
        sdkObjectMap.put(sdkClassName, sdk);
        sdks.add(sdk);
        SDKLog.i("create sdk ==>type:[" + sdkName + "]\t" + "name:[" + sdkClassName + "]");
        return sdk;
    }

    /**
     * 初始化SDK，并调用各SDK的 onApplicationCreate
     */
    public void init(Application application) {
        // Stored before anything else so getContext can return the application while the SDKs run
        // onApplicationCreate.
        app = application;
        // 初始化登录方式标签
        initSdkLabel();
        // An empty list means the attach step never ran or created nothing; the application
        // context then stands in for the base context.
        if (sdks == null || sdks.size() == 0) {
            onAttachBaseContext(application.getApplicationContext(), application);
        }
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }

        // Push setup comes last, after every SDK has finished onApplicationCreate.
        PushSDKWrapper.get().init();
    }

    /**
     * 创建SDK并通知插件，任一插件处理后返回true
     */
    public boolean onPluginCreate(Application application) {
        // Creates SDKs like onAttachBaseContext does, but without calling their
        // onAttachBaseContext, and only when none exist yet.
        app = application;
        if (sdks == null || sdks.size() == 0) {
            String sdkString = getString(application, "alritra_all_sdk");
            if (!TextUtils.isEmpty(sdkString)) {
                String[] sdkNames = sdkString.split(",");
                if (sdkNames.length > 0) {
                    for (String sdkName : sdkNames) {
                        //只取下划线前的部分作为SDK类型
                        if (sdkName.contains("_")) {
                            sdkName = sdkName.split("_")[0];
                        }
                        createSdk(sdkName);
                    }
                }
            }
        }

        // The first plugin that returns true ends the loop, so later plugins are not asked. False
        // means no plugin handled creation or the registry returned null.
        List<SDKPlugin> plugins = PluginSDKs.get().getAll();
        if (plugins != null) {
            for (SDKPlugin plugin : plugins) {
                if (plugin.onPluginCreate(application)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 调用各SDK的 onActivityCreate
     */
    public void onActCreate(Activity activity) {
        LogManager.getInstance().reportLog("6");
        // Replaced even when activity is null, which makes getContext fall back to the application
        // or base context.
        mActivity = new WeakReference<Activity>(activity);
        if (activity != null && sdks.size() > 0) {
            for (SDK sdk : sdks) {
                SDKLog.i("sdk:[" + sdk.getClass().getSimpleName() + "] init on ActivityCreate");
                // Each SDK has its own try, so one throwing SDK does not keep the rest from
                // getting the activity.
                try {
                    sdk.onActivityCreate(activity);
                } catch (Exception e) {
                    SDKLog.e(e.toString(), e);
                }
            }
        }
    }

    @Deprecated
    public void initSDKByClientType(Application application, String sdkName) {
        // Unlike attachSdk, this calls onApplicationCreate and skips onAttachBaseContext.
        SDK sdk = createSdk(sdkName);
        if (sdk != null) {
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * 根据key从strings.xml中获取value
     */
    public static String getString(Context context, String key) {
        // Any exception from the resource lookup is swallowed and leaves the empty default, so
        // callers test the result with TextUtils.isEmpty.
        String data = "";
        try {
            data = ResourceUtil.getString(context, key);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 根据key从strings.xml中获取value
     */
    public static String getString(String key) {
        String data = "";
        try {
            // Uses SDKWrapper's context rather than this manager's, so it depends on that context
            // being set before the call.
            data = ResourceUtil.getString(SDKWrapper.getInstance().getContext(), key);
        } catch (Exception e) {
        }
        return data;
    }

    public List<String> getSdkNames() {
        // The live internal list is returned, so a caller's changes alter what validateSdkName
        // sees.
        return this.sdkNames;
    }

    /**
     * 保存登录方式的label方法
     */
    public void putLoginLabel(String typeName, String tag) {
        sdkLabelMap.put(typeName, tag);
    }

    /**
     * Returns null for an unknown type; labels exist only after init or putLoginLabel.
     */
    public String getSDKLabel(String typeName) {
        String label = null;
        if (sdkLabelMap.containsKey(typeName)) {
            label = sdkLabelMap.get(typeName);
        }
        return label;
    }

    /**
     * Exact, case-sensitive match against every type requested so far, whether or not its SDK was
     * created.
     */
    public boolean validateSdkName(String sdkName) {
        if (TextUtils.isEmpty(sdkName)) {
            return false;
        } else {
            if (sdkNames.size() > 0) {
                for (String name : sdkNames) {
                    if (name.equals(sdkName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Valid only when LoginSDKs has an SDKLogin registered for this exact type.
     */
    public boolean validateLoginType(String loginType) {
        if (TextUtils.isEmpty(loginType)) {
            return false;
        } else {
            SDKLogin sdkLogin = LoginSDKs.get().getSDK(loginType);
            return sdkLogin != null;
        }
    }

    /**
     * True only when the type was requested and its ExLoginSDKs entry reports at least one
     * extended login type.
     */
    public boolean exLoginTypeSupported(String sdkName) {
        if (!validateSdkName(sdkName)) {
            return false;
        }
        ArrayList<LoginConfig.SdkInfo> list = getSubLoginTypes(sdkName);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * All three checks must pass: the SDK type was requested, the login type is registered in
     * LoginSDKs, and it equals the label of one of the SDK's extended login entries.
     */
    public boolean validateSubLoginType(String sdkName, String loginType) {
        if (validateSdkName(sdkName) && validateLoginType(loginType)) {
            List<LoginConfig.SdkInfo> list = getSubLoginTypes(sdkName);
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    if (list.get(i).label.equals(loginType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取扩展登录方式
     */
    public ArrayList<LoginConfig.SdkInfo> getSubLoginTypes(String sdkName) {
        // Returns null when the type has no SDKExLogin registered, so callers test for null as
        // well as for an empty list.
        SDKExLogin login = ExLoginSDKs.get().getSDK(sdkName);
        if (login != null) {
            return login.getExLoginType();
        } else {
            SDKLog.i("sdk : " + sdkName + " is not a SDKExLogin or has not regist yet");
        }
        return null;
    }

    /**
     * Keys are case-sensitive, so two keys that differ only in case can map to different classes.
     * Several keys map to one class and share its instance through the cache in createSdk.
     */
    private void initSDKMap() {
        mapSDK.put("wannew", "WdjSDK");
        mapSDK.put("lenovo", "LenovoSDK");
        mapSDK.put("360", "QihooSDK");
        mapSDK.put("360dj", "QihooSDK");
        mapSDK.put("360sy", "QihooSDK");
        mapSDK.put("jd", "JdSDK");
        mapSDK.put("momo", "MomoSDK");
        mapSDK.put("EFT", "EFTSDK");
        mapSDK.put("weakChinaMobile", "WeakChinaMobileSDK");
        mapSDK.put("YDJD", "YDJDSDK");
        mapSDK.put("YDJDDanji", "YDJDDanjiSDK");
        mapSDK.put("YDJDMain", "YDJDMainSDK");
        mapSDK.put("mi", "XiaomiSDK");
        mapSDK.put("midanji", "XiaomiDanJiSDK");
        mapSDK.put("kugou", "KugouSDK");
        mapSDK.put("nearme", "OppoSDK");
        mapSDK.put("woStore", "WoStoreSDK");
        mapSDK.put("huawei", "HuaWeiSDK");
        mapSDK.put("aigame", "EGameSDK");
        mapSDK.put("duoku", "DuoKuSDK");
        mapSDK.put("huabeidianhua", "HuaBeiDianHuaSDK");
        mapSDK.put("youku", "YouKuSDK");
        mapSDK.put("qtld", "QTLDSDK");
        mapSDK.put("doumeng", "DouMengSDK");
        mapSDK.put("facebook", "FacebookSDK");
        mapSDK.put("vivo", "VivoSDK");
        mapSDK.put("pps", "PPSSDK");
        mapSDK.put("zhangyue", "ZhangYueSDK");
        mapSDK.put("uc", "UCSDK");
        mapSDK.put("9xiu", "JiuXiuSDK");
        mapSDK.put("lenovodj", "LenovoDanjiSDK");
        mapSDK.put("yisdkpay", "YiPaySDK");
        mapSDK.put("yisdkpay4", "YiPaySDK");
        mapSDK.put("muzhiwan", "MuZhiWanSDK");
        mapSDK.put("mzwonline", "MuZhiWanSDK");
        mapSDK.put("jinri", "JinRiSDK");
        mapSDK.put("yyduowan", "YYduowanSDK");
        mapSDK.put("meizu", "MeizuSDK");
        mapSDK.put("meizudj", "MeizuDanjiSDK");
        mapSDK.put("jinritoutiao", "JinRiTouTiaoSDK");
        mapSDK.put("maopao", "MaoPaoSDK");
        mapSDK.put("gefusdk", "GeFuSDK");
        mapSDK.put("getui", "GeTuiSDK");
        mapSDK.put("jinli", "JinLiSDK");
        mapSDK.put("jinlionline", "JinLiSDK");
        mapSDK.put("ppzhushou", "PPHelperSDK");
        mapSDK.put("alipay", "AliPayEasySDK");
        mapSDK.put("tyGuest", "TyGuestSDK");
        mapSDK.put("tyAccount", "TyAccountSDK");
        mapSDK.put("tyOneKey", "TyOneKeySDK");
        mapSDK.put("ucdanji", "UCDJSDK");
        mapSDK.put("migu", "MiguSDK");
        mapSDK.put("anzhi", "AnzhiSDK");
        mapSDK.put("Midas", "MidasSDK");
        mapSDK.put("iappay", "IappaySDK");
        mapSDK.put("SMSPay", "SMSPaySDK");
        mapSDK.put("tyCard", "TyCardSDK");
        mapSDK.put("gameService", "GameService");
        mapSDK.put("weixin", "WeiXinSDK");
        mapSDK.put("weixinPay", "WeiXinPaySDK");
        mapSDK.put("baidupush", "BaiduPushSDK");
        mapSDK.put("GETUI", "GetuiPushSDK");
        mapSDK.put("tyFloatWin", "TYFloatWinSDK");
        mapSDK.put("unionpay", "UnionPaySDK");
        mapSDK.put("mumayi", "MumayiSDK");
        mapSDK.put("pyw", "PywSDK");
        mapSDK.put("4399", "M4399SDK");
        mapSDK.put("sogou", "SogouSDK");
        mapSDK.put("alipayweb", "AliPayWebSDK");
        mapSDK.put("coolpad", "CoolpadSDK");
        mapSDK.put("mipush", "MiPushSDK");
        mapSDK.put("xgpush", "XgPushSDK");
        mapSDK.put("oppopush", "OppoPushSDK");
        mapSDK.put("weixinWap", "WeixinWapSDK");
        mapSDK.put("weixinPap", "WeiXinPaySDK");
        mapSDK.put("tyGuestPro", "TyGuestProSDK");
        mapSDK.put("googleplay", "GooglePlaySDK");
        mapSDK.put("htc", "HTCSDK");
        mapSDK.put("changba", "ChangbaSDK");
        mapSDK.put("alipayFree", "AliPayFreeSDK");
        mapSDK.put("papa", "PapaSDK");
        mapSDK.put("letv", "LeshitvSDK");
        mapSDK.put("nubia", "NubiaSDK");
        mapSDK.put("bdgame", "BDGameSdk");
        mapSDK.put("zhuoyi", "ZhuoyiSDK");
        mapSDK.put("yiwan", "YiWanSDK");
        mapSDK.put("lizi", "LiziSDK");
        mapSDK.put("ysdk", "YsdkSDK");
        mapSDK.put("jusdk", "JubaopenSDK");
        mapSDK.put("kuaiwan", "KuaiwanSDK");
        mapSDK.put("sanxing", "SanxingSDK");
        mapSDK.put("hejiaoyu", "HejiaoyuSDK");
        mapSDK.put("apkplug", "APKPlugSDK");
        mapSDK.put("baiduloc", "BaiduLocSDK");
        mapSDK.put("wandoujiadanji", "WdjdanjiSDK");
        mapSDK.put("kuyumore", "KuyuMoreSDK");
        mapSDK.put("woyouxintong", "WoyouxintongSDK");
        mapSDK.put("yunos", "YunosSDK");
        mapSDK.put("16wifi", "M16WifiSDK");
        mapSDK.put("weixinWeile", "WeixinWeileSDK");
        mapSDK.put("weixinShare", "WeixinShareSDK");
        mapSDK.put("liebao", "LiebaoSDK");
        mapSDK.put("ledou", "LedouSDK");
        mapSDK.put("4399wy", "M4399wySDK");
        mapSDK.put("huaweidj", "HuaWeiDJSDK");
        mapSDK.put("baiduad", "BaiduAdSDK");
        mapSDK.put("dianyou", "DianYouSDK");
        mapSDK.put("57k", "M57KSDK");
        mapSDK.put("wifikey", "WifiKeySDK");
        mapSDK.put("yingyonghuioff", "YingYongHuiSDK");
        mapSDK.put("huiyou", "HuiYouSDK");
        mapSDK.put("wxcode", "WeiXinPaySDK");
        mapSDK.put("jpush", "JPushSDK");
        mapSDK.put("lianzhong", "LianZhongSDK");
        mapSDK.put("lianzhongVivo", "LianZhongVivoSDK");
        mapSDK.put("lianzhongOppo", "LianZhongOppoSDK");
        mapSDK.put("ysdk841", "YsdkSDK");
        //斗鱼登录方式
        mapSDK.put("douyu", "DouYuSDK");
        // 优亿登录方式
        mapSDK.put("eoe", "EoeSDK");
        //劲玩登录方式
        mapSDK.put("jinwan", "JinWanSDK");
        //美图登录方式
        mapSDK.put("meitu", "MeituSDK");
        //楚楚登录方式
        mapSDK.put("chuchu", "ChuChuSDK");
        //广告sdk方式
        mapSDK.put("tencentad", "TencentAdSDK");
        mapSDK.put("migupay", "MiguPayWebSDK");
        mapSDK.put("adjustad", "AdjustAdSDK");
        mapSDK.put("vivoad", "VivoAdSDK");
        mapSDK.put("oppoad", "OppoAdSDK");
        mapSDK.put("vivounion4240", "VivoSDK");
        mapSDK.put("dingdingShare", "DingdingShareSDK");
        mapSDK.put("jrttAppLog", "JrttAppLogSDK");
    }

    /**
     * The same key set twice keeps its later value. Keys with an underscore can never come from
     * the resource list, since that part is cut off there, so only callers passing the full name
     * reach them.
     */
    private void initSdkLabel() {
        sdkLabelMap.put("liebao", "猎豹移动");
        sdkLabelMap.put("wannew", "豌豆荚登录");
        sdkLabelMap.put("lenovo", "联想登录");
        sdkLabelMap.put("360", "360登录");
        sdkLabelMap.put("360dj", "360登录");
        sdkLabelMap.put("360sy", "360登录");
        sdkLabelMap.put("jd", "京东");
        sdkLabelMap.put("momo", "陌陌登录");
        sdkLabelMap.put("EFT", "易付通");
        sdkLabelMap.put("weakChinaMobile", "移动");
        sdkLabelMap.put("YDJD", "移动基地");
        sdkLabelMap.put("YDJDDanji", "移动单机");
        sdkLabelMap.put("YDJDMain", "移动");
        sdkLabelMap.put("mi", "小米登录");
        sdkLabelMap.put("midanji", "小米登录");
        sdkLabelMap.put("kugou", "酷狗登录");
        sdkLabelMap.put("nearme", "OPPO登录");
        sdkLabelMap.put("woStore", "沃商店");
        sdkLabelMap.put("huawei", "华为登录");
        sdkLabelMap.put("aigame", "电信爱游戏");
        sdkLabelMap.put("duoku", "多酷登录");
        sdkLabelMap.put("huabeidianhua", "华北电话");
        sdkLabelMap.put("youku", "优酷登录");
        sdkLabelMap.put("qtld", "奇天乐地");
        sdkLabelMap.put("doumeng", "斗盟");
        sdkLabelMap.put("facebook", "FaceBook登录");
        sdkLabelMap.put("vivo", "VIVO登录");
        sdkLabelMap.put("pps", "PPS登录");
        sdkLabelMap.put("zhangyue", "掌阅");
        sdkLabelMap.put("uc", "UC登录");
        sdkLabelMap.put("9xiu", "9秀");
        sdkLabelMap.put("lenovodj", "联想登录");
        sdkLabelMap.put("yisdkpay", "优易付");
        sdkLabelMap.put("yisdkpay4", "优易付");
        sdkLabelMap.put("muzhiwan", "拇指玩");
        sdkLabelMap.put("mzwonline", "拇指玩");
        sdkLabelMap.put("jinri", "金日");
        sdkLabelMap.put("yyduowan", "YY");
        sdkLabelMap.put("meizu", "魅族登录");
        sdkLabelMap.put("meizudj", "魅族登录");
        sdkLabelMap.put("jinritoutiao", "今日头条");
        sdkLabelMap.put("maopao", "冒泡");
        sdkLabelMap.put("gefusdk", "个付");
        sdkLabelMap.put("getui", "个推");
        sdkLabelMap.put("jinli", "金立登录");
        sdkLabelMap.put("jinlionline", "金立登录");
        sdkLabelMap.put("ppzhushou", "PP助手");
        sdkLabelMap.put("alipay", "支付宝");
        sdkLabelMap.put("tyGuest", "快速开始");
        // This reads alritra_appId through SDKWrapper's context rather than the application passed
        // to init, so that context must already be available when init runs.
        sdkLabelMap.put("tyAccount", getTyAccountLabel());
        sdkLabelMap.put("tyOneKey", "手机一键登录");
        sdkLabelMap.put("ucdanji", "UC登录");
        sdkLabelMap.put("migu", "咪咕");
        sdkLabelMap.put("anzhi", "安智");
        sdkLabelMap.put("Midas", "米大师");
        sdkLabelMap.put("iappay", "爱贝");
        sdkLabelMap.put("gameService", "客服");
        sdkLabelMap.put("weixin", "微信登录");
        sdkLabelMap.put("weixinPay", "微信登录");
        sdkLabelMap.put("GETUI", "个推");
        sdkLabelMap.put("tyFloatWin", "悬浮窗");
        sdkLabelMap.put("unionpay", "银联");
        sdkLabelMap.put("mumayi", "木蚂蚁登录");
        sdkLabelMap.put("pyw", "朋友玩");
        sdkLabelMap.put("4399", "4399登录");
        sdkLabelMap.put("sogou", "搜狗");
        sdkLabelMap.put("alipayweb", "支付宝");
        sdkLabelMap.put("coolpad", "酷派");
        sdkLabelMap.put("mipush", "小米");
        sdkLabelMap.put("xgpush", "信鸽");
        sdkLabelMap.put("oppopush", "oppo");
        sdkLabelMap.put("weixinWap", "微信登录");
        sdkLabelMap.put("googleplay", "Google登录");
        sdkLabelMap.put("htc", "HTC");
        sdkLabelMap.put("changba", "唱吧");
        sdkLabelMap.put("alipayFree", "支付宝");
        sdkLabelMap.put("papa", "啪啪游戏");
        sdkLabelMap.put("letv", "乐视登录");
        sdkLabelMap.put("nubia", "努比亚登录");
        sdkLabelMap.put("bdgame", "百度游戏");
        sdkLabelMap.put("zhuoyi", "卓异酷比登录");
        sdkLabelMap.put("yiwan", "益玩");
        sdkLabelMap.put("lizi", "口袋栗子");
        sdkLabelMap.put("ysdk", "应用宝登录");
        sdkLabelMap.put("ysdk841", "应用宝登录");
        sdkLabelMap.put("ysdk_qq", "QQ账号登录");
        sdkLabelMap.put("ysdk_wx", "微信登录");
        sdkLabelMap.put("jusdk", "聚宝盆");
        sdkLabelMap.put("kuaiwan", "快玩");
        sdkLabelMap.put("sanxing", "三星登录");
        sdkLabelMap.put("hejiaoyu", "和教育");
        sdkLabelMap.put("miguqipai", "咪咕棋牌");
        sdkLabelMap.put("wandoujiadanji", "豌豆荚单机");
        sdkLabelMap.put("woyouxintong", "沃游信通");
        sdkLabelMap.put("kuyumore", "酷宇登录");
        sdkLabelMap.put("16wifi", "16WIFI登录");
        sdkLabelMap.put("ledou", "乐逗");
        sdkLabelMap.put("4399wy", "4399网游");
        sdkLabelMap.put("huaweidj", "华为登录");
        sdkLabelMap.put("dianyou", "点游登录");
        sdkLabelMap.put("57k", "57K登录");
        sdkLabelMap.put("wifikey", "wifikey登录");
        sdkLabelMap.put("yingyonghuioff", "应用汇登录");
        sdkLabelMap.put("huiyou", "惠游登录");
        sdkLabelMap.put("weakChinaMobile", "手机号登录");
        sdkLabelMap.put("douyu", "斗鱼登录");
        sdkLabelMap.put("eoe", "优亿登录");
        sdkLabelMap.put("jinwan", "劲玩登录");
        sdkLabelMap.put("meitu", "美图登录");
        sdkLabelMap.put("chuchu", "楚楚登录");
        sdkLabelMap.put("vivounion4240", "VIVO登录");
    }

    /**
     * A present appId must be a decimal integer string, because parseInt throws otherwise and
     * nothing here catches it. Example: "10000" is above 9999 and returns the first label; "9999"
     * or an empty value returns the other.
     */
    private String getTyAccountLabel() {
        String appId = getString("alritra_appId");
        if (!TextUtils.isEmpty(appId)) {
            if (Integer.parseInt(appId) > 9999) {
                return "手机登录";
            } else {
                return "账号登录";
            }
        } else {
            return "账号登录";
        }
    }

    /**
     * Clears only the static application; the activity reference and base context stay, so
     * getContext then falls back to them.
     */
    public void onDestroy() {
        app = null;
    }
}

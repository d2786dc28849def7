/*
 * Assorted helpers: input format checks, SIM operator lookup, local IPv4 lookup, a Retrofit and
 * RxJava request sender with backup URLs, an in-memory order cache, Gson parsing, reflection into
 * a string map, phone-number masking and tablet detection. The telephony methods and sendMsg get
 * their Context or Retrofit instance from SDKWrapper.getInstance(). sendMsg makes the call on an
 * I/O thread and reports to a RequestListener on the main thread. On each failure it moves on to
 * the next backup URL. The order cache and the Gson instance are static and created on first use
 * without locking, so callers on different threads must coordinate access to them.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.gameutil.GameUtilService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit.Retrofit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Util {
    /**
     * Maps an order id to its payment data. The map is created on the first save, so getOrderInfo
     * returns null both before any save and for an unknown id.
     */
    private static HashMap<String,PayEventData.PayData> orderlist;
    public static final String OTHER = "";
    /**
     * transformPhoneType returns these constants, and getPhoneTypeInt compares against the same
     * literal values.
     */
    public static final String CHINAMOBILE = "chinaMobile";
    public static final String CHINAUNION = "chinaUnion";
    public static final String CHINATELECOM = "chinaTelecom";
    static long currentTime;
    static long maxtime = 4000000000L;
    static String TAG = "Util";

    /**
     * One Gson instance, created by fromJson on first use and reused after that.
     */
    private static Gson gson;

    /**
     * sendMsg reports every failure through onIOException, wrapping other throwables, so it calls
     * only onComplete and onIOException.
     */
    public interface RequestListener {
        void onComplete(String url, String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);
    }

    /**
     * 验证邮箱格式
     */
    public static boolean emailFormat(String val) {
        // A null val throws NullPointerException from matcher; the same holds for the four checks
        // below, and each call compiles its pattern again.
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(val).matches();
    }

    /**
     * 验证手机格式
     */
    public static boolean phoneFormat(String val) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(val).matches();
    }

    /**
     * 验证注册密码格式
     */
    public static boolean passwordFormat(String val) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(val).matches();
    }

    /**
     * 验证登陆密码格式
     */
    public static boolean passwordLoginFormat(String val) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(val).matches();
    }

    /**
     * 验证途游ID格式
     */
    public static boolean alritraIdFormat(String val){
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(val).matches();
    }

    /**
     * Returns null when there is no TelephonyManager or no operator string, and getPhoneTypeInt
     * treats that as unknown. A comma in the operator string is read as one entry per SIM and goes
     * to getDualPhoneType; otherwise the whole string is mapped.
     */
    public static String getPhoneType() {
        TelephonyManager telManager = (TelephonyManager) SDKWrapper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return null;
        }
        String imsi = telManager.getSimOperator();
        if (imsi == null) {
            return null;
        }
        if (imsi.contains(",")) {
            return getDualPhoneType(imsi);
        } else {
            return transformPhoneType(imsi);
        }
    }

    /**
     * For "A,B", a SIM state of READY maps "A" and any other state maps "B".
     */
    public static String getDualPhoneType(String imsi) {
        String[] strings = imsi.split(",");
        int state = getSimState();
        if (state == TelephonyManager.SIM_STATE_READY) {
            return transformPhoneType(strings[0]);
        } else {
            return transformPhoneType(strings[1]);
        }
    }

    /**
     * Reports SIM_STATE_UNKNOWN when the telephony service is absent.
     */
    public static int getSimState() {
        TelephonyManager telManager = (TelephonyManager) SDKWrapper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return telManager.getSimState();
    }

    /**
     * Matches exact strings against a fixed set of operator codes, three codes per constant; any
     * other code gives OTHER.
     */
    private static String transformPhoneType(String imsi) {
        if (imsi.equals("46000") || imsi.equals("46002")|| imsi.equals("46007")) {
            return CHINAMOBILE;
        } else if (imsi.equals("46001")|| imsi.equals("46006")|| imsi.equals("46009")) {
            return CHINAUNION;
        } else if (imsi.equals("46003")|| imsi.equals("46005")|| imsi.equals("46011")) {
            return CHINATELECOM;
        }
        return OTHER;
    }

    /**
     * Returns 0, 1 or 2 for the three operator constants and 3 for null or anything else. It
     * compares against literals equal to the constants' values, so changing a constant's value
     * means changing this method too.
     */
    public static int getPhoneTypeInt() {
        String type = AlriTraUtil.getPhoneType();
        if (type != null) {
            if (type.equals("chinaMobile")) {
                return 0;
            } else if (type.equals("chinaUnion")) {
                return 1;
            } else if (type.equals("chinaTelecom")) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 3;
        }
    }

    /**
     * True only for a non-null, non-empty list whose first entry passes SDKValid.IsValidString.
     */
    private static boolean requestMoreProcess(List<String> bakUrls) {
        if (bakUrls == null || bakUrls.size() == 0 || !SDKValid.IsValidString(bakUrls.get(0))) {
            return false;
        }
        return true;
    }

    /**
     * Walks every interface and every address and overwrites netip each time, so the last
     * non-loopback IPv4 address found wins; IPv6 addresses are skipped. On a SocketException the
     * method returns whatever it found before the exception, or the initial default.
     */
    public static String getLocalIP() {
        String netip = "";

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress address = enumIpAddr.nextElement();
                    if (!address.isLoopbackAddress()
                            && address instanceof Inet4Address) {
                        netip = address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return netip;
    }

    public static String getLocalIPAddress() {
        return getLocalIP().replaceAll("", "00$1").replaceAll("", "$1").replace(".", "");
    }

    /**
     * getLine1Number needs phone-state permission; without it a SecurityException is thrown and
     * reaches the caller. A null number is turned into the empty default.
     */
    public static String getPhoneNum(){
        TelephonyManager tm = (TelephonyManager) SDKWrapper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();
        if (TextUtils.isEmpty(phone)){
            phone = "";
        }
        return phone;
    }

    /**
     * Plain form that forwards with isEncrypt set to false.
     */
    public static void sendMsg(final String queryUrl, final Bundle parameters, final RequestListener listener, final ArrayList<String> bakUrls, String... httpMethod) {
        sendMsg(queryUrl, parameters, false, listener, bakUrls, httpMethod);
    }



    public static void sendMsg(final String queryUrl, final Bundle parameters, final boolean isEncrypt, final RequestListener listener, final ArrayList<String> bakUrls, String... httpMethod) {
        // Any httpMethod other than a first element exactly equal to "POST" means GET, including
        // null, an empty array or lowercase "post".
        final boolean isGet = (httpMethod == null || httpMethod.length <= 0 || !httpMethod[0].equals("POST"));
        // parameters must not be null, because this toString call and keySet below would throw.
        SDKLog.d("notice:this request need not encrty parameters!===>" + queryUrl+"===>params===>"+parameters.toString());
        Retrofit retrofitIns = SDKWrapper.getInstance().getRetrofit(isEncrypt,queryUrl);
        Set<String> keys = parameters.keySet();

        final Map<String, String> mapParams = new HashMap<String, String>();
        // Values are read with getString, so any Bundle value that is not a String becomes null in
        // the map.
        for (String key : keys) {
            mapParams.put(key, parameters.getString(key));
        }
        GameUtilService gameUtilService = retrofitIns.create(GameUtilService.class);
        // Both branches run the call on the I/O scheduler and observe on the main thread, so the
        // listener's methods run on the UI thread.
        if (isGet) {
            gameUtilService
                    .sendMsg(queryUrl, mapParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventHandler<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            SDKLog.d("JSON====>" + jsonObject.toString());
                            listener.onComplete(queryUrl, jsonObject.toString());
                        }
                    }, new EventHandler<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The next backup is the one after the URL this request went to, so
                            // each request keeps its own place; the listener hears once none is left.
                            int next = bakUrls == null ? 0 : bakUrls.indexOf(queryUrl) + 1;
                            // Example: with bakUrls [a, b] and queryUrl a, a failure retries b. If
                            // b fails, next is 1+1=2, which is not below size 2, so the listener
                            // is told. A queryUrl not in the list gives -1+1=0, so the retries
                            // start at the first backup.
                            if (bakUrls != null && next < bakUrls.size()) {
                                Util.sendMsg(bakUrls.get(next), parameters, isEncrypt, listener, bakUrls, httpMethod);
                            } else {
                                // Throwables that are not IOExceptions are wrapped, so the
                                // listener's single failure method can carry any error.
                                listener.onIOException(throwable instanceof IOException ? (IOException) throwable : new IOException(throwable));
                            }
                            throwable.printStackTrace();
                        }
                    });
        } else {
            gameUtilService
                    .sendMsgPost(queryUrl, mapParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventHandler<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            SDKLog.d("JSON====>" + jsonObject.toString());
                            listener.onComplete(queryUrl, jsonObject.toString());
                        }
                    }, new EventHandler<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The next backup is the one after the URL this request went to, so
                            // each request keeps its own place; the listener hears once none is left.
                            int next = bakUrls == null ? 0 : bakUrls.indexOf(queryUrl) + 1;
                            if (bakUrls != null && next < bakUrls.size()) {
                                // Passes httpMethod on, so every retry keeps the same verb and
                                // encryption setting as the first request.
                                Util.sendMsg(bakUrls.get(next), parameters, isEncrypt, listener, bakUrls, httpMethod);
                            } else {
                                listener.onIOException(throwable instanceof IOException ? (IOException) throwable : new IOException(throwable));
                            }
                            throwable.printStackTrace();
                        }
                    });
        }

    }


    /**
     * 通过orderID 获取对应订单的内容
     *
     * @param orderID 订单Id
     */
    public static PayEventData.PayData getOrderInfo(String orderID) {
        SDKLog.d("orderId===>"+orderID);
        if (orderlist == null){
            return  null;
        }
        return orderlist.get(orderID);
    }

    /**
     * 保持当前订单的信息
     */
    public static void saveOrderInfo(String orderID, PayEventData.PayData info){
        // Saving again under the same id replaces the earlier data.
        if (orderlist == null){
            orderlist = new HashMap<>();
        }
        orderlist.put(orderID, info);
    }

    /**
     * Uses the shared Gson. Null json gives null, and malformed json makes Gson throw
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, classOfT);
    }


    /**
     * Reads only fields declared on the object's own class, not inherited ones; static fields are
     * included, because getDeclaredFields lists them. Null values are left out, and other values
     * are stored through toString.
     */
    public static HashMap<String, String> toMap(Object ref) {
        HashMap<String, String> result = new HashMap<String, String>();
        Field[] fields = ref.getClass().getDeclaredFields();
        for (Field f : fields) {
            String name = f.getName();
            boolean accessFlag = false;
            try {
                accessFlag = f.isAccessible();
                f.setAccessible(true);
                Object value = f.get(ref);
                if(value != null) {
                    result.put(name, value.toString());
                }
                f.setAccessible(accessFlag);
            } catch (IllegalArgumentException e) {
                SDKLog.e(e.getLocalizedMessage(),e);
            } catch (IllegalAccessException e) {
                SDKLog.e(e.getLocalizedMessage(),e);
            }
        }
        return result;
    }

    public static String formatPhoneNumber(String num){
        if(TextUtils.isEmpty(num))
            return num;
        StringBuilder sb = new StringBuilder(num);
        // Replaces the characters at indices 3 to 6 with four asterisks, so "12345678901" becomes
        // "123****8901". For shorter input the end is clamped to the length, and a string shorter
        // than 3 makes replace throw StringIndexOutOfBoundsException.
        return sb.replace(3,7 ,"****").toString();
    }

    public static void renewAuthorCode(String code){
    }

    public static boolean isTablet(Context c) {
        // Both large and xlarge screen layouts count as tablets, because the size bits are
        // compared with >= LARGE.
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

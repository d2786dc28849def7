// Part of the game-server stand-in (see GameServer), and a billing stand-in: the product catalogue
// and its pay types, orders with the charge data each pay channel needs, order queries and cancels,
// the Alipay H5 pay page, and diamond balances. An order stays unpaid; only a test's own call to
// markPaid marks one paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayApi {
    /** Order status: paid, closed (cancelled), waiting for payment. */
    public static final int PAID = 0, CLOSED = 1, WAITING = 2;
    /** Diamonds a player has before spending any. */
    public static final int START_DIAMONDS = 100;
    /** Where Alipay returns after signing the password-free agreement (the app's scheme). */
    static final String ALIFREE_RETURN = "alritrapay://alifree";

    /** A product, its unit price (yuan, or diamonds for pay type "diamond") and pay types by preference. */
    public static class Product {
        final String id, name;
        final int price;
        final List<String> payTypes;

        Product(String id, String name, int price, String... payTypes) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.payTypes = Arrays.asList(payTypes);
        }
    }

    public static class Order {
        public String id, userId, prodId, prodName, payType, appInfo, appId, clientId, time, errInfo;
        public int count, total, status = WAITING, reason = -1;
    }

    public static final Map<String, Product> products = new ConcurrentHashMap<String, Product>();
    public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** Diamond balances by user id. */
    public static final Map<String, Integer> diamonds = new ConcurrentHashMap<String, Integer>();
    /** Users under the Alipay password-free agreement. */
    private static final Set<String> signed = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);

    /** For tests only: the channel's payment notice for the order reaches the server. */
    public static void markPaid(String orderId) {
        Order o = orders.get(orderId);
        o.status = PAID;
        if ("alifree".equals(o.payType)) {
            signed.add(o.userId);
        }
    }

    static void register() {
        for (Product p : new Product[]{
                new Product("item.h5", "宝箱", 6, "googleplay", "alipaywap"),
                new Product("item.code", "金币礼包", 12, "alicode"),
                new Product("item.free", "月卡", 30, "alifree"),
                new Product("item.union", "至尊礼包", 68, "unionpay"),
                new Product("item.wx", "钻石礼包", 18, "weixin", "alipaywap"),
                new Product("prop.cannon", "黄金炮台", 30, "diamond")}) {
            products.put(p.id, p);
        }
        GameServer.route("/open/v4/pay/getPayType", r -> {
            Product p = products.get(r.get("prodId"));
            if (p == null) {
                return GameServer.error(1, "没有该商品");
            }
            JsonObject result = GameServer.ok();
            result.addProperty("prodId", p.id);
            result.addProperty("prodName", p.name);
            result.addProperty("prodPrice", String.valueOf(p.price * count(r)));
            JsonArray types = new JsonArray();
            for (String t : p.payTypes) {
                JsonObject type = new JsonObject();
                type.addProperty("paytype", t);
                type.addProperty("name", t);
                types.add(type);
            }
            result.add("payTypes", types);
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/pay/getOrderInfo", r -> {
            Product p = products.get(r.get("prodId"));
            if (!GameServer.users.containsKey(r.get("userId"))) {
                return GameServer.error(3, "请先登录");
            }
            if (p == null || !p.payTypes.contains(r.get("payType")) || "diamond".equals(r.get("payType"))) {
                return GameServer.error(1, "该商品不支持此支付方式");
            }
            Order o = new Order();
            o.id = "T" + nextOrder.getAndIncrement();
            o.userId = r.get("userId");
            o.prodId = p.id;
            o.prodName = p.name;
            o.payType = r.get("payType");
            o.appInfo = r.get("prodOrderId");
            o.appId = r.get("appId");
            o.clientId = r.get("clientId");
            o.count = count(r);
            o.total = p.price * o.count;
            o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            orders.put(o.id, o);
            JsonObject result = GameServer.ok();
            result.addProperty("info", "下单成功");
            result.addProperty("platformOrderId", o.id);
            result.addProperty("prodOrderId", o.appInfo);
            result.addProperty("diamondId", p.id);
            result.addProperty("buttonName", p.name);
            result.addProperty("diamondPrice", String.valueOf(o.total));
            result.addProperty("chargeType", o.payType);
            result.addProperty("chargeTotal", String.valueOf(o.total));
            result.add("chargeData", chargeData(o, r));
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/pay/queryOrder", r -> {
            Order o = ownOrder(r);
            if (o == null) {
                return GameServer.error(4, "订单不存在");
            }
            String[] info = {"支付成功", "订单已关闭", "订单处理中"};
            JsonObject result = orderResult(o);
            result.addProperty("info", info[o.status]);
            result.addProperty("content", o.prodName + " x" + o.count);
            result.addProperty("tips", o.status == PAID ? "" : "如已付款，请稍后查看");
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/pay/cancelOrder", r -> {
            Order o = ownOrder(r);
            if (o == null) {
                return GameServer.error(4, "订单不存在");
            }
            if (o.status == PAID) {
                return GameServer.error(5, "订单已支付");
            }
            o.status = CLOSED;
            o.errInfo = r.get("errInfo");
            o.reason = Integer.parseInt(r.get("reason"));
            JsonObject result = orderResult(o);
            result.addProperty("info", "订单已取消");
            return GameServer.reply(result);
        });
        GameServer.route("/open/v4/pay/consumeDiamond", r -> {
            Product p = products.get(r.get("prodId"));
            if (!GameServer.users.containsKey(r.get("userId"))) {
                return GameServer.error(3, "请先登录");
            }
            if (p == null || !p.payTypes.contains("diamond")) {
                return GameServer.error(1, "没有该道具");
            }
            int cost = p.price * count(r);
            int left = diamonds.computeIfAbsent(r.get("userId"), k -> START_DIAMONDS);
            int spent = left < cost ? 0 : cost;
            JsonObject result = GameServer.ok();
            if (spent == 0) {
                result.addProperty("code", 1);
                result.addProperty("info", "钻石不足");
            } else {
                left -= cost;
                diamonds.put(r.get("userId"), left);
                result.addProperty("info", "购买成功");
                result.addProperty("orderId", "D" + nextOrder.getAndIncrement());
            }
            result.addProperty("leftCoin", left);
            result.addProperty("consumeCoin", spent);
            result.addProperty("appInfo", r.get("prodOrderId"));
            result.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            result.addProperty("userId", Long.parseLong(r.get("userId")));
            result.addProperty("prodCount", count(r));
            result.addProperty("clientId", r.get("clientId"));
            result.addProperty("prodPrice", p.price);
            result.addProperty("prodId", p.id);
            result.addProperty("appId", Long.parseLong(r.get("appId")));
            result.addProperty("payType", "diamond");
            return GameServer.reply(result);
        });
        // The H5 page (HTML): a paid order leads to the return address with the trade's success,
        // an unpaid one offers only leaving (the bare return address).
        GameServer.route("/open/v4/pay/alipaywap", r -> {
            Order o = orders.get(r.get("platformOrderId"));
            if (o == null || !o.userId.equals(r.get("userId"))) {
                return GameServer.error(4, "订单不存在");
            }
            String back = "http://www.sdkhost.example/";
            String link = o.status == PAID ? back + "?out_trade_no=" + o.id + "&trade_status=TRADE_SUCCESS" : back;
            return "<html><body><p>" + o.prodName + " " + r.get("prodPrice") + "元</p><a href=\"" + link + "\">"
                    + (o.status == PAID ? "支付完成" : "取消") + "</a></body></html>";
        });
    }

    private static int count(GameServer.Request r) {
        String n = r.get("prodCount");
        return n.matches("\\d+") ? Math.max(1, Integer.parseInt(n)) : 1;
    }

    /** The request's order, when it belongs to the logged-in user the request names. */
    private static Order ownOrder(GameServer.Request r) {
        GameServer.User u = GameServer.authed(r);
        Order o = orders.get(r.get("orderId"));
        return u == null || o == null || !o.userId.equals(u.userId) ? null : o;
    }

    private static JsonObject orderResult(Order o) {
        JsonObject memo = new JsonObject();
        memo.addProperty("orderId", o.id);
        memo.addProperty("leftCoin", String.valueOf(diamonds.getOrDefault(o.userId, START_DIAMONDS)));
        memo.addProperty("appInfo", o.appInfo);
        memo.addProperty("time", o.time);
        memo.addProperty("userId", o.userId);
        memo.addProperty("prodCount", String.valueOf(o.count));
        memo.addProperty("clientId", o.clientId);
        memo.addProperty("prodPrice", String.valueOf(o.total));
        memo.addProperty("prodId", o.prodId);
        memo.addProperty("appId", o.appId);
        memo.addProperty("consumeCoin", "0");
        memo.addProperty("payType", o.payType);
        memo.addProperty("prodName", o.prodName);
        JsonObject result = GameServer.ok();
        result.addProperty("status", o.status);
        result.add("consumemo", memo);
        return result;
    }

    /** What the order's pay channel needs to take the payment. */
    private static JsonObject chargeData(Order o, GameServer.Request r) throws Exception {
        JsonObject data = new JsonObject();
        switch (o.payType) {
            case "unionpay":
                data.addProperty("tn", "tn" + o.id);
                break;
            case "alicode":
                data.addProperty("qrCode", "https://qr.alipay.example/" + o.id);
                break;
            case "alifree":
                data.addProperty("status", signed.contains(o.userId) ? "sign" : "unsign");
                data.addProperty("signUrl", "https://mapi.alipay.example/sign?out_trade_no=" + o.id
                        + "&return_url=" + URLEncoder.encode(ALIFREE_RETURN, "UTF-8"));
                break;
            case "weixin":
                data.addProperty("appid", r.get("wxappId"));
                data.addProperty("partnerid", "1230000109");
                data.addProperty("prepayid", "wx" + o.id);
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder sign = new StringBuilder();
                // The sign is the upper-case hex MD5 of this JSON text, without any merchant key.
                // WeChat Pay instead signs the key=value pairs sorted by name, joins them with
                // "&", and appends the merchant's API key, so a sign worked out by that rule will
                // not equal this one.
                for (byte b : MessageDigest.getInstance("MD5").digest(data.toString().getBytes("UTF-8"))) {
                    sign.append(String.format("%02X", b));
                }
                data.addProperty("sign", sign.toString());
                break;
        }
        return data;
    }
}

// Part of the game-server stand-in (see GameServer): the customer-service servers the views name
// (cs.support.example, cs.feedback-host.example, cs.helpdesk.example). One store of questions
// answers all three: a question sent with the feedback form is in its asker's list, with its
// detail, open to notes until the player ends it (status 99).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceApi {
    /** A player's question and its talk, each line {type "1" player / "2" service, text, time}. */
    public static class Question {
        public String id, uid, appid, type, phone, content, status = "1";
        public long addTime;
        public final List<String[]> lines = new CopyOnWriteArrayList<String[]>();
    }

    /** Questions by id, in the order asked. */
    public static final Map<String, Question> questions = Collections.synchronizedMap(new LinkedHashMap<String, Question>());
    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void register() {
        for (String host : new String[]{"cs.support.example", "cs.feedback-host.example", "cs.helpdesk.example"}) {
            GameServer.route(host + "/api/getData", ServiceApi::ask);
            GameServer.route(host + "/api/userList", ServiceApi::list);
            GameServer.route(host + "/api/userDetail", r -> detail(questions.get(r.get("id"))));
            GameServer.route(host + "/api/userComment", ServiceApi::comment);
            GameServer.route(host + "/api/endQuestion", ServiceApi::end);
        }
    }

    private static String ask(GameServer.Request r) {
        if (r.get("userid").isEmpty() || r.get("content").isEmpty() || !r.get("phone").startsWith("1")) {
            return ret("-1", "userid, content and a mobile phone are needed");
        }
        Question q = new Question();
        q.id = String.valueOf(nextId.getAndIncrement());
        q.uid = r.get("userid");
        q.appid = r.get("gameid");
        q.type = r.get("type");
        q.phone = r.get("phone");
        q.content = r.get("content");
        q.addTime = System.currentTimeMillis() / 1000;
        questions.put(q.id, q);
        return ret("1", "ok");
    }

    private static String list(GameServer.Request r) {
        JsonArray data = new JsonArray();
        for (Question q : questions.values().toArray(new Question[0])) {
            if (q.uid.equals(r.get("uid")) && q.appid.equals(r.get("appid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", q.id);
                o.addProperty("DealId", "");
                o.addProperty("status", q.status);
                o.addProperty("Title", q.type);
                o.addProperty("Content", q.content);
                o.addProperty("AddTime", String.valueOf(q.addTime));
                data.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("retmsg", "ok");
        root.addProperty("retcode", 1);
        root.add("data", data);
        return root.toString();
    }

    /** The question's talk, one entry a line (one blank line while there is none). */
    private static String detail(Question q) {
        if (q == null) {
            return ret("-1", "no such question");
        }
        JsonArray data = new JsonArray();
        int n = Math.max(1, q.lines.size());
        for (int i = 0; i < n; i++) {
            String[] line = i < q.lines.size() ? q.lines.get(i) : new String[]{"", "", ""};
            JsonObject o = new JsonObject();
            o.addProperty("qcontent", q.content);
            o.addProperty("Id", q.id);
            o.addProperty("type", line[0]);
            o.addProperty("lcontent", line[1]);
            o.addProperty("ActionTime", line[2]);
            data.add(o);
        }
        JsonObject root = new JsonObject();
        root.addProperty("retcode", "1");
        root.add("data", data);
        return root.toString();
    }

    private static String comment(GameServer.Request r) {
        Question q = questions.get(r.get("qid"));
        if (q == null || "99".equals(q.status) || r.get("content").isEmpty()) {
            return ret("-1", "no open question " + r.get("qid"));
        }
        q.lines.add(new String[]{"1", r.get("content"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())});
        q.status = "4";
        return detail(q);
    }

    private static String end(GameServer.Request r) {
        Question q = questions.get(r.get("qid"));
        if (q == null || !q.uid.equals(r.get("uid")) || "99".equals(q.status)) {
            return ret("-1", "no open question " + r.get("qid") + " of " + r.get("uid"));
        }
        q.status = "99";
        return ret("1", "ok");
    }

    private static String ret(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", code);
        o.addProperty("retmsg", msg);
        return o.toString();
    }
}

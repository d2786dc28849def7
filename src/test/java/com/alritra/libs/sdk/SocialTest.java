package com.alritra.libs.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import standin.GameServer;
import standin.SocialApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends, nearby players, contacts, rank and complaints, with a second user on another device. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /** Another device's user: logs in and acts by plain requests to the server. */
    static class Other {
        final String id;
        final String auth;

        Other(String device) throws Exception {
            // Logging in by device id gives a second user, whose id and authorCode then go with
            // every later request.
            JSONObject r = get("open/v4/user/loginByDevice?deviceId=" + device).getJSONObject("result");
            id = r.getString("userId");
            auth = r.getString("authorCode");
        }

        JSONObject call(String path, String... pairs) throws Exception {
            // Pairs are key and value in turn, so there must be an even number of them; only the
            // values are URL-encoded.
            StringBuilder q = new StringBuilder(path + "?userId=" + id + "&authorCode=" + auth);
            for (int i = 0; i < pairs.length; i += 2) {
                q.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            return get(q.toString());
        }

        static JSONObject get(String pathAndQuery) throws Exception {
            // A GET on the local game server; the body must be a JSON object.
            try (InputStream in = new URL("http://127.0.0.1:" + GameServer.PORT + "/" + pathAndQuery).openStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /** The device's address book: a player's mobile, written with spaces, and a number that does not play. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The spaced number must still match the player with 13900000002; the second number
            // belongs to no player and is invited as a contact.
            rows.addRow(new Object[]{"139 0000 0002"});
            rows.addRow(new Object[]{"13700000001"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String login() throws Exception {
        Game.start();
        return String.valueOf(Game.call(ProfileTest.LOGIN, "login_success_ret").getInt("userId"));
    }

    static String ids(JSONArray data) throws Exception {
        // Ids are joined by single spaces; an empty array gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            s.append(data.getJSONObject(i).getString("userId")).append(' ');
        }
        return s.toString().trim();
    }

    static JSONArray friends() throws Exception {
        return Game.call("{\"cmd\":\"getFriendList\"}", "get_friend_list_success_ret").getJSONArray("data");
    }

    static JSONArray requests() throws Exception {
        return Game.call("{\"cmd\":\"getReqFriendList\"}", "get_friend_req_list_success_ret").getJSONArray("data");
    }

    @Test
    public void friendsAndRequests() throws Exception {
        String me = login();
        Other a = new Other("friend-a");
        Other b = new Other("friend-b");
        // 999999 names no existing user.
        JSONObject none = Game.call("{\"cmd\":\"addFriend\",\"friendId\":\"999999\"}", "add_friend_failed_ret");
        assertEquals("用户不存在", none.getString("errorInfo"));

        // Adding lists the friend on my side at once and leaves a request on theirs.
        Game.call("{\"cmd\":\"addFriend\",\"friendId\":\"" + a.id + "\"}", "add_friend_success_ret");
        assertEquals(a.id, ids(friends()));
        assertEquals(me, ids(a.call("open/v4/friend/requests").getJSONObject("result").getJSONArray("data")));
        Game.call("{\"cmd\":\"deleteFriend\",\"friendId\":\"" + a.id + "\"}", "delete_friend_success_ret");
        assertEquals("", ids(friends()));
        // Deleting a second time fails because the two are no longer friends.
        JSONObject notFriend = Game.call("{\"cmd\":\"deleteFriend\",\"friendId\":\"" + a.id + "\"}", "delete_friend_failed_ret");
        assertEquals("不是好友", notFriend.getString("errorInfo"));

        // b asks through the server. Agreeing makes the friendship show on both sides and clears
        // the request, so agreeing again fails.
        b.call("open/v4/friend/add", "friendId", me);
        assertEquals(b.id, ids(requests()));
        String verify = "{\"cmd\":\"sendFriendReqVerify\",\"friendId\":\"" + b.id + "\",\"isAgree\":1}";
        Game.call(verify, "send_friend_request_verify_success_ret");
        assertEquals(b.id, ids(friends()));
        assertEquals(me, ids(b.call("open/v4/friend/list").getJSONObject("result").getJSONArray("data")));
        assertEquals("", ids(requests()));
        JSONObject again = Game.call(verify, "send_friend_request_verify_failed_ret");
        assertEquals("没有该好友请求", again.getString("errorInfo"));
    }

    @Test
    public void nearbyContactsRankInvitesAndComplaints() throws Exception {
        String me = login();
        Other near = new Other("nearby-a");
        Other far = new Other("nearby-b");
        // Nearby players can only be listed after this device has reported its position.
        JSONObject unplaced = Game.call("{\"cmd\":\"getNearbyPlayer\"}", "get_nearby_player_failed_ret");
        assertEquals("请先上报位置", unplaced.getString("errorInfo"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // reportLBS sends this last known GPS position of the device.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        near.call("open/v4/user/reportLbs", "lat", "30.26", "lng", "120.16");
        // 35.0 is 4.75° north, about 528 km away, so this user falls outside the nearby list.
        far.call("open/v4/user/reportLbs", "lat", "35.0", "lng", "120.16");
        // Requests served before the command are skipped, so only a report sent after it can end
        // the wait.
        int served = GameServer.served.size();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"reportLBS\"}");
        Game.until(() -> GameServer.served.subList(served, GameServer.served.size()).stream().anyMatch(s -> s.contains("lat=30.25")));
        JSONArray nearby = Game.call("{\"cmd\":\"getNearbyPlayer\"}", "get_nearby_player_success_ret").getJSONArray("data");
        assertEquals(near.id, ids(nearby));
        // 0.01° of latitude is about 1112 m (111.2 km per degree), with ±5 m allowed.
        assertEquals(1112, nearby.getJSONObject(0).getLong("distance"), 5);

        // contacts: the players whose phone number is in the device's address book
        near.call("open/v4/user/setUserInfo", "phoneNumber", "13900000002");
        far.call("open/v4/user/setUserInfo", "phoneNumber", "13900000003");
        // Registered under the contacts authority so that the SDK's address book query reaches
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        JSONObject contacts = Game.call("{\"cmd\":\"postFriendContact\"}", "get_contact_list_success_ret");
        assertEquals(near.id, ids(contacts.getJSONArray("data")));
        assertEquals("13900000002", contacts.getJSONArray("data").getJSONObject(0).getString("phonenumber"));
        // The SMS text carries my user id.
        assertTrue(contacts.getString("sms").contains(me));
        Game.call("{\"cmd\":\"inviteFriendContact\"}", "get_contact_list_success_ret");
        FrameworkHelper.callSDKFunction("{\"cmd\":\"inviteFriend\"}");
        Game.until(() -> SocialApi.invitations.contains(me + " friend"));
        // The contact invite comes before the friend invite. Only invitations from this user are
        // compared, since the list can hold other users' entries.
        assertEquals(Arrays.asList(me + " contact 13700000001", me + " friend"),
                SocialApi.invitations.stream().filter(i -> i.startsWith(me + " ")).collect(Collectors.toList()));

        Map<String, Integer> weekly = new HashMap<>();
        weekly.put(me, 50);
        weekly.put(near.id, 80);
        weekly.put(far.id, 30);
        SocialApi.scores.put("weekly", weekly);
        // With topCount 2, the scores 80, 50 and 30 keep near and me; ranks count from 1, so
        // myRank is 2.
        JSONObject rank = Game.call("{\"cmd\":\"getRank\",\"type\":\"all\",\"rankName\":\"weekly\",\"topCount\":2}",
                "get_rank_list_success_ret").getJSONObject("data");
        assertEquals(near.id + " " + me, ids(rank.getJSONArray("list")));
        assertEquals(2, rank.getInt("myRank"));
        // A board with no scores set is unknown.
        JSONObject noRank = Game.call("{\"cmd\":\"getRank\",\"type\":\"all\",\"rankName\":\"daily\",\"topCount\":2}",
                "get_rank_list_failed_ret");
        assertEquals("没有该排行榜", noRank.getString("errorInfo"));

        JSONObject done = Game.call("{\"cmd\":\"complain_the_other_user\",\"userId\":\"" + far.id + "\",\"type\":\"2\"}",
                "complain_the_other_user_succ");
        assertEquals(far.id, done.getString("reportUserId"));
        // The first recorded complaint is taken to be this one.
        Map<String, String> complaint = SocialApi.complaints.get(0);
        assertEquals(me + " " + far.id + " 2", complaint.get("userId") + " " + complaint.get("reportUserId") + " " + complaint.get("type"));
        JSONObject unknown = Game.call("{\"cmd\":\"complain_the_other_user\",\"userId\":\"999999\",\"type\":\"2\"}",
                "complain_the_other_user_fail");
        // A complaint about an unknown user still echoes the id that was given.
        assertEquals("999999", unknown.getString("reportUserId"));
        assertEquals("被投诉的用户不存在", unknown.getString("info"));
    }
}

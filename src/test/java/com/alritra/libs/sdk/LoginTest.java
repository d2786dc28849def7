package com.alritra.libs.sdk;

import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void guestLoginTwiceIsTheSameUser() throws Exception {
        Game.start();
        JSONObject first = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        assertTrue(first.getInt("userId") > 0);
        JSONObject again = Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        assertEquals(first.getInt("userId"), again.getInt("userId"));
    }
}

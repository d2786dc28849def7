package com.alritra.gamesdk.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alritra.gamesdk.view.BBS.BBSContainer;
import com.alritra.gamesdk.view.BBS.BBSTabsView;
import com.alritra.gamesdk.view.BBS.CardAskQuestionView;
import com.alritra.gamesdk.view.BBS.QuestionInfoView;
import com.alritra.gamesdk.view.BBS.QuestionListView;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

import static com.alritra.gamesdk.view.ServiceScreensTest.find;
import static com.alritra.gamesdk.view.ServiceScreensTest.listOf;
import static com.alritra.gamesdk.view.ServiceScreensTest.row;
import static com.alritra.gamesdk.view.ServiceScreensTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The BBS panel that the game's showCustomerService lays over its own activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class BBSPanelTest {
    @Test
    public void panelTakesFeedbackSwitchesTabsAndReportsBack() throws Exception {
        // The panel is laid over the game's own activity, so it is searched for under that window
        // and not in a new one.
        View game = Game.start().getWindow().getDecorView();
        Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        // Taken before the panel opens, so only the cancel sent when it closes is counted.
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction("{\"cmd\":\"showCustomerService\"}");
        Game.idle();
        BBSContainer panel = find(game, BBSContainer.class).get(0);
        // Tab order on this panel: 0 is the card form, 2 shows the replies (tab 1).
        BBSTabsView tabs = find(panel, BBSTabsView.class).get(0);

        // tab 1, the replies, when their server fails: the header and a message
        GameServer.down.add("cs.helpdesk.example/api/userList");
        ((ViewGroup) tabs).getChildAt(2).performClick();
        // A count of 1 means only the header row; the toast shows after the next idle.
        assertEquals(1, listOf(panel, QuestionListView.class).getAdapter().getCount());
        Game.idle();
        assertEquals("网络异常,请稍后重试!", ShadowToast.getTextOfLatestToast());
        // down is shared static state; clearing it lets every later request reach the server.
        GameServer.down.clear();
        ((ViewGroup) tabs).getChildAt(0).performClick();

        // tab 0, the card form: a phone not starting with 1 stays here, a good one is sent
        CardAskQuestionView form = find(panel, CardAskQuestionView.class).get(0);
        int served = GameServer.served.size();
        // A refused phone puts an error on its field and sends nothing, so served stays the same.
        assertNull(submit(form, "23800000000", "充值没到账"));
        assertEquals(served, GameServer.served.size());
        assertEquals("提交成功", submit(form, "13800000000", "充值没到账"));

        // the dialog turned the panel to tab 1, the replies, where the question is
        ListView list = listOf(panel, QuestionListView.class);
        // Row 0 is the header, so the new question is row 1, still waiting to be accepted.
        assertTrue(row(list, 1).startsWith("充值没到账 未受理 20"));
        list.performItemClick(null, 1, 1);
        // The detail loads asynchronously. Waiting until a single detail and a single list are
        // left shows that it has replaced the question list.
        Game.until(() -> find(panel, QuestionInfoView.class).size() == 1
                && find(panel, ListView.class).size() == 1);

        ((ViewGroup) tabs).getChildAt(0).performClick();
        // Going back to the form removes the open detail.
        assertEquals(1, find(panel, CardAskQuestionView.class).size());
        assertTrue(find(panel, QuestionInfoView.class).isEmpty());

        // the back button at the top of the menu column
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        // Closing takes the panel off the game's window and sends show_bbs_cancel_ret to the game.
        assertTrue(find(game, BBSContainer.class).isEmpty());
        Game.answer("show_bbs_cancel_ret", seen);
    }
}

package com.alritra.gamesdk.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alritra.gamecenter.android.thirdSDK.GameService;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.view.ddzService.DdzCardAskQuestionView;
import com.alritra.gamesdk.view.ddzService.DdzQuestionInfoView;
import com.alritra.gamesdk.view.ddzService.DdzQuestionListView;
import com.alritra.gamesdk.view.ddzService.DdzServiceContainer;
import com.alritra.gamesdk.view.ddzService.DdzServiceTabsView;
import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Ddz customer-service screen, opened by the game's showForum. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ServiceScreensTest {
    /**
     * openForum checks that the starting intent carries this exact URL, and the test checks that
     * the page loaded it unchanged.
     */
    static final String FORUM = "http://help.example/hall/forum.html?game=7";

    @Test
    public void forumOpensOnItsUrlAndBackTellsTheGame() throws Exception {
        Game.start();
        int seen = UnityPlayer.messages.size();
        AlriTraMainActivity screen = openForum();
        WebView page = find(screen.getWindow().getDecorView(), WebView.class).get(0);
        // The first web view in the screen's window is the forum page.
        assertEquals(FORUM, shadowOf(page).getLastLoadedUrl());

        // the page's prompt: typed keys reach its field, a touch outside cancels it
        JsPromptResult result = ShadowJsPromptResult.newInstance();
        // Called as the page would call it for window.prompt; the dialog appears only after the
        // next idle.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, FORUM, "昵称", "ab", result);
        Game.idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(prompt.getWindow().getDecorView(), EditText.class).get(0);
        field.requestFocus();
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
        // Where the cursor starts in "ab" isn't fixed, so a key typed at either end passes.
        assertTrue(field.getText().toString().matches("cab|abc"));
        prompt.cancel();
        Game.idle();
        // Cancelling the dialog has to cancel the JS result too, or the page's prompt call never
        // returns.
        assertTrue(shadowOf(result).wasCancelled());

        DdzServiceContainer c = find(screen.getWindow().getDecorView(), DdzServiceContainer.class).get(0);
        ((ViewGroup) c.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // Leaving with the screen's back button finishes the activity and tells the game
        // show_bbs_cancel_ret.
        Game.answer("show_bbs_cancel_ret", seen);

        AlriTraMainActivity again = openForum();
        // Taken after the second screen opens, so only the answer to the system back key counts.
        seen = UnityPlayer.messages.size();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        Game.answer("show_bbs_cancel_ret", seen);
    }

    @Test
    public void questionAskedIsListedOpenedNotedAndEnded() throws Exception {
        Game.start();
        Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        View root = openForum().getWindow().getDecorView();
        DdzServiceTabsView tabs = find(root, DdzServiceTabsView.class).get(0);

        // On this screen the form is tab 1 and the replies are tab 2, one later than on the BBS
        // panel.
        tabs.getChildAt(1).performClick();
        DdzCardAskQuestionView form = find(root, DdzCardAskQuestionView.class).get(0);
        assertEquals("提交成功", submit(form, "13800000000", "牌桌卡住了"));

        tabs.getChildAt(2).performClick();
        ListView list = listOf(root, DdzQuestionListView.class);
        assertTrue(row(list, 1).startsWith("牌桌卡住了 未受理 20"));
        list.performItemClick(null, 1, 1);

        DdzQuestionInfoView info = find(root, DdzQuestionInfoView.class).get(0);
        // The detail's buttons arrive with its answer: 11 opens the note field and 10 ends the
        // question.
        Game.until(() -> info.findViewById(11) != null);
        info.findViewById(11).performClick();
        List<EditText> note = find(root, EditText.class);
        note.get(0).setText("第三局也是");
        // The first button on the screen sends the note.
        find(root, Button.class).get(0).performClick();
        // After a note the detail reloads; one detail with one list means it is back.
        Game.until(() -> find(root, DdzQuestionInfoView.class).size() == 1
                && find(root, ListView.class).size() == 1);
        ListView talk = find(root, ListView.class).get(0);
        // The conversation's first row is the user's question with the time it was accepted, and
        // the note is added to it.
        assertTrue(row(talk, 0).startsWith("用户问题 受理时间:"));
        assertTrue(row(talk, 0).contains("第三局也是"));

        find(root, DdzQuestionInfoView.class).get(0).findViewById(10).performClick();
        assertEquals("感谢您对乐玩客服的支持", dialogMessage());
        okDialog();

        // a new screen (the reply panel is shared) lists it as ended and offers no more buttons
        ((ViewGroup) find(root, DdzServiceContainer.class).get(0).getChildAt(0)).getChildAt(0).performClick();
        AlriTraMainActivity last = openForum();
        View again = last.getWindow().getDecorView();
        // Opened again from scratch so the list is fetched anew and not kept from the first
        // screen.
        find(again, DdzServiceTabsView.class).get(0).getChildAt(2).performClick();
        ListView ended = listOf(again, DdzQuestionListView.class);
        assertTrue(row(ended, 1).startsWith("牌桌卡住了 已完结"));
        ended.performItemClick(null, 1, 1);
        // An ended question shows two buttons, and the first is disabled.
        Game.until(() -> find(again, Button.class).size() == 2);
        assertFalse(find(again, Button.class).get(0).isEnabled());

        last.onBackPressed();

        for (String s : GameServer.served) {
            assertTrue(s, !s.startsWith("cs.") || s.endsWith(" tls"));
        }
    }

    @Test
    public void failedRequestsAreShown() throws Exception {
        Game.start();
        Game.call("{\"cmd\":\"loginByType\",\"loginType\":\"tyGuest\"}", "login_success_ret");
        AlriTraMainActivity screen = openForum();
        View root = screen.getWindow().getDecorView();
        DdzServiceTabsView tabs = find(root, DdzServiceTabsView.class).get(0);
        tabs.getChildAt(1).performClick();
        DdzCardAskQuestionView form = find(root, DdzCardAskQuestionView.class).get(0);
        // Only the feedback host is down, so the form answers 提交失败; the same question sent again
        // after clear succeeds.
        GameServer.down.add("cs.feedback-host.example/api/getData");
        assertEquals("提交失败", submit(form, "13800000000", "掉线了"));
        GameServer.down.clear();
        assertEquals("提交成功", submit(form, "13800000000", "掉线了"));

        // the list: its header and a message
        GameServer.down.add("cs.support.example/api/userList");
        tabs.getChildAt(2).performClick();
        // One row is the header alone, with the failure shown afterwards as a toast.
        assertEquals(1, listOf(root, DdzQuestionListView.class).getAdapter().getCount());
        Game.idle();
        assertEquals("网络异常,请稍后重试!", ShadowToast.getTextOfLatestToast());
        GameServer.down.clear();

        // the detail, its end and its note each say so, and the detail of an unknown question too
        GameServer.down.add("cs.support.example/api/userDetail");
        // Clicking the tab again reloads the list from a server that is working again.
        tabs.getChildAt(2).performClick();
        listOf(root, DdzQuestionListView.class).performItemClick(null, 1, 1);
        assertEquals("网络异常,请稍后重试!", dialogMessage());
        okDialog();
        GameServer.down.clear();
        // Still down when the note is tried below, so both requests fail in this part.
        GameServer.down.add("cs.support.example/api/endQuestion");
        openedQuestion(root).findViewById(10).performClick();
        assertEquals("网络异常,请稍后重试!", dialogMessage());
        okDialog();
        GameServer.down.add("cs.feedback-host.example/api/userComment");
        openedQuestion(root).findViewById(11).performClick();
        find(root, EditText.class).get(0).setText("还是不行");
        find(root, Button.class).get(0).performClick();
        // A failed note is shown as a toast, not as a dialog.
        Game.until(() -> "网络异常,补填信息未发送".equals(ShadowToast.getTextOfLatestToast()));
        GameServer.down.clear();
        new DdzQuestionInfoView(screen, "0");
        assertEquals("服务端延迟,请稍后重试!", dialogMessage());
        okDialog();
        screen.onBackPressed();
    }

    /** The detail of the listed question, once its buttons are there. */
    private static View openedQuestion(View root) throws Exception {
        // Position 1 is the first question; 0 is the header.
        listOf(root, DdzQuestionListView.class).performItemClick(null, 1, 1);
        DdzQuestionInfoView info = find(root, DdzQuestionInfoView.class).get(0);
        Game.until(() -> info.findViewById(11) != null);
        return info;
    }

    // ---- helpers shared with BBSPanelTest ----

    static AlriTraMainActivity openForum() throws Exception {
        FrameworkHelper.callSDKFunction("{\"cmd\":\"showForum\",\"url\":\"" + FORUM + "\"}");
        Game.idle();
        // Robolectric records started activities without running them, so the screen is built from
        // the intent the SDK sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FORUM, next.getStringExtra(GameService.SERVICE_URL));
        AlriTraMainActivity a = Robolectric.buildActivity(AlriTraMainActivity.class, next).setup().get();
        Game.idle();
        return a;
    }

    /** Fills the card form and sends it; the message of the dialog that answers, or null. */
    static String submit(View form, String phone, String content) throws Exception {
        List<EditText> fields = find(form, EditText.class);
        fields.get(0).setText(content);
        fields.get(1).setText(phone);
        // Clears any earlier error, so an error after the click can only come from this click.
        fields.get(1).setError(null);
        int sent = GameServer.served.size();
        find(form, Button.class).get(0).performClick();
        // A refused field sends nothing and shows no dialog, so the helper returns at once instead
        // of waiting.
        if (fields.get(1).getError() != null) {
            return null;
        }
        // Needs both a new request and a dialog that is showing, so the dialog of an earlier click
        // doesn't count.
        Game.until(() -> GameServer.served.size() > sent && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        String msg = dialogMessage();
        okDialog();
        return msg;
    }

    static String dialogMessage() throws Exception {
        // Waits, because the dialog comes with the server's answer.
        Game.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();
    }

    /** The list inside the newest view of that type, once its answer has filled it. */
    static ListView listOf(View root, Class<? extends View> type) throws Exception {
        // The adapter is set only when the answer arrives, so a list with an adapter has its rows
        // filled.
        Game.until(() -> {
            List<? extends View> v = find(root, type);
            return !v.isEmpty() && find(v.get(0), ListView.class).get(0).getAdapter() != null;
        });
        return find(find(root, type).get(0), ListView.class).get(0);
    }

    /** The texts a list row shows, joined by spaces. */
    static String row(ListView list, int position) {
        StringBuilder s = new StringBuilder();
        // A fresh row with no convertView reads the adapter's data, not what is on screen.
        for (TextView t : find(list.getAdapter().getView(position, null, list), TextView.class)) {
            s.append(s.length() == 0 ? "" : " ").append(t.getText());
        }
        return s.toString();
    }

    /** Every attached view of the type under root, in drawing order. */
    static <T> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth first, each view ahead of its children; root itself counts when it matches.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}

/*
 * Drives the app through login and payment while the test's own HTTP server gives the SDK server's
 * answers from a queue per label. Each test queues answers and sends script commands through
 * host.send. It then checks toasts, the latest dialog and its buttons, started activities, and the
 * tagged results posted back to the script. A queue gives its entries in turn and then repeats its
 * last one, so a test can script a first failure followed by a later success.
 */
package com.s.plugin.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import java.io.File;
import java.util.Arrays;

import launcher.AppRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login verification and order branches, each decided by the SDK server's answer. */
public class ServerAnswersTest extends AppRun {
    /**
     * Leaves data open, so a caller can add fields inside it, as the activation answers do, before
     * closing data and the top level with "}}".
     */
    private static final String USER = "\"data\":{\"uid\":\"5\",\"puid\":\"p5\",\"pfid\":2,\"token\":\"t\"";
    private static final String OK = "{\"code\":0," + USER + "}}";
    /**
     * The placeholders are, in order: is_update_by_self, open_type, updateurl and isforce. The
     * message "a|b" reaches the script as "a\nb".
     */
    private static final String UPDATE = "{\"code\":30002,\"title\":\"更新\",\"message\":\"a|b\",\"is_update_by_self\":%d,"
            + "\"open_type\":%d,\"vcode\":2,\"vname\":\"2.0\",\"updateurl\":\"%s\",\"isforce\":%d," + USER + "}}";

    /**
     * Launches, lets init settle, points the SDK at the own server, queues the login answers, and
     * then sends cmd 4 to log in.
     */
    private void login(String... loginAnswers) throws Exception {
        launch();
        host.settle();
        serveOwn();
        answer("login", loginAnswers);
        host.send("{\"cmd\":4}");
    }

    private Intent started() {
        return shadowOf(host.controller.get()).getNextStartedActivity();
    }

    @Test
    public void tokenTimeoutReLoginsOnceThenToasts() throws Exception {
        String timeout = "{\"code\":30000}";
        // The first timeout triggers one re-login and the second ends in the toast, with no login
        // tag. The OK is left as the last queued answer for the next cmd 4.
        login(timeout, timeout, OK);
        assertEquals(Arrays.asList("login", "login"), asked);
        assertEquals("登录验证token超时，请检查网络连接或重启游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(1), tags());
        host.send("{\"cmd\":4}");
        assertEquals("5", result(3).getString("userId"));
    }

    @Test
    public void loginLimitDialogThenTag4() throws Exception {
        // Code 30001 shows the server's message in a dialog, and pressing its button posts tag 4
        // carrying the code.
        login("{\"code\":30001,\"title\":\"限制\",\"message\":\"禁止登录\"}");
        assertEquals("禁止登录", message(dialog()));
        assertEquals("我知道了", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("30001", result(4).getString("code"));
    }

    @Test
    public void newVersionGoesToGameOrBrowserOrIsCancelled() throws Exception {
        // There are three answers for three logins. The first is a forced update opened by the
        // game: its negative button is hidden and it gives tag 12. The second is unforced and
        // opens the URL in a browser. The third repeats the second and is cancelled, so login goes
        // on to tag 3.
        login(String.format(UPDATE, 0, 0, "http://u/", 1), String.format(UPDATE, 1, 0, "http://u/", 0),
                String.format(UPDATE, 1, 0, "http://u/", 0));
        assertEquals("立即更新", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2.0", result(12).getString("versionName"));
        assertEquals("a\nb", result(12).getString("content"));
        host.send("{\"cmd\":4}");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://u/", started().getDataString());
        host.send("{\"cmd\":4}");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("5", result(3).getString("userId"));
    }

    @Test
    public void newVersionDownloadsApkInApp() throws Exception {
        launch();
        host.settle();
        serveOwn();
        // With is_update_by_self 1 and open_type 1, the app fetches the APK from the own server,
        // which answers the path u.apk with the three bytes "APK".
        answer("login", String.format(UPDATE, 1, 1, ownUrl() + "u.apk", 1));
        answer("u.apk", "APK");
        host.send("{\"cmd\":4}");
        click(DialogInterface.BUTTON_POSITIVE);
        Intent install = null;
        // Polls up to 200 times, 10 ms apart (about 2 s), settling each round, until an activity
        // has been started.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(10);
            host.settle();
            install = started();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().endsWith("SDownload/bdzg_update.apk") && apk.length() == 3);
    }

    @Test
    public void activationCodeIsAskedAndChecked() throws Exception {
        login("{\"code\":0," + USER + ",\"activate\":{\"status\":1,\"title\":\"激活\",\"message\":\"输入激活码\","
                + "\"ok_btn_text\":\"激活\",\"cancel_btn_text\":\"退出\",\"url\":\"http://act/\"}}}");
        assertEquals("输入激活码", message(dialog()));
        // Empty input gives a toast and leaves the dialog showing.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("激活码输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // The first check says the code is invalid and the second accepts it. The input field is
        // the dialog's own view.
        answer("activate", "{\"code\":1,\"message\":\"激活码无效\"}", "{\"code\":0}");
        AlertDialog first = dialog();
        ((EditText) shadowOf(first).getView()).setText("BAD");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        // After a rejected code a new dialog takes the old one's place, so it is fetched again
        // before typing.
        assertTrue(dialog() != first);
        ((EditText) shadowOf(dialog()).getView()).setText("GOOD");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", result(3).getString("userId"));
    }

    @Test
    public void activationCancelledOpensUrlAndExits() throws Exception {
        // This activate block has no button texts. The negative button opens its url, and tag 9
        // follows init's tag 1 with no login tag.
        login("{\"code\":0," + USER + ",\"activate\":{\"status\":1,\"title\":\"激活\",\"message\":\"m\",\"url\":\"http://act/\"}}}");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://act/", started().getDataString());
        assertEquals(Arrays.asList(1, 9), tags());
    }

    @Test
    public void networkFailureOffersOneRetryAndOtherCodesShowDialog() throws Exception {
        // An answer of "500" makes the server reply with HTTP 500. The first failure offers 重试,
        // and when that retry fails too it ends in tag 4 with code 500.
        login("500", "500");
        assertEquals("重试", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("500", result(4).getString("code"));
        answer("login", "500", OK);
        host.send("{\"cmd\":4}");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", result(3).getString("userId"));
        // Any other non-zero code shows the server's message, and its button posts tag 4 with that
        // message.
        answer("login", "{\"code\":1,\"title\":\"提示\",\"message\":\"账号已封\"}");
        host.send("{\"cmd\":4}");
        assertEquals("账号已封", message(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("账号已封", result(4).getString("message"));
        assertEquals(Arrays.asList(1, 4, 3, 4), tags());
    }

    @Test
    public void orderFailuresAndWebPay() throws Exception {
        login(OK);
        host.send(String.format(ROLE, 0));
        // Four order answers serve four pays in turn: a failure dialog, HTTP 500, recharge closed,
        // and web pay.
        answer("order", "{\"code\":1,\"title\":\"下单\",\"message\":\"失败\"}", "500",
                "{\"code\":30010,\"title\":\"充值\"}",
                "{\"code\":0,\"data\":{\"orderno\":\"o1\",\"sid\":\"1\",\"sdk\":{\"use_web_pay\":1,\"web_pay_url\":\"http://pay/\"}}}");
        host.send(String.format(PAY, "6", 0));
        assertEquals("失败", message(dialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        // Closing the failure dialog posts no tag 8.
        assertNull(result(8));
        host.send(String.format(PAY, "6", 0));
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        host.send(String.format(PAY, "6", 0));
        assertEquals("继续游戏", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("30010", result(8).getString("code"));
        // This message is the app's own text, because the answer carried only a title.
        assertEquals("充值关闭", result(8).getString("message"));
        host.send(String.format(PAY, "6", 0));
        // Web pay shows a dialog whose content holds a WebView loading web_pay_url, and the
        // channel's pay is not called.
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://pay/", shadowOf(web).getLastLoadedUrl());
        assertTrue(SFOnlineHelper.calls.toString().indexOf("pay ") < 0);
    }
}

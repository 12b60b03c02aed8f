/*
 * Drives the bridge between the game script and the SDK. Each test launches the activity through
 * AppHost and sends JSON commands carrying a cmd number. It then checks the tagged replies in
 * host.engine.toScript, the calls recorded by SFOnlineHelper, the requests the SDK server
 * received, and the loading views. Several tests rely on init answering only after host.settle,
 * and on a login asked earlier running once init is done.
 */
package org.egret.java.android_prj2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.flamingo.sdk.access.GPApiFactory;
import com.sy.framework.SYSDK;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import launcher.AppRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game bridge's commands and callbacks, through the app as the start runs it. */
public class GameBridgeTest extends AppRun {

    private String server() {
        // One line per request the SDK server got: the path, then its parameters.
        return String.join("\n", host.server.received);
    }

    private List<String> channel() {
        return SFOnlineHelper.calls;
    }

    @Test
    public void launchShowsLoadingRunsZipAndInitsSdk() throws Exception {
        launch();
        android_prj2 app = host.controller.get();
        assertTrue(app.findViewById(R.id.textView).isShown());
        // The engine gets an empty loader URL, and its update URL is the path of the published zip
        // under egret/local.
        assertEquals("", host.engine.options.get("egret.runtime.loaderUrl"));
        File zip = new File((String) host.engine.options.get("egret.runtime.updateUrl"));
        assertTrue(zip.isFile() && zip.getPath().endsWith("egret/local/" + android_prj2.EGRET_PUBLISH_ZIP));
        ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
        // The engine view is the content's first child, and the loading text shares its window.
        assertEquals(host.engine.game_engine_get_view(), content.getChildAt(0));
        assertEquals(app.findViewById(R.id.textView).getRootView(), content.getRootView());
        assertEquals("100%", ((TextView) app.findViewById(R.id.textView)).getText().toString());
        // Init's answer is posted with a delay, so nothing reaches the script before settle.
        assertTrue(tags().isEmpty());
        host.settle();
        // Exactly one message arrives: init's tag 1 with an empty result.
        assertEquals(Arrays.asList("sendToJS {\"cmd\":1,\"result\":\"\"}"), host.engine.toScript);
        assertTrue(server().contains("/bdzg/init/chuyou {app_identifier=com.solrebex.bdzg.cyqq"));
    }

    @Test
    public void hotUpdateFailureLeavesTipAndNoGame() throws Exception {
        launch();
        android_prj2 app = host.controller.get();
        // A plain file already at egret/taken makes loading the game named taken fail.
        new File(app.getFilesDir(), "egret/taken").createNewFile();
        new HotUpdate(app, "taken").doLoadGame();
        TextView tips = (TextView) app.findViewById(R.id.textView3);
        // Polls up to 200 times, 10 ms apart, until the failure tip appears.
        for (int i = 0; i < 200 && tips.getText().length() == 0; i++) {
            Thread.sleep(10);
            host.settle();
        }
        assertTrue(tips.getText().toString().startsWith("游戏资源加载失败"));
        // Only init reached the engine, so the game did not start.
        assertEquals(Arrays.asList("init"), host.engine.calls);
    }

    @Test
    public void scriptDrivesLoadingScreen() throws Exception {
        launch();
        android_prj2 app = host.controller.get();
        // Cmd 2 sets the progress text, cmd 3 sets the tip, and cmd 1 hides the loading screen.
        host.send("{\"cmd\":2,\"d\":\"45%\"}");
        host.send("{\"cmd\":3,\"d\":\"tip\"}");
        assertEquals("45%", ((TextView) app.findViewById(R.id.textView)).getText().toString());
        assertEquals("tip", ((TextView) app.findViewById(R.id.textView3)).getText().toString());
        host.send("{\"cmd\":1}");
        assertFalse(app.findViewById(R.id.textView).isShown());
    }

    @Test
    public void loginAskedBeforeInitRunsAfterIt() throws Exception {
        launch();
        // This is sent before init settles, yet tag 3 follows tag 1, so the login waited for init.
        host.send("{\"cmd\":4}");
        assertEquals(Arrays.asList(1, 3), tags());
        // Joins the channel id and the channel user: guopan, "_", player1.
        assertEquals("guopan_player1", result(3).getString("platformUserId"));
        assertEquals("10001", result(3).getString("userId"));
        assertTrue(server().contains("uin=player1"));
    }

    @Test
    public void channelLoginFailureGivesTag4() throws Exception {
        // Set after clearState has put player1; an empty user makes the channel login fail.
        System.setProperty(SFOnlineHelper.USER_SETTING, "");
        launchAndLogin();
        assertEquals(Arrays.asList(1, 4), tags());
        assertEquals("11", result(4).getString("code"));
    }

    @Test
    public void roleInfoGoesToChannelAndAnalytics() throws Exception {
        launchAndLogin();
        // With isNewRole 1, setRoleData gets id, name, level, zone id and zone name. The last two
        // channel calls are then createrole and enterServer, and the server's role request carries
        // isnew=1.
        host.send(String.format(ROLE, 1));
        assertTrue(channel().contains("setRoleData 7 r 3 1 z"));
        assertTrue(channel().get(channel().size() - 2).startsWith("setData createrole {\"roleId\":\"7\""));
        assertTrue(channel().get(channel().size() - 1).startsWith("setData enterServer"));
        assertTrue(server().contains("/bdzg/role/chuyou {") && server().contains("isnew=1"));
        // Level 0 is refused with a toast, and the second-to-last channel call is no longer
        // createrole.
        host.send(String.format(ROLE, 0).replace("\"roleLevel\":3", "\"roleLevel\":0"));
        assertEquals("角色信息->角色等级小于或等于0", ShadowToast.getTextOfLatestToast());
        assertFalse(channel().get(channel().size() - 2).startsWith("setData createrole"));
    }

    @Test
    public void accountSwitchLogsOutThenLogsIn() throws Exception {
        launchAndLogin();
        host.send("{\"cmd\":6}");
        // Cmd 6 posts tag 5 for the logout, and a fresh login then posts tag 3 again.
        assertEquals(Arrays.asList(1, 3, 5, 3), tags());
        assertTrue(channel().contains("logout"));
    }

    @Test
    public void payThroughChannel() throws Exception {
        launchAndLogin();
        host.send(String.format(PAY, "6", 0));
        // Pay before any role info is refused on tag 8.
        assertEquals("角色信息为空，未调用setRoleInfo?", result(8).getString("message"));
        host.send(String.format(ROLE, 0));
        host.send(String.format(PAY, "6.5", 0));
        assertEquals("未支付", result(8).getString("message"));
        // Price 6.5 reaches the channel as 650 (times 100), with coinName as the item and count 1,
        // and unpaid gives 未支付.
        assertTrue(channel().get(channel().size() - 1).startsWith("pay 650 gold 1 "));
        assertTrue(server().contains("amount=6.5"));
        // The helper reads paid when pay is called, so it is set before the pay command.
        SFOnlineHelper.setPaid(true);
        host.send(String.format(PAY, "30", 1));
        assertEquals(7, (int) tags().get(tags().size() - 1));
        // productType 1 sends 3000 with item 月卡 instead of coinName, and success posts tag 7.
        assertTrue(channel().get(channel().size() - 1).startsWith("pay 3000 月卡 1 "));
    }

    @Test
    public void exitGivesGameExit() throws Exception {
        launchAndLogin();
        host.send("{\"cmd\":8}");
        // The channel reports no exit screen, and the script gets tag 10.
        assertEquals(10, (int) tags().get(tags().size() - 1));
    }

    @Test
    public void levelUpAndRenameReachChannelAndAnalytics() throws Exception {
        launchAndLogin();
        host.send(String.format(ROLE, 0));
        host.send("{\"cmd\":9,\"data\":{\"roleLevel\":\"4\"}}");
        // The levelup data is JSON holding the level as a string plus a roleLevelMTime field.
        assertTrue(channel().get(channel().size() - 1).matches("setData levelup .*\"roleLevel\":\"4\".*roleLevelMTime.*"));
        assertTrue(server().contains("/bdzg/gamelevelchange/chuyou {") && server().contains("rolelevel=4"));
        host.send("{\"cmd\":10,\"data\":{\"newRoleName\":\"n2\"}}");
        assertTrue(server().contains("/bdzg/rolenamechange/chuyou {") && server().contains("rolename=n2"));
    }

    @Test
    public void antiAddictionAnswersAndReports() throws Exception {
        launch();
        host.send("{\"cmd\":11}");
        // Before login, cmd 11 gives no tag 13.
        assertNull(result(13));
        host.send("{\"cmd\":4}");
        host.send("{\"cmd\":11}");
        // After login the reply holds 2, which is also reported to the server as is_adult=2.
        assertEquals("2", result(13).getString("result"));
        assertTrue(server().contains("/bdzg/certification/chuyou {") && server().contains("is_adult=2"));
    }

    @Test
    public void enterPlatformReachesPlatformPlugin() throws Exception {
        launch();
        // Turns debug on so the plugin's SYSDK log lines can be checked.
        SYSDK.getInstance().setDebug(true);
        host.send("{\"cmd\":12}");
        assertTrue(ShadowLog.getLogsForTag("SYSDK").toString().contains("SPlatformWrapper->doEnterPlatform"));
    }

    @Test
    public void lifecycleReachesEngineChannelAndAdapter() throws Exception {
        launch();
        host.settle();
        host.controller.pause().stop().restart().start().resume();
        // Stop and restart don't reach the engine. The channel gets every step except onStart, and
        // the adapter gets its calls tagged with android_prj2.
        assertEquals(Arrays.asList("init", "onPause", "onResume"), host.engine.calls);
        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onRestart", "onResume"), channel());
        assertTrue(GPApiFactory.getGPApi().calls.containsAll(Arrays.asList("onPause android_prj2", "onStop android_prj2", "onRestart android_prj2")));
        // Back is consumed: the engine's last call is onStop and the activity is finishing.
        assertTrue(host.controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("onStop", host.engine.calls.get(host.engine.calls.size() - 1));
        assertTrue(host.controller.get().isFinishing());
        host.controller.pause().stop().destroy();
        // Destroy is the last call to reach the channel.
        assertEquals("onDestroy", channel().get(channel().size() - 1));
    }

    @Test
    public void everyActivityCallbackReachesThePlugins() throws Exception {
        launch();
        SYSDK.getInstance().setDebug(true);
        host.controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .configurationChange(new Configuration()).windowFocusChanged(true).saveInstanceState(new Bundle());
        host.controller.get().onActivityResult(1, 2, null);
        host.controller.get().onBackPressed();
        host.controller.destroy();
        String logged = ShadowLog.getLogsForTag("SYSDK").toString();
        for (String hook : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onConfigurationChanged", "onWindowFocusChanged", "onSaveInstanceState", "onActivityResult",
                "onBackPressed", "onDestroy"}) {
            // The hook name is the failure message, so a missing callback is named.
            assertTrue(hook, logged.contains("SPlatformWrapper->" + hook));
        }
    }
}

/*
 * Checks the SDK's info calls before and after launch and login, the debug flag and release, and
 * what SPackageInfoHelper reads from the package manager, the signature and the APK's META-INF
 * entries.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.s.core.common.SDataCenter;
import com.s.core.helper.SPackageInfoHelper;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import launcher.AppRun;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The SDK's info calls, its data centre and the package helper. */
public class SdkInfoTest extends AppRun {

    @Test
    public void platformCallsNeedThePluginAndFollowTheLogin() throws Exception {
        // Before launch there is no platform plugin, so the call throws with this message.
        try {
            SYSDKPlatform.getInstance().getUser();
            fail("no platform plugin yet");
        } catch (RuntimeException expected) {
            assertEquals("SPluginPlatform未初始化", expected.getMessage());
        }
        launch();
        SYSDKPlatform platform = SYSDKPlatform.getInstance();
        assertEquals("2.1", SYSDK.getInstance().getSDKVersion());
        assertEquals("1.0.5", platform.getPlatformSDKVersion());
        assertFalse(platform.hasPlatformUserEnter());
        assertFalse(platform.isLogined());
        // The hover-button calls must not throw before login, even with null.
        platform.setHoverButtonHidden(null);
        platform.setHoverButtonLocation(2);
        // Lets init finish before the login command.
        host.settle();
        host.send("{\"cmd\":4}");
        assertTrue(platform.isLogined());
        assertEquals("10001", platform.getUser().get("userId"));
        SYSDK.getInstance().setDebug(true);
        assertTrue(SDataCenter.getInstance().isDebug());
        // After release the user is null and both parameter sets read back empty.
        SYSDK.getInstance().release();
        assertNull(platform.getUser());
        assertEquals(0, SDataCenter.getInstance().getPlatformSDKParams(host.controller.get()).length());
        assertEquals(0, SDataCenter.getInstance().getShareSDKParams(host.controller.get()).length());
    }

    @Test
    public void packageInfoFromTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A fixed three-byte signature gives a known digest to compare getSHA against.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        File apk = File.createTempFile("app", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // An empty entry whose name after "channel-" is expected to come back as the channel,
        // hw-2.
        zip.putNextEntry(new ZipEntry("META-INF/channel-hw-2"));
        zip.close();
        // Points the app's source APK at the temporary zip so the helper reads it.
        app.getApplicationInfo().sourceDir = apk.getPath();
        SPackageInfoHelper helper = new SPackageInfoHelper(app);
        assertEquals("暴打主公", helper.getAppName());
        assertEquals("com.solrebex.bdzg.cyqq", helper.getPackageName());
        assertEquals(1, helper.getVersionCode());
        assertEquals("1.0", helper.getVersionName());
        assertEquals("hw-2", helper.attainChannelFromMETAINF());
        byte[] sha = MessageDigest.getInstance("SHA").digest(new byte[] {1, 2, 3});
        // MessageDigest "SHA" is SHA-1, and the helper's Base64 text must equal the DEFAULT
        // encoding, trailing line break included.
        assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), helper.getSHA());
    }
}

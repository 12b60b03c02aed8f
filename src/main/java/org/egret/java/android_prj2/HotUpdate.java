/*
 * Copies the game zip that ships in assets into files/egret/<gameId>/ on a worker thread, posting
 * the progress percentage to the loading screen as it goes. Each text change goes through
 * showText, which posts to the UI thread. On success the game is started on the UI thread with the
 * copied file's absolute path; on failure an error text is shown and the game is not started.
 */
package org.egret.java.android_prj2;

import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 自定义热更新：没有配置更新服务器，因此准备随包发布的游戏zip。
 * 从assets复制到 files/egret/&lt;gameId&gt;/，在loading界面显示进度，完成后在主线程调用
 * runGameAfterHotUpdate。
 */
public class HotUpdate {
    private final android_prj2 activity;
    private final String gameId;

    public HotUpdate(android_prj2 activity, String gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    public void doLoadGame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The folder is built from the activity's files directory, the egret root and the
                // game id, and is created before the copy so that FileOutputStream can open the
                // zip file inside it.
                File dir = new File(activity.getFilesDir(), android_prj2.EGRET_ROOT + "/" + gameId);
                final File zip = new File(dir, android_prj2.EGRET_PUBLISH_ZIP);
                dir.mkdirs();
                try (InputStream in = activity.getAssets().open(android_prj2.EGRET_PUBLISH_ZIP);
                     OutputStream out = new FileOutputStream(zip)) {
                    // available() gives the byte count used as the total, and Math.max keeps it at
                    // least 1, so the percentage never divides by zero.
                    int total = Math.max(in.available(), 1);
                    long copied = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        copied += n;
                        // With a total of 16384, the first 8192-byte chunk shows "50%" and the
                        // second "100%"; Math.min caps the value at 100 if more bytes arrive than
                        // the total allowed for.
                        showText(R.id.textView, Math.min(100, copied * 100 / total) + "%");
                    }
                } catch (Exception e) {
                    // The error goes to the tips view rather than the percentage view, and the
                    // return skips runGameAfterHotUpdate.
                    showText(R.id.textView3, "游戏资源加载失败：" + e.getLocalizedMessage());
                    return;
                }
                // Runs only after both streams are closed, so the game is given a complete zip
                // file.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.runGameAfterHotUpdate(zip.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    /**
     * findViewById and setText must run on the UI thread, so every text change is posted there
     * from the worker thread.
     */
    private void showText(final int id, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) activity.findViewById(id)).setText(text);
            }
        });
    }
}

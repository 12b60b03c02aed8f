/*
 * Downloads an update APK on a background thread and then, back on the main thread, either shows a
 * failure toast or asks the system to install the file.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.s.core.common.SUtils;
import com.s.core.entity.SAppUpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 应用内更新：下载新版本APK并请求安装
 */
public final class SAPKUpdateHelper {

	/**
	 * 下载更新到savePath，完成后请求系统安装
	 */
	public static void downloadAPK(final Context context, final String savePath, final SAppUpdateInfo updateInfo) {
		// The handler is bound to the main looper, so the toast and the install intent run on the
		// UI thread whatever thread called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(savePath);
				// Try-with-resources closes the network stream and the file stream, whether the
				// copy succeeds or fails; any existing file at savePath is overwritten.
				try (InputStream in = new URL(updateInfo.url).openStream();
					 OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					// Copies in chunks of up to 8192 bytes until read reports the end of the
					// stream.
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} catch (final Exception e) {
					// The exception is captured as final, so its message can be shown from the
					// posted runnable.
					handler.post(new Runnable() {
						@Override
						public void run() {
							SUtils.showToast(context, "下载更新失败：" + e.getLocalizedMessage());
						}
					});
					// The return means a failed download never reaches the install step.
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The package-archive MIME type is what makes the system offer the file to
						// its installer.
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not
						// an Activity, such as the application context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}
}

package org.egret.java.android_prj2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The engine's own loading view, used only when the custom hot update is off.
 */
public class GameLoadingView extends FrameLayout {

    public GameLoadingView(Context context) {
        super(context);
    }
}

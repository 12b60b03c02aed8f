/*
 * Runs the login-verification request and turns every outcome into a dialog or a listener
 * callback. The constructor posts "login" at once. A successful reply may lead to an
 * activation-code prompt that posts "activate". Failures lead to a retry dialog, a new-version
 * dialog or a plain notice. The last parsed SLoginVerify is kept so that later dialogs and the
 * activation request can use its user, activation and update data.
 */
package com.s.plugin.platform.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SProgressDialogHandler;
import com.s.core.common.SUtils;
import com.s.core.entity.SError;
import com.s.core.entity.SHttpEntityBase;
import com.s.core.helper.SAPKUpdateHelper;
import com.s.core.helper.SDevicesHelper;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;
import com.s.plugin.platform.entity.SLoginVerify;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SLoginVerifyHandler extends SProgressDialogHandler {

    /**
     * Holds the latest reply. requestActivate and the dialog buttons read it, so it must be set
     * before either runs.
     */
    private SLoginVerifyListener loginVerifyListener;
    private SLoginVerify loginVerify;
    /**
     * Set once the user presses retry after the first network failure; from then on, network
     * failures go straight to the listener.
     */
    private boolean isRetried;

    private static final int ERR_CODE_TIMEOUT = -1;

    /**
     * One input field is reused across every activation prompt, so text typed earlier survives a
     * re-show.
     */
    private EditText _activateCodeEditText;

    private Map<String, String> params;

    /**
     * Adds the device phone number under "pn" to the caller's own map, then starts the request
     * immediately, so creating the handler is what triggers verification.
     */
    public SLoginVerifyHandler(Context context, Map<String, String> params, SLoginVerifyListener loginVerifyListener) {
        super(context);

        this.params = params;
        this.loginVerifyListener = loginVerifyListener;

        SDevicesHelper deviceHelper = new SDevicesHelper(getContext());
        this.params.put("pn", deviceHelper.getPhoneNumber());

        asyncExecute();
    }

    private void asyncExecute() {
        showProgressDialog("登录验证中···");

        SHttpUtils.requestWithPath(getContext(), SRequest.POST, "login",
                params, new SRequestListenner() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        dismissProgressDialog();
                        if (!isRetried) {
                            showDialog(ERR_CODE_TIMEOUT, "登录验证失败", errorMessage);
                        } else {
                            loginVerifyListener.onLoginVerifyFailure(new SError(errorCode, errorMessage));
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog();

                        loginVerify = new SLoginVerify(json);
                        if (loginVerify.success) {
                            // An enabled activation holds back success until a code is accepted. A
                            // disabled or absent activation reports success at once.
                            if (loginVerify.activate != null && loginVerify.activate.STATUS_ENABLED == loginVerify.activate.status) {
                                showActivate(loginVerify.activate);
                            } else {
                                loginVerifyListener.onLoginVerifySuccess(loginVerify);
                            }
                        } else {
                            switch (loginVerify.code) {
                                // An expired token is reported straight away without a dialog.
                                // Every other failure code, including new version and login limit,
                                // goes through showDialog.
                                case SLoginVerify.LOGIN_TOKEN_TIME_OUT:
                                    SLog.e("登录token超时");
                                    loginVerifyListener.onLoginVerifyFailure(new SError(
                                            SLoginVerify.LOGIN_TOKEN_TIME_OUT, "登录token超时"));
                                    break;
                                default:
                                    showDialog(loginVerify.code, loginVerify.title, loginVerify.message);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Needs loginVerify.user, which is set only when the login reply had every required user key.
     * A network failure or a rejected code toasts the message and reopens the prompt, so the user
     * can keep trying. Acceptance reports the earlier login reply as success.
     */
    private void requestActivate(String code) {
        showProgressDialog("验证中···");
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardno", code);
        params.put("puid", loginVerify.user.platformUserId);
        SHttpUtils.requestWithPath(getContext(), SRequest.POST, "activate",
                params, new SRequestListenner() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        dismissProgressDialog();
                        SUtils.showToast(getContext(), errorMessage);
                        showActivate(loginVerify.activate);
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog();
                        SHttpEntityBase entity = new SHttpEntityBase(json);
                        if (entity.success) {
                            loginVerifyListener.onLoginVerifySuccess(loginVerify);
                        } else {
                            SUtils.showToast(getContext(), entity.message);
                            showActivate(loginVerify.activate);
                        }
                    }
                });
    }

    private void showActivate(final SLoginVerify.SLoginActivate activate) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A blank entry toasts and rebuilds the prompt, because pressing the
                        // button has already closed the dialog.
                        String code = _activateCodeEditText.getText().toString();
                        if (code != null && code.length() > 0) {
                            dialog.dismiss();
                            requestActivate(code);
                        } else {
                            SUtils.showToast(getContext(), "激活码输入不能为空");
                            showActivate(activate);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Cancelling opens the activation URL, if any, and then tells the listener
                        // the activation was cancelled.
                        dialog.dismiss();
                        if(activate.url!=null){
                            SUtils.openURL(getContext(), activate.url);
                        }
                        loginVerifyListener.onActivateCanceled();
                        break;
                    default:
                        break;
                }
            }
        };
        if (_activateCodeEditText == null) {
            _activateCodeEditText = new EditText(getContext());
            _activateCodeEditText.setMaxLines(1);
        }
        if (_activateCodeEditText.getParent() != null) { // 再次显示时先从上一个对话框移除
            ((ViewGroup) _activateCodeEditText.getParent()).removeView(_activateCodeEditText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(activate.title);
        builder.setMessage(activate.message);
        builder.setView(_activateCodeEditText);

        // Not cancelable, so only the two buttons can close it; default labels are used when the
        // titles are null.
        builder.setCancelable(false);
        builder.setPositiveButton(activate.confirmTitle == null ? "确定" : activate.confirmTitle, clickListener);
        builder.setNegativeButton(activate.cancelTitle == null ? "取消" : activate.cancelTitle, clickListener);

        builder.show();
    }

    /**
     * Shows a one-button notice whose label and action depend on code. ERR_CODE_TIMEOUT marks a
     * network failure rather than a server code.
     */
    private void showDialog(final int code, String title, final String message) {
        String text = "确定";
        switch (code) {
            case ERR_CODE_TIMEOUT:
                text = "重试";
                break;
            case SLoginVerify.LOGIN_LIMIT:
                SLog.e("登录限制");
                text = "我知道了";
                break;
            case SLoginVerify.LOGIN_NEW_VERSION:
                SLog.i("有新版本");
                text = "立即更新";
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (code) {
                    case ERR_CODE_TIMEOUT:
                        // Marks the single retry as used and resends the same params.
                        isRetried = true;
                        asyncExecute();
                        break;
                    // A login limit, and at default any other code, reports the code and the
                    // dialog's message as a failure.
                    case SLoginVerify.LOGIN_LIMIT:
                        loginVerifyListener.onLoginVerifyFailure(new SError(SLoginVerify.LOGIN_LIMIT, message));
                        break;
                    case SLoginVerify.LOGIN_NEW_VERSION:
                        // When the update is handled here, the browser type opens the update URL
                        // and the in-app type downloads the APK; any other openType only closes
                        // the dialog. Otherwise the update info is handed to the game through
                        // onGameUpdate.
                        if (loginVerify.isUpdateBySelf) {
                            if (loginVerify.openType == SLoginVerify.OPEN_TYPE_BROWSER){
                                SUtils.openURL(getContext(), loginVerify.appUpdateInfo.url);
                            }else if(SLoginVerify.OPEN_TYPE_IN_APP == loginVerify.openType){
                                // Builds external storage/SDownload/shortName_update.apk, so
                                // shortName "demo" gives .../SDownload/demo_update.apk. mkdir
                                // creates only the last folder.
                                String savePath = Environment.getExternalStorageDirectory() + "/SDownload/";
                                File file = new File(savePath);
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                savePath += SDataCenter.getInstance().getAppInfo().shortName + "_update.apk";
                                SAPKUpdateHelper.downloadAPK(getContext(), savePath, loginVerify.appUpdateInfo);
                            }
                        } else {
                            loginVerifyListener.onGameUpdate(loginVerify.appUpdateInfo);
                        }
                        break;
                    default:
                        loginVerifyListener.onLoginVerifyFailure(new SError(code, message));
                        break;
                }
            }
        });

        // A non-forced update gets a cancel button that skips the update and reports the login as
        // successful.
        if (SLoginVerify.LOGIN_NEW_VERSION == code && !loginVerify.appUpdateInfo.isForce) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SLog.i("取消更新");
                    loginVerifyListener.onLoginVerifySuccess(loginVerify);
                }
            });
        }

        builder.show();
    }
}

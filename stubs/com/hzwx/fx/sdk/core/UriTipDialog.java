// Stand-in for the game SDK's privacy agreement dialog.
package com.hzwx.fx.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

public class UriTipDialog {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("隐私协议").setMessage("请阅读并同意用户协议与隐私政策").setPositiveButton("同意", null).show();
    }
}

/*
 * Stand-in for SweetAlertDialog (no served package holds this one): a platform AlertDialog that
 * shows the title and the text, with an icon that tells an error from a success.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;

public class SweetAlertDialog extends AlertDialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setIcon(alertType == ERROR_TYPE ? android.R.drawable.ic_dialog_alert
                : android.R.drawable.ic_dialog_info);
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }
}

package com.dalvario.common.widget;

import android.app.Dialog;
import android.content.Context;

import com.dalvario.common.R;

/**
 * A small "加载中" dialog with a spinner. It shows on show() and goes with dismissLoading().
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.common_loading_dialog);
        setContentView(R.layout.common_loading_dialog);
    }

    /** Whether back and outside taps may close it. */
    public void setLoadingCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}

/*
 * Shows a centered dialog with the loading_view layout on a transparent background and reports how
 * it closed. A listener set through setMyDismissListener receives 0 on cancel and 1 on any other
 * dismiss. Android dismisses a dialog after cancelling it, so the cancel handler sets mIsCanceled;
 * the following dismiss callback then skips a second report and resets the flag.
 */
package com.dorraria.languagego.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.dorraria.languagego.R;

public class LoadingDialog extends Dialog {
    private MyDismissListener mMyDismissListener;
    private boolean mIsCanceled;

    public LoadingDialog(@NonNull Context context) {

        this(context, R.style.MyDialog);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    /**
     * Uses the middleDialog style and replaces the cancelable value that initDialog set to true;
     * the one-argument constructor leaves the dialog cancelable.
     */
    public LoadingDialog(Context context, boolean canceled) {

        this(context, R.style.middleDialog);
        this.setCancelable(canceled);
    }

    public boolean isSetDismissListener() {
        return mMyDismissListener != null;
    }

    private void initDialog(Context context) {
        setContentView(R.layout.loading_view);
        findViewById(R.id.rl_rootview).setBackgroundResource(R.color.transparent);
        this.setCanceledOnTouchOutside(false);

        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);


        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMyDismissListener != null && !mIsCanceled) {
                    mMyDismissListener.onDismiss(1);
                }
                mIsCanceled = false;

            }
        });

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMyDismissListener != null) {
                    mMyDismissListener.onDismiss(0);
                    // The flag is set only when a listener exists; without a listener the dismiss
                    // handler reports nothing anyway.
                    mIsCanceled = true;
                }
            }
        });
    }

    public void setMyDismissListener(MyDismissListener myDismissListener) {
        mMyDismissListener = myDismissListener;
    }

    public interface MyDismissListener {

        void onDismiss(int type);
    }
}

/*
 * Shows a blocking progress dialog and a top-anchored error banner for one Activity, and logs the
 * user out to the login screen. Each dialog lives in a field and is reused while visible, so
 * repeated show calls only change its text. Showing and dismissing go through runOnUiThread, which
 * runs at once on the UI thread and otherwise queues, so the Dialog returned by a show call may
 * still be the previous one or null. An instance built with the no-arg constructor needs
 * setActivity and setIcmaUtil first: without an activity the show methods do nothing, and logout
 * throws.
 */
package com.brironia.icma_android.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.login.activity.LoginActivity;

public class ICMAViewImpl implements ICMAView {
    /**
     * The loader is kept across calls so that dismissICMALoader can find and close it.
     */
    private Dialog progressDialog;
    /**
     * The banner is kept across calls so that a visible banner is updated instead of stacked.
     */
    private Dialog errorDialog;
    private Activity activity;
    private ICMAUtil icmaUtil;

    public ICMAViewImpl(Activity activity, ICMAUtil icmaUtil) {
        this.activity = activity;
        this.icmaUtil = icmaUtil;
    }

    public ICMAViewImpl() {
    }

    public void setIcmaUtil(ICMAUtil icmaUtil) {
        this.icmaUtil = icmaUtil;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Dialog showICMALoader(String message) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                View loaderLayout;
                // If a loader is already up, only its message changes, so no second dialog
                // appears.
                if (progressDialog != null && progressDialog.isShowing()) {
                    loaderLayout = progressDialog.findViewById(R.id.progressBar1TextView);
                    ((TextView) loaderLayout).setText(message);
                } else {
                    progressDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    loaderLayout = progressDialog.findViewById(R.id.progressBar1TextView);
                    ((TextView) loaderLayout).setText(message);
                    // Not cancelable, so the loader stays up until dismissICMALoader is called.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    public void dismissICMALoader() {
        Runnable dismissTask = () -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        };
        // Without an activity, the dismissal runs directly on the calling thread.
        if (activity != null) {
            activity.runOnUiThread(dismissTask);
        } else {
            dismissTask.run();
        }
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    public Dialog showICMAErrorBanner(final String message) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null)
                            ((TextView) errorDialog.findViewById(R.id.validation_error_message_tv)).setText(message);
                    } else {
                        errorDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        // Pins the banner to the top of the screen at full width and content
                        // height.
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView tvVaidation = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tvVaidation.setText(message);
                        // Touching the text's right-hand drawable closes the banner; see
                        // closeButtonListener.
                        tvVaidation.setOnTouchListener(closeButtonListener(tvVaidation));
                        errorDialog.setCancelable(true);
                        // A back press or a touch outside the banner also dismisses it.
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }
        return errorDialog;
    }

    // Dismisses the banner when the right-hand compound drawable is touched
    private View.OnTouchListener closeButtonListener(TextView tvVaidation) {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Index 2 of getCompoundDrawables is the right drawable, which must be set in the
                // layout or this throws. With right 1000, padding 20, drawable width 40: touch X
                // 950 gives 30 ≤ 40 and 50 > 20, so the banner closes; touch X 990 gives 10, not
                // above 20, so it stays.
                if ((tvVaidation.getRight() - event.getRawX() - tvVaidation.getPaddingRight()) <= tvVaidation.getCompoundDrawables()[2].getBounds().width()
                        && (tvVaidation.getRight() - event.getRawX()) > tvVaidation.getPaddingRight()) {
                    errorDialog.dismiss();
                    // Returning true consumes the down event; other touches fall through with
                    // false.
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Same banner as the one-argument version, optionally closing the loader first.
     */
    public Dialog showICMAErrorBanner(final String message, final boolean dismisLoader) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dismisLoader) {
                        // The nested runOnUiThread inside dismissICMALoader runs at once here,
                        // because this block already runs on the UI thread.
                        dismissICMALoader();
                    }
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null)
                            ((TextView) errorDialog.findViewById(R.id.validation_error_message_tv)).setText(message);
                    } else {
                        errorDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView tvVaidation = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tvVaidation.setText(message);
                        tvVaidation.setOnTouchListener(closeButtonListener(tvVaidation));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }
        return errorDialog;
    }

    public void logoutAndPresentLoginScreen() {
        // Dropping the stored token makes getLoggedInToken return null afterwards; the current
        // activity is finished and the login screen is started from it.
        icmaUtil.removeFromPreferences("registeredToken");
        activity.finish();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}

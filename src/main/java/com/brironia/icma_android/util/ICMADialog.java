/*
 * DialogFragment that shows a two-button dialog whose title, body and button labels are set
 * through setters before it is shown. The four strings are saved in onSaveInstanceState and read
 * back in onCreateDialog, so they survive recreation. The icmaDialogView listener is not saved, so
 * after recreation a click only dismisses until a listener is set again. showDialog inflates
 * dialog_icma into a new Dialog, keeps it in the dialog field and routes both button clicks to
 * onClick.
 */
package com.brironia.icma_android.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;

public class ICMADialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ICMADialog";
    /**
     * Bundle keys under which the four display strings are saved across recreation.
     */
    private static final String KEY_TITLE = "icma_dialog_title";
    private static final String KEY_BODY = "icma_dialog_body";
    private static final String KEY_LEFT = "icma_dialog_left";
    private static final String KEY_RIGHT = "icma_dialog_right";
    private String title;
    private String body;
    private String textForLeftButton;
    private String textForRightButton;
    /**
     * Set by showDialog; onClick dismisses through this reference.
     */
    private Dialog dialog;
    private TextView dialog_title_tv;
    private TextView dialog_body_tv;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Optional receiver of button results; when null, a click only dismisses.
     */
    private ICMADialogView icmaDialogView;
    private View dialogLayout;

    public ICMADialogView getIcmaDialogView() {
        return icmaDialogView;
    }

    public void setIcmaDialogView(ICMADialogView icmaDialogView) {
        this.icmaDialogView = icmaDialogView;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTextForLeftButton() {
        return textForLeftButton;
    }

    public void setTextForLeftButton(String textForLeftButton) {
        this.textForLeftButton = textForLeftButton;
    }

    public String getTextForRightButton() {
        return textForRightButton;
    }

    public void setTextForRightButton(String textForRightButton) {
        this.textForRightButton = textForRightButton;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This runs only on recreation: the saved strings replace any setter values, and a key
        // saved as null reads back as null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            body = savedInstanceState.getString(KEY_BODY);
            textForLeftButton = savedInstanceState.getString(KEY_LEFT);
            textForRightButton = savedInstanceState.getString(KEY_RIGHT);
        }
        return showDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_BODY, body);
        outState.putString(KEY_LEFT, textForLeftButton);
        outState.putString(KEY_RIGHT, textForRightButton);
    }

    private Dialog showDialog() {
        dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_icma, null);
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        // A window feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog_title_tv = (TextView) dialogLayout.findViewById(R.id.dialog_title_tv);
        dialog_body_tv = (TextView) dialogLayout.findViewById(R.id.dialog_body_tv);
        // A null or empty string keeps whatever text the layout already defines, and the same
        // holds for both button labels.
        if (title != null && !title.isEmpty()) {
            dialog_title_tv.setText(title);
        }
        if (body != null && !body.isEmpty()) {
            dialog_body_tv.setText(body);
        }
        leftButton = (TextView) dialogLayout.findViewById(R.id.left_tv);
        rightButton = (TextView) dialogLayout.findViewById(R.id.right_tv);
        if (textForLeftButton != null && !textForLeftButton.isEmpty()) {
            leftButton.setText(textForLeftButton);
        }
        if (textForRightButton != null && !textForRightButton.isEmpty()) {
            rightButton.setText(textForRightButton);
        }
        // The method reference does the same as passing this as the listener.
        leftButton.setOnClickListener(this::onClick);
        rightButton.setOnClickListener(this::onClick);
        return dialog;
    }


    @Override
    public void onClick(View view) {
        // Each click dismisses first, then, if icmaDialogView is set, passes
        // exactly one true flag: left gives (true, false), right gives (false, true).
        switch (view.getId()) {
            // Only the two button ids are handled; a click from any other view does nothing.
            case R.id.left_tv:
                dialog.dismiss();
                if (icmaDialogView != null) {
                    icmaDialogView.accepted(true, false);
                }
                break;
            case R.id.right_tv:
                dialog.dismiss();
                if (icmaDialogView != null) {
                    icmaDialogView.accepted(false, true);
                }
                break;
        }
    }
}

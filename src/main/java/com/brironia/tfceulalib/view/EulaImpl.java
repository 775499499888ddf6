/*
 * Shows a non-cancelable EULA dialog when the server reports a newer EULA. showEulaDialog stores
 * the context and credentials, creates a presenter, attaches itself as that presenter's view and
 * starts the details request. The presenter's callback calls onResponse on a background thread.
 * onResponse downloads the EULA text there and then posts the dialog build to the UI thread.
 * Accept posts the accepted version, and both buttons report the action to the context, which must
 * be an Activity implementing EulaButtonClickInterface.
 */
package com.brironia.tfceulalib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brironia.tfceulalib.R;
import com.brironia.tfceulalib.presenter.EulaInfo;
import com.brironia.tfceulalib.presenter.EulaPresenter;
import com.brironia.tfceulalib.presenter.EulaPresenterImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/*
 * This class have abstract methods impl and this is the actual view
 */

public class  EulaImpl implements EulaInterface, View.OnClickListener, EulaPopUpInterface {

    /**
     * Cast to Activity and to EulaButtonClickInterface below, so it has to be both.
     */
    private Context context;

    private EulaPresenter eulaPresenter;

    /**
     * Replaced by each showEulaPopUp call and handed to the click callback; this class never
     * dismisses it.
     */
    public Dialog dialog;

    private View.OnClickListener onClickListener;

    private EulaButtonClickInterface eulaButtonClickInterface;

    /**
     * Set by onResponse; Accept reads its version number.
     */
    private EulaInfo eulaInfo;

    private EulaDetails eulaDetails;

    /**
     * Called on an OkHttp background thread, so the blocking download in showEulaPopUp runs off
     * the UI thread.
     */
    @Override
    public void onResponse(EulaInfo eulaInfo) {
        this.eulaInfo = eulaInfo;
        showEulaPopUp(eulaInfo.getEulaUrl());
    }

    /*
     * This method used to show eula popup by hitting an api calls to Get latest eula details
     */

    @Override
    public void showEulaDialog(Context context, EulaDetails eulaDetails) {
        this.context = context;
        this.eulaDetails = eulaDetails;
        // A new presenter per call, so each dialog request starts its own retry counter at zero.
        eulaPresenter = new EulaPresenterImpl();
        eulaPresenter.setEulaView(this);
        eulaPresenter.getEulaDetails(eulaDetails.getUsername(), eulaDetails.getToken(),eulaDetails.getGetEulaDetailsUrl());
    }


    private void showEulaPopUp(String eulaUrl) {
        onClickListener = this;
        // Downloaded before switching threads because it does network I/O; final so the Runnable
        // can read it.
        final String eulaContent = getEulaContent(eulaUrl);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_eula_update, null);

                dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);

                Button buttonPositive = (Button)view.findViewById(R.id.buttonPositive);
                Button buttonNegative = (Button)view.findViewById(R.id.buttonNegative);
                TextView eulaContentView = (TextView)view.findViewById(R.id.eula_content);

                // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eulaContentView.setText(Html.fromHtml(eulaContent, Html.FROM_HTML_MODE_COMPACT));
                }
                else{
                    eulaContentView.setText(Html.fromHtml(eulaContent));
                }

                buttonPositive.setOnClickListener(onClickListener);
                // Accepting is only possible when the eula text was actually loaded.
                buttonPositive.setEnabled(eulaContent.length() > 0);
                buttonNegative.setOnClickListener(onClickListener);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowAttributes = window.getAttributes();
                windowAttributes.gravity = Gravity.CENTER_HORIZONTAL;
                windowAttributes.width = WindowManager.LayoutParams.WRAP_CONTENT;

                windowAttributes.verticalMargin = 100.0f;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(windowAttributes);

                // Back presses and outside taps are ignored, so the dialog closes only through the
                // click callback.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            }
        });

    }

    /*
     * Button click listener for buttons
     */

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the context does not implement EulaButtonClickInterface.
        eulaButtonClickInterface = (EulaButtonClickInterface)context;
        switch (v.getId()) {
            case R.id.buttonPositive:
                // The save is only started here and runs asynchronously; the host is told ACCEPT
                // before its outcome is known.
                eulaPresenter.saveAcceptedEula(eulaDetails.getUsername(), eulaDetails.getToken(), eulaInfo.getEulaVersion(), eulaDetails.getAcceptEulaUrl());
                eulaButtonClickInterface.onClick(dialog, ButtonAction.ACCEPT);
                break;
            case R.id.buttonNegative:
                eulaButtonClickInterface.onClick(dialog, ButtonAction.DECLINE);
                break;
        }
    }

    /**
     * Reads the URL line by line and joins lines without separators, e.g. "<p>A" and "B</p>"
     * become "<p>AB</p>", which HTML rendering tolerates. A malformed URL or I/O error is printed,
     * and whatever was read so far is returned, possibly empty, which disables Accept.
     */
    private String getEulaContent(String eulaUrl) {
        StringBuilder eulaContentBuilder = new StringBuilder();

        URL url = null;
        BufferedReader reader = null;
        try {
            url = new URL(eulaUrl);
            URLConnection con = url.openConnection();
            reader = new BufferedReader( new InputStreamReader(con.getInputStream()));
            String lineString = reader.readLine();
            while(lineString!=null){
                eulaContentBuilder.append(lineString);
                lineString = reader.readLine();
            }
            reader.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader on the error paths too; closing an already
            // closed BufferedReader does nothing.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return eulaContentBuilder.toString();
    }


}

/*
 * Shows a full-screen, title-less dialog that reports an instrument as offline. It picks an image
 * from the instrument name and adds a bold headline, a detail line, a separator and a Done button.
 * Callers set the name with setImageName before the dialog is shown, and the name survives
 * recreation under the "imageName" bundle key. While the dialog is up the host activity is locked
 * to portrait, and cancelling it or pressing Done hands orientation back to the sensor.
 */
package com.brironia.icma_android.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;

public class ZeroStateDialogFragment extends DialogFragment{

    /**
     * Chosen again from imageName each time onCreateView runs, so a changed name takes effect the
     * next time the view is built.
     */
    private int imageResource;
    private String imageName;
    /**
     * Holds the Button built in onCreateView; inside that method a local LinearLayout of the same
     * name shadows it, so the button is reached through this.
     */
    private Button doneButton;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, where imageName keeps whatever setImageName
        // stored; after recreation the saved copy replaces it.
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
        }
        int theme = android.R.style.Theme_Holo_Light;
        setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.off_line, container, false);

        // Names match case-insensitively, so "swift" and "SWIFT" both give the swift image; null,
        // blank (e.g. "  ") or any unlisted name falls back to the simpliamp image.
        if((null != imageName) && (!imageName.trim().isEmpty())) {
            if(getImageName().equalsIgnoreCase("Appletini")) {
                imageResource = R.drawable.quantstudio_offline;
            }else if(getImageName().equalsIgnoreCase("Proflex")) {
                imageResource = R.drawable.proflexmultiple_offline;
            }else if(getImageName().equalsIgnoreCase("Swift")) {
                imageResource = R.drawable.swift_offline;
            }else if(getImageName().equalsIgnoreCase("monarch")) {
                imageResource = R.drawable.monarch_offline;
            }else if(getImageName().equalsIgnoreCase("ULT")) {
                imageResource = R.drawable.ult_offline;
            }else if(getImageName().equalsIgnoreCase("Refrigerator")) {
                imageResource = R.drawable.refrigerator_offline;
            }else if(getImageName().equalsIgnoreCase("Freezer")) {
                imageResource = R.drawable.freezer_offline;
            }else {
                imageResource = R.drawable.simpliamp_offline;
            }
        }else {
            imageResource = R.drawable.simpliamp_offline;
        }

        // The lock stays until onCancel or the Done handler sets orientation back to the sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout offline_imageLayout = (LinearLayout)v.findViewById(R.id.offline_image);
        offline_imageLayout.setGravity(Gravity.CENTER);
        ImageView image= new ImageView(getActivity());
        image.setImageResource(imageResource);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setVisibility(View.VISIBLE);
        offline_imageLayout.addView(image);

        LinearLayout textLayout = (LinearLayout)v.findViewById(R.id.textView1);

        TextView name = (TextView) v.findViewById(R.id.offline_tv1);
        name.setText(getContext().getResources().getString(R.string.Instrument_is_Offline_text));
        // getExactPx turns the pixel dimension into density-independent units, and
        // setTextSize(float) reads its argument as sp; e.g. 48 px at density 3 gives 16, drawn as
        // 16 sp. The detail line and the button use the same size.
        name.setTextSize(getExactPx(getResources().getDimensionPixelSize(R.dimen.zero_text_size)));
        name.setGravity(Gravity.CENTER);
        name.setTypeface(null, Typeface.BOLD);
        name.setVisibility(View.VISIBLE);
        name.setTextColor(Color.parseColor("#cfcfcf"));

        TextView detail = new TextView(getActivity());
        detail.setText(getContext().getResources().getString(R.string.on_and_connected_text));
        detail.setTextSize(getExactPx(getResources().getDimensionPixelSize(R.dimen.zero_text_size)));
        detail.setGravity(Gravity.CENTER);
        detail.setTypeface(null, Typeface.NORMAL);
        detail.setTextColor(Color.parseColor("#cfcfcf"));
        detail.setVisibility(View.VISIBLE);
        textLayout.addView(detail);

        LinearLayout separator = (LinearLayout)v.findViewById(R.id.separatorLine);
        View view = new View(getActivity());
        // The separator is a fixed 5 pixels tall, not scaled by density, and fills the parent's
        // width.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        view.setBackgroundColor(Color.parseColor("#3b3b3b"));
        separator.addView(view);

        LinearLayout doneButton = (LinearLayout)v.findViewById(R.id.doneButton);
        doneButton.setGravity(Gravity.CENTER);
        // Zero height with weight 19 makes the container take its height from its share of the
        // parent's weight sum; the side margins come from a dimension resource.
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        doneParams.weight = 19;
        doneParams.setMargins(getResources().getDimensionPixelSize(R.dimen.zero_button_left_right_margin), 0, getResources().getDimensionPixelSize(R.dimen.zero_button_left_right_margin), 0);
        doneButton.setLayoutParams(doneParams);

        this.doneButton = new Button(getActivity());
        this.doneButton.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.gradient_done_button, null));
        this.doneButton.setGravity(Gravity.CENTER);
        this.doneButton.setText(getContext().getResources().getString(R.string.Done_text));
        this.doneButton.setTextColor(Color.WHITE);
        this.doneButton.setTextSize(getExactPx(getResources().getDimensionPixelSize(R.dimen.zero_text_size)));
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run onCancel, so orientation is handed back to the sensor
                // here as well.
                getDialog().dismiss();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });

        doneButton.addView(this.doneButton);

        return v;
    }

    /**
     * Divides a pixel count by the display density and rounds; e.g. 45 px at density 2.0 gives
     * 22.5, which rounds to 23.
     */
    public int getExactPx(int dp){
        final float scale = getResources().getDisplayMetrics().density;
        return Math.round(dp / scale);
    }

}

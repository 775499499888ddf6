package com.brironia.icma_android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.ampplot.fragment.AmplificationPlotFragment;
import com.brironia.icma_android.model.FilterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen dialog for choosing which targets and samples are shown. Choices stay pending in
 * filterClicksMap and sampleClicksMap until Apply. The caller must pass a FilterInfo under "currentFilters" and make
 * an AmplificationPlotFragment the target fragment, since both Apply and Cancel report through
 * postData.
 */
public class FilterDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String FILTER_FRAGMENT_TAG = "FilterDialogFragment";

    public static FilterDialogFragment newInstance() {
        return new FilterDialogFragment();
    }

    /**
     * Replaced in onCreateView by the FilterInfo's map, which must hold "target" and "sample" keys
     * with an entry for every name. Otherwise the unboxing in the row loops throws.
     */
    private Map<String, Map<String, Boolean>> filterSelectionMap = new HashMap<>();
    /**
     * Pending target state per name, 1 meaning selected and 0 not. Samples are kept apart in
     * sampleClicksMap, so a target and a sample with the same name do not share one entry.
     */
    private Map<String, Integer> filterClicksMap = new HashMap<>();
    /** Pending sample state per name, 1 meaning selected and 0 not. */
    private Map<String, Integer> sampleClicksMap = new HashMap<>();

    private LinearLayout targetLayout, sampleLayout, inScrollLayout;
    private FilterInfo filterInfo;
    private AmplificationPlotFragment amplificationPlotFragment;
    private RelativeLayout filterSwitchLayout;
    private ImageView filterCircleImg;
    /**
     * True while the target list is shown, so the next switch click reveals samples. Every switch
     * click flips it.
     */
    private boolean buttonStatus;
    private Animation animateToRight, animateToLeft;
    private int width, height;
    /**
     * Flips on every switch click, so after an even number of clicks Apply leaves isSample
     * unchanged.
     */
    private boolean isSwitchFinallyClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() and the "currentFilters" entry are not null-checked, so a dialog created
        // without them fails here.
        View rootView = inflater.inflate(R.layout.fragment_dialog_filter, container, false);

        // Getting filter information from the arguments
        filterInfo = (FilterInfo) getArguments().getSerializable("currentFilters");

        // Assigning the map containing all the Target & Sample with their boolean value to filterSelectionMap
        filterSelectionMap = filterInfo.getFilterTypeAndStatusMap();

        // Getting target fragment
        amplificationPlotFragment = (AmplificationPlotFragment) getTargetFragment();

        // Marking the filter as not open
        filterInfo.setIsFilterOpen(false);

        //Getting device height & width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // title text
        TextView filterTitleText = rootView.findViewById(R.id.filter_title_text);

        // sample and target text switch for visual representation
        LinearLayout textSwitchLayout = rootView.findViewById(R.id.text_switch_Layout);

        //Scroll view showing various targets and sample
        ScrollView filterScroll = rootView.findViewById(R.id.filter_scroll);

        //The bottom layout containing various actions performed by the user
        LinearLayout filterBottomLayout = rootView.findViewById(R.id.filter_bottom_layout);

        // The four sections take 5, 15, 55 and 25 percent of the height, totalling 100. For
        // example, 2000 px gives 100, 300, 1100 and 500 px, with integer division truncating.
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(width, ((5 * height) / 100));

        LinearLayout.LayoutParams textSwitchParams = new LinearLayout.LayoutParams(width, ((15 * height) / 100));

        LinearLayout.LayoutParams filterScrollParams = new LinearLayout.LayoutParams(width, ((55 * height) / 100));

        LinearLayout.LayoutParams filterBottomParams = new LinearLayout.LayoutParams(width, ((25 * height) / 100));

        filterTitleText.setLayoutParams(titleTextParams);

        textSwitchLayout.setLayoutParams(textSwitchParams);

        filterScroll.setLayoutParams(filterScrollParams);

        filterBottomLayout.setLayoutParams(filterBottomParams);

        //Filter switch to show Target and Sample text
        filterCircleImg = rootView.findViewById(R.id.switchCircle);

        // setSwitchPosition below always inverts this, so after setup it equals the opposite of
        // getIsSample().
        buttonStatus = filterInfo.getIsSample();

        //Animation and their initialization
        Animation animateToLeft = AnimationUtils.loadAnimation(getContext(), R.anim.filter_switch_at_left);
        // These local animations only set the switch's starting side. The fields below hold the
        // click animations.
        Animation animateToRight = AnimationUtils.loadAnimation(getContext(), R.anim.filter_switch_at_right);

        // The field animateToRight holds filter_switch_to_left and animateToLeft holds
        // filter_switch_to_right. onClick passes them crosswise to match.
        this.animateToRight = AnimationUtils.loadAnimation(getContext(), R.anim.filter_switch_to_left);
        this.animateToLeft = AnimationUtils.loadAnimation(getContext(), R.anim.filter_switch_to_right);

        setSwitchPosition(animateToLeft, animateToRight);

        //Layout to be clicked by the user to switch between Target and Sample
        filterSwitchLayout = rootView.findViewById(R.id.filterSwitchLayout);

        filterSwitchLayout.setOnClickListener(this);

        //Apply sample and target selection by user filter button
        Button filterApplyButton = rootView.findViewById(R.id.filterApplyButton);
        filterApplyButton.setOnClickListener(this);

        //Cancel sample and target selection by user filter button
        Button filterCancelButton = rootView.findViewById(R.id.filterCancelButton);
        filterCancelButton.setOnClickListener(this);

        //Layout showing the Targets and Sample to be seen by the user
        inScrollLayout = rootView.findViewById(R.id.inScrollLayout);

        //Setting the LayoutParams for Layouts inside inScrollLayout
        LinearLayout.LayoutParams matchParentWrapContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //Setting the dimensions of the Targets and Sample
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((10 * getHeight()) / 100));
        // Row height is 10% of the display height from getHeight(). The margin is in raw pixels,
        // not dp.
        textViewParams.bottomMargin = 5;

        //LinearLayout data for the Targets
        targetLayout = new LinearLayout(getActivity());
        targetLayout.setLayoutParams(matchParentWrapContentParams);
        targetLayout.setOrientation(LinearLayout.VERTICAL);

        // LinearLayout Data for the Sample
        sampleLayout = new LinearLayout(getActivity());
        sampleLayout.setLayoutParams(matchParentWrapContentParams);
        sampleLayout.setOrientation(LinearLayout.VERTICAL);

        inScrollLayout.addView(targetLayout);
        inScrollLayout.addView(sampleLayout);

        // Setting the data for all the Targets
        for (String targetName : filterInfo.getAllTargetNames()) {
            // Each row's click state starts from the stored selection, so Apply without changes
            // writes the same values back.
            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(textViewParams);
            tv.setClickable(true);
            tv.setOnClickListener(onTargetClick(tv, targetName));
            tv.setText(targetName);
            tv.setTextSize(25f);
            tv.setAllCaps(true);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            // Unboxing the Boolean throws NullPointerException if the map lacks this name.
            if (filterSelectionMap.get("target").get(targetName)) {
                tv.setBackgroundResource(R.drawable.filter_name_foreground);
                filterClicksMap.put(targetName, 1);
            } else {
                tv.setBackgroundResource(R.drawable.filter_name_background);
                filterClicksMap.put(targetName, 0);
            }
            // Padding is set again after every background change because setting a background
            // drawable can replace the view's padding.
            tv.setPadding(50, 0, 0, 0);
            targetLayout.addView(tv);
        }

        // Setting the data for all the Sample
        for (String sampleName : filterInfo.getAllSampleNames()) {
            final TextView textView = new TextView(getActivity());
            textView.setLayoutParams(textViewParams);
            textView.setClickable(true);
            textView.setOnClickListener(onSampleClick(textView, sampleName));
            textView.setText(sampleName);
            textView.setTextSize(25f);
            textView.setAllCaps(true);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            if (filterSelectionMap.get("sample").get(sampleName)) {
                textView.setBackgroundResource(R.drawable.filter_name_foreground);
                sampleClicksMap.put(sampleName, 1);
            } else {
                textView.setBackgroundResource(R.drawable.filter_name_background);
                sampleClicksMap.put(sampleName, 0);
            }
            textView.setPadding(50, 0, 0, 0);
            sampleLayout.addView(textView);
        }

        //Visibility for Sample and Target
        if (filterInfo.getIsSample()) {
            // Initial visibility follows getIsSample(), matching the switch side chosen by
            // setSwitchPosition.
            sampleLayout.setVisibility(View.VISIBLE);
            targetLayout.setVisibility(View.GONE);
        } else {
            targetLayout.setVisibility(View.VISIBLE);
            sampleLayout.setVisibility(View.GONE);
        }

        filterScroll.setBackgroundColor(Color.parseColor("#212121"));

        return rootView;
    }

    private void setSwitchPosition(Animation animateToLeft, Animation animateToRight) {
        //buttonStatus corresponds to target and buttonStatus ^ corresponds to other i.e sample
        if (filterInfo.getIsSample()) {
            filterCircleImg.startAnimation(animateToLeft);
            // Both branches flip buttonStatus, so the flip is unconditional; only the animation
            // depends on isSample.
            buttonStatus = buttonStatus ^ true;
        } else {
            filterCircleImg.startAnimation(animateToRight);
            buttonStatus = buttonStatus ^ true;
        }
    }

    private void animateFilterSwitch(Animation animateToLeft, Animation animateToRight) {
        // The animation is chosen from buttonStatus before the flip.
        if (buttonStatus) {
            filterCircleImg.startAnimation(animateToLeft);
            buttonStatus = buttonStatus ^ true;
        } else {
            filterCircleImg.startAnimation(animateToRight);
            buttonStatus = buttonStatus ^ true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterSwitchLayout:
                // Visibility is decided from buttonStatus before animateFilterSwitch flips it.
                if (buttonStatus) {
                    targetLayout.setVisibility(View.GONE);
                    sampleLayout.setVisibility(View.VISIBLE);
                } else {
                    sampleLayout.setVisibility(View.GONE);
                    targetLayout.setVisibility(View.VISIBLE);
                }

                // Because of the crosswise arguments, filter_switch_to_left plays while
                // buttonStatus is true.
                animateFilterSwitch(animateToRight, animateToLeft);

                isSwitchFinallyClicked = isSwitchFinallyClicked ^ true;

                break;

            case R.id.filterApplyButton:
                // Pending clicks reach the selection map only here, and Cancel discards them.
                for (String sampleName : filterInfo.getAllSampleNames()) {
                    if (sampleClicksMap.get(sampleName) == 1) {
                        filterSelectionMap.get("sample").put(sampleName, true);
                    } else {
                        filterSelectionMap.get("sample").put(sampleName, false);
                    }
                }

                for (String targetName : filterInfo.getAllTargetNames()) {
                    if (filterClicksMap.get(targetName) == 1) {
                        filterSelectionMap.get("target").put(targetName, true);
                    } else {
                        filterSelectionMap.get("target").put(targetName, false);
                    }
                }


                // An odd number of switch clicks inverts isSample, so it names the list that was
                // visible at Apply.
                if (isSwitchFinallyClicked) {
                    filterInfo.setIsSample(filterInfo.getIsSample() ^ true);
                }


                filterInfo.setFilterTypeAndStatusMap(filterSelectionMap);
                amplificationPlotFragment.postData(filterInfo);
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved.
                dismissAllowingStateLoss();

                break;
            case R.id.filterCancelButton:
                // Cancel hands back the FilterInfo with a null map rather than the unchanged
                // selections.
                filterInfo.setFilterTypeAndStatusMap(null);
                amplificationPlotFragment.postData(filterInfo);
                dismissAllowingStateLoss();

                break;
        }
    }

    /** Back closes the dialog as Cancel does, so the plot stops waiting for it. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        filterInfo.setFilterTypeAndStatusMap(null);
        amplificationPlotFragment.postData(filterInfo);
    }

    /**
     * Toggles the pending 0/1 state and the highlight. The selection map is untouched until Apply.
     */
    private View.OnClickListener onSampleClick(final View textView, final String sampleName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sampleClicksMap.get(sampleName) == 1) {
                    textView.setBackgroundResource(R.drawable.filter_name_background);
                    textView.setPadding(50, 0, 0, 0);
                    sampleClicksMap.put(sampleName, 0);
                } else {
                    sampleClicksMap.put(sampleName, 1);
                    textView.setBackgroundResource(R.drawable.filter_name_foreground);
                    textView.setPadding(50, 0, 0, 0);
                }
            }
        };
    }

    private View.OnClickListener onTargetClick(final View targetTextView, final String targetName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterClicksMap.get(targetName) == 1) {
                    targetTextView.setBackgroundResource(R.drawable.filter_name_background);
                    targetTextView.setPadding(50, 0, 0, 0);
                    filterClicksMap.put(targetName, 0);
                } else {
                    filterClicksMap.put(targetName, 1);
                    targetTextView.setBackgroundResource(R.drawable.filter_name_foreground);
                    targetTextView.setPadding(50, 0, 0, 0);
                }
            }
        };
    }


    /**
     * Full default-display height in pixels, used to size each row.
     */
    private int getHeight() {
        Display display;
        display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point sizeWindow = new Point();
        display.getSize(sizeWindow);
        return sizeWindow.y;
    }
}

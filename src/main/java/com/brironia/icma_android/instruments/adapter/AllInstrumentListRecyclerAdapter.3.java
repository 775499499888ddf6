package com.brironia.icma_android.instruments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.Plate;
import com.brironia.icma_android.view.SecondaryDialView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds instrument tiles for the full instrument list. The per-type helpers below fill the primary
 * tile, status icons and the secondary dial or plate area of a holder.
 */
public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {
    private Context context;
    private CountDownTimer plateTimer;
    /**
     * These start with four slots. The ProFlex setup replaces them with three-slot arrays.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private SecondaryDialView[] secondaryDialViews =  new SecondaryDialView[4];
    private ICMAUtil icmaUtil;

    private void setUpLabelViewForInsight(String sensorName, String sensorValue, LinearLayout layout, int row, float layoutWeight ){
        LinearLayout LLVertical = new LinearLayout(context);
        // Width 0 with a weight lets the caller split the row between cells by their weights.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.layout_height_of_secondary_dial_view_area_in_list), layoutWeight);
        LLVertical.setLayoutParams(layoutParams);
        LLVertical.setPadding(15,0,0,0);
        LLVertical.setGravity(Gravity.CENTER);
        LLVertical.setOrientation(LinearLayout.VERTICAL);

        LinearLayout LLHorizontal = new LinearLayout(context);
        // Height 0 with weight 1 on both halves gives label and value equal height. The label sits
        // at the bottom of its half, so the two read as one block.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f);
        LLHorizontal.setLayoutParams(layoutParams1);
        LLHorizontal.setGravity(Gravity.BOTTOM);
        LLHorizontal.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);

        // setTextSize takes sp, so the pixel dimension is divided by density. For example, 42 px
        // at density 3.0 gives 14. The int cast truncates, so 40 px at density 3.0 gives 13, not
        // 13.33.
        textView.setTextSize((int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_label_textsize) / context.getResources().getDisplayMetrics().density));
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The sensor name is matched without regard to case, and gas names use the Unicode
        // subscript two, so "co2" shows as CO₂.
        if("CO2".equalsIgnoreCase(sensorName)){
            textView.setText("CO\u2082");
        }else if("O2".equalsIgnoreCase(sensorName)){
            textView.setText("O\u2082");
        }else if("Temperature".equalsIgnoreCase(sensorName)){
            textView.setText("Temperature");
        }else{
            textView.setText(sensorName);
        }
        LLHorizontal.addView(textView);

        LinearLayout LLHorizontal2 = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f);
        LLHorizontal2.setLayoutParams(layoutParams2);
        LLHorizontal2.setGravity(Gravity.CENTER_HORIZONTAL);
        LLHorizontal2.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView2 = new TextView(context);
        textView2.setTextColor(Color.parseColor("#ffffff"));
        textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView2.setTextSize((int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_value_textsize)/ context.getResources().getDisplayMetrics().density));
        textView2.setLines(1);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        // A null or blank value shows a unit placeholder, but only for CO2, O2 and Temperature.
        // Any other name leaves the value text empty.
        if (sensorValue == null || sensorValue.trim().isEmpty()) {
            textView2.setTextSize((int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_value_textsize) / context.getResources().getDisplayMetrics().density));
            if("CO2".equalsIgnoreCase(sensorName)){
                textView2.setText("-- %");
            }
            if("O2".equalsIgnoreCase(sensorName)){
                textView2.setText("-- %");
            }
            if("Temperature".equalsIgnoreCase(sensorName)){
                textView2.setText("--\u00B0C");
            }
        } else {
            textView2.setText(sensorValue);
        }
        LLHorizontal2.addView(textView2);

        LLVertical.addView(LLHorizontal);
        LLVertical.addView(LLHorizontal2);

        layout.addView(LLVertical);
    }

    /**
     * With no response or no "deviceStatus", the image keeps the default size and gets no
     * background. The status value is cast to String, so it must be one when present.
     */
    private void setUpAlarmViewForInsight(HashMap deviceResponse, LinearLayout layout, float layoutWeight) {
        LinearLayout LLVertical = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, layoutWeight);
        LLVertical.setLayoutParams(layoutParams);
        LLVertical.setGravity(Gravity.CENTER);
        LLVertical.setOrientation(LinearLayout.VERTICAL);

        ImageView imageViewHorizontal2 = new ImageView(context);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_width),context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_height));
        imageViewHorizontal2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if(deviceResponse!=null && deviceResponse.get("deviceStatus")!=null) {
            String deviceStatus = (String) deviceResponse.get("deviceStatus");
            // Only the alarming state uses the wider image and the red tint. Warning and every
            // other status use the normal width.
            if (deviceStatus.equalsIgnoreCase("alarming")) {
                layoutParams2 = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_alarming_status_image_width),context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_height));
                imageViewHorizontal2.setColorFilter(Color.parseColor("#fe6767"));
                imageViewHorizontal2.setBackgroundResource(R.drawable.ult_alarm);
            } else if (deviceStatus.equalsIgnoreCase("warning")) {
                layoutParams2 = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_width),context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_height));
                imageViewHorizontal2.setBackgroundResource(R.drawable.alert_triangle);
            } else {
                layoutParams2 = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_width),context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_status_image_height));
                imageViewHorizontal2.setBackgroundResource(R.drawable.ult_heart);
            }
        }
        imageViewHorizontal2.setLayoutParams(layoutParams2);
        LLVertical.addView(imageViewHorizontal2);
        layout.addView(LLVertical);
    }

    private void setPrimaryTileInfo(ViewHolder holder, Instrument instrument) {
        holder.txtTitle.setText(instrument.getIcmaInstrumentTitle());
        if (instrument.getIcmaInstrumentDetail() != null && !instrument.getIcmaInstrumentDetail().isEmpty()) {
            // Listed types and detail texts keep the detail exactly as sent. All others are shown
            // in sentence case. getInstrumentType() must not be null here.
            if (instrument.getInstrumentType().contains("ULT") || instrument.getInstrumentType().equalsIgnoreCase("BSC")
                    || instrument.getInstrumentType().equalsIgnoreCase("VeritiPro") || instrument.getInstrumentType().equalsIgnoreCase("Skyhigh")
                    || instrument.getIcmaInstrumentDetail().contains("iBright") || instrument.getIcmaInstrumentDetail().contains("SeqStudio")
                    || instrument.getIcmaInstrumentDetail().contains("QuantStudio") || "GeneTitan".equalsIgnoreCase(instrument.getInstrumentType())
                    || "Genetitan_standalone".equalsIgnoreCase(instrument.getInstrumentType())) {
                holder.desc2.setText(instrument.getIcmaInstrumentDetail());
            } else {
                // The non-empty check above makes charAt(0) valid. For example, "RUNNING" becomes
                // "Running".
                holder.desc2.setText(Character.toUpperCase(instrument.getIcmaInstrumentDetail().charAt(0)) + instrument.getIcmaInstrumentDetail().substring(1).toLowerCase());
            }
        }
    }

    /**
     * The DLH badge appears only when a device id is present. "ONLINE" in any case uses the online
     * colour, and a missing or other status uses the offline colour.
     */
    private void setDLHIcon(ViewHolder holder, Instrument instrument) {
        if (instrument.getDlhDeviceId() != null && !instrument.getDlhDeviceId().isEmpty()) {
            holder.dlhImage.setVisibility(View.VISIBLE);
            holder.dlh_triangle_view.setVisibility(View.VISIBLE);
            if (instrument.getDlhStatus() != null && !instrument.getDlhStatus().isEmpty()) {
                if (instrument.getDlhStatus().equalsIgnoreCase("ONLINE")) {
                    holder.dlhImage.setColorFilter(context.getResources().getColor(R.color.dlh_online_image_instrument_list));
                } else {
                    holder.dlhImage.setColorFilter(context.getResources().getColor(R.color.dlh_offline_image_instrument_list));
                }
            } else {
                holder.dlhImage.setColorFilter(context.getResources().getColor(R.color.dlh_offline_image_instrument_list));
            }
        } else{
            // INVISIBLE rather than GONE keeps the badge's space, so tile layouts stay aligned.
            holder.dlhImage.setVisibility(View.INVISIBLE);
            holder.dlh_triangle_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The type match ignores case. This method only ever makes the icon visible.
     */
    private void setSensorIcon(ViewHolder holder, Instrument instrument) {
        if(instrument.getInstrumentType()!=null &&
                (instrument.getInstrumentType().equalsIgnoreCase("insight") ||
                instrument.getInstrumentType().equalsIgnoreCase("DLC_ULT") ||
                instrument.getInstrumentType().equalsIgnoreCase("DLC_Freezer") ||
                instrument.getInstrumentType().equalsIgnoreCase("DLC_Refrigerator") ||
                instrument.getInstrumentType().equalsIgnoreCase("DLC_Incubator") ||
                instrument.getInstrumentType().equalsIgnoreCase("DLC_SensorGroup") ||
                        instrument.getInstrumentType().equalsIgnoreCase("LE_ULT") ||
                        instrument.getInstrumentType().equalsIgnoreCase("LE_Freezer") ||
                        instrument.getInstrumentType().equalsIgnoreCase("LE_Refrigerator") ||
                        instrument.getInstrumentType().equalsIgnoreCase("LE_Incubator") ||
                        instrument.getInstrumentType().equalsIgnoreCase("LE_SensorGroup"))) {
                holder.sensorIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dial arrays are adapter fields, so after this call they refer to this holder's three
     * ProFlex dials.
     */
    private void prepareSecondaryViewForProflex(Map<String, Object> deviceResponse, ViewHolder holder, Instrument instrument) {
        dialTimeTVS = new TextView[3];
        secondaryDialViews = new SecondaryDialView[3];

        dialTimeTVS[0] = holder.dial1Time;
        dialTimeTVS[1] = holder.dial2Time;
        dialTimeTVS[2] = holder.dial3Time;

        secondaryDialViews[0] = holder.miniDialView1;
        secondaryDialViews[1] = holder.miniDialView2;
        secondaryDialViews[2] = holder.miniDialView3;

        List<Object> blockList = new ArrayList<>();
        // Missing blocks give an empty list, so the timer is still started with no blocks.
        if(deviceResponse !=null &&  deviceResponse.get("blocks")!=null){
            blockList = (List<Object>) deviceResponse.get("blocks");
        }

        // This depends on desc1 already holding the status text. When it reads "OFFLINE" in any
        // case, the dials are left untouched and no timer starts.
        if(!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")){
            secondaryDialViews[0].setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            secondaryDialViews[1].setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            secondaryDialViews[2].setFillColour(getColorFromXml(R.color.dial_segment_default_color));

            // Demo mode defaults to off when the flag was never stored. When it is on, demo dial
            // values fill the dials before the timer starts.
            SharedPreferences sharedpreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
            boolean istDemoModeON = sharedpreferences.getBoolean("isDemoMode", false);
            if(istDemoModeON){
                populateSecondaryDialView(getDemoDialInfo(), holder.miniDialView1, holder.miniDialView2, holder.miniDialView3, holder.miniDialView1_MassSpec);
            }
            startDialTimer(blockList, instrument,  "PROFLEX_DIAL_");
        }
    }

    private void prepareSecondaryViewForSeqStudioFlex(Map<String, Object> deviceResponse, ViewHolder holder, Instrument instrument) {
        // A subtitle of "UNKNOWN" in any case swaps the plate panel for the unknown panel. The
        // subtitle must not be null.
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            // Any countdown from an earlier bind is stopped before the plates are redrawn, so it
            // cannot overwrite the new state in this holder.
            if (plateTimer!=null) {
                plateTimer.cancel();
            }
            // A null response leaves both panels' visibility as it was.
            if(deviceResponse!=null){
                List<Object> plateList = new ArrayList<>();
                if(deviceResponse.get("plates")!=null) {
                    plateList = (List<Object>) deviceResponse.get("plates");
                }
                // Each plate is drawn into the slot matching its name, so plate order in the list
                // does not matter.
                for (int i = 0; i < plateList.size(); i++) {
                    setPlateLayout(holder, getPlateInfo(plateList.get(i)), instrument);
                }
                holder.seychelles_online.setVisibility(View.VISIBLE);
                holder.seychelles_unknown.setVisibility(View.GONE);
            }
        } else{
            holder.seychelles_online.setVisibility(View.GONE);
            holder.seychelles_unknown.setVisibility(View.VISIBLE);
        }
    }

    private void setPlateLayout(ViewHolder holder, final Plate plate, final Instrument instrument) {
        // A plate with no status is not drawn at all.
        if(plate.getStatus()!=null){
            if(plate.getStatus().equalsIgnoreCase("Available")){
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_available, plate.getDisplayStatus());
            } else if(plate.getStatus().equalsIgnoreCase("Queued")){
                // Queued plates show their expected end time in local time instead of a status.
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued, getEstTimeInLocal(plate.getEndTime()));
            } else if(plate.getStatus().equalsIgnoreCase("Completed")){
                // A completed plate with a colour uses the grey drawable, which the colour filter
                // then tints. Without a colour it uses the queued look.
                if(plate.getPlateColor()!=null && !plate.getPlateColor().trim().isEmpty()) {
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_completed_grey, plate.getDisplayStatus());
                } else {
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued, plate.getDisplayStatus());
                }
            } else if(plate.getStatus().equalsIgnoreCase("Running")){
                // Only when the display status is also "Running" does the tile show and count down
                // the remaining time. Otherwise the display status text is shown as is.
                if(plate.getDisplayStatus().equalsIgnoreCase("Running")){
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, formatTimeForSeychelles(plate.getRemainingTime()));
                    long remainingSeconds = getRemainingTime(plate.getRemainingTime());
                    // Only one plate countdown exists per adapter. The previous one is cancelled
                    // before a new one starts, so two timers never write to plate views at once,
                    // and the latest running plate bound owns the countdown.
                    if(remainingSeconds > 0L) {
                        if (plateTimer!= null) {
                            plateTimer.cancel();
                        }
                        // The countdown runs in milliseconds, so the seconds are scaled by 1000
                        // and it ticks once a second. For example, 90 remaining seconds give a
                        // 90000 ms timer with about 90 ticks.
                        plateTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the partial second. For example, 89999 ms
                                // left becomes "89".
                                String secondsTemp = Long.toString(millisUntilFinished / 1000);
                                String myTimer = formatTime(secondsTemp);
                                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, myTimer);
                                float progressInMS = Float.parseFloat(Long.toString(millisUntilFinished / 100));
                                float remainingTime = Float.parseFloat(plate.getRemainingTime());
                            }

                            @Override
                            public void onFinish() {
                                // On finish the running text is pinned to zero instead of staying
                                // at the last tick.
                                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, "00:00:00");
                            }
                        };
                        plateTimer.start();
                    }
                }else{
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, plate.getDisplayStatus());
                }
            }else{
                // Any other status shows the stored text for unknown, falling back to "Unknown".
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued,  icmaUtil.getStringFromPreferences("displayTextForUnknown", "Unknown"));
            }
        }
    }

    /**
     * The plate name selects slot A to D. Any other name, or a blank one, changes nothing.
     */
    private void setPlateLayout(ViewHolder holder, boolean isShowProgressBar, int progress, Instrument instrument, final Plate plate, int drawableResId, String strText) {
        if(plate.getPlateName()!=null && !plate.getPlateName().trim().isEmpty()) {
            switch (plate.getPlateName()) {
                case "A": {
                    // With the progress bar shown, the slot keeps its previous background. All
                    // callers here pass false.
                    if (isShowProgressBar) {
                        holder.seychelles_plate_a_progress.setVisibility(View.VISIBLE);
                        holder.seychelles_plate_a_progress.setProgress(progress);
                    } else {
                        holder.seychelles_plate_a_progress.setVisibility(View.GONE);
                        // The background is set before the colour filter below because the filter
                        // applies to whatever background is current.
                        holder.seychelles_plate_a.setBackgroundResource(drawableResId);
                    }
                    if(plate.getPlateColor()!=null && !plate.getPlateColor().trim().isEmpty()) {
                        // SRC mode replaces the drawable's pixels with the plate colour.
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse.
                        holder.seychelles_plate_a.getBackground().setColorFilter(Color.parseColor(plate.getPlateColor()), PorterDuff.Mode.SRC);
                    }
                    // The icon is hidden when neither flag is set, and shown when exactly one is.
                    if(!plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                        holder.seychelles_plate_a_icon.setVisibility(View.GONE);
                    } else{
                        if(plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                            holder.seychelles_plate_a_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_a_icon.setImageResource(R.drawable.plate_warning_icon);
                        }else if(!plate.displayWarningIcon() && plate.displayAlertIcon()) {
                            holder.seychelles_plate_a_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_a_icon.setImageResource(R.drawable.plate_warning_icon);
                        }
                    }
                    holder.seychelles_plate_a_name.setText(plate.getPlateName());
                    holder.seychelles_plate_a_status.setText(strText);
                    // The listener is replaced on every update, so a click always opens the plate
                    // passed last.
                    holder.seychelles_plate_a.setOnClickListener(view -> showPlateDetails(instrument, plate));
                    break;
                }
                case "B": {
                    if (isShowProgressBar) {
                        holder.seychelles_plate_b_progress.setVisibility(View.VISIBLE);
                        holder.seychelles_plate_b_progress.setProgress(progress);
                    } else {
                        holder.seychelles_plate_b_progress.setVisibility(View.GONE);
                        holder.seychelles_plate_b.setBackgroundResource(drawableResId);
                    }
                    if(plate.getPlateColor()!=null && !plate.getPlateColor().isEmpty()) {
                        holder.seychelles_plate_b.getBackground().setColorFilter(Color.parseColor(plate.getPlateColor()), PorterDuff.Mode.SRC);
                    }
                    if(!plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                        holder.seychelles_plate_b_icon.setVisibility(View.GONE);
                    } else{
                        if(plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                            holder.seychelles_plate_b_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_b_icon.setImageResource(R.drawable.plate_warning_icon);
                        }else if(!plate.displayWarningIcon() && plate.displayAlertIcon()) {
                            holder.seychelles_plate_b_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_b_icon.setImageResource(R.drawable.plate_warning_icon);
                        }
                    }
                    holder.seychelles_plate_b_name.setText(plate.getPlateName());
                    holder.seychelles_plate_b_status.setText(strText);
                    holder.seychelles_plate_b.setOnClickListener(view -> showPlateDetails(instrument, plate));
                    break;
                }
                case "C": {
                    if (isShowProgressBar) {
                        holder.seychelles_plate_c_progress.setVisibility(View.VISIBLE);
                        holder.seychelles_plate_c_progress.setProgress(progress);
                    } else {
                        holder.seychelles_plate_c_progress.setVisibility(View.GONE);
                        holder.seychelles_plate_c.setBackgroundResource(drawableResId);
                    }
                    if(plate.getPlateColor()!=null && !plate.getPlateColor().isEmpty()) {
                        holder.seychelles_plate_c.getBackground().setColorFilter(Color.parseColor(plate.getPlateColor()), PorterDuff.Mode.SRC);
                    }
                    if(!plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                        holder.seychelles_plate_c_icon.setVisibility(View.GONE);
                    } else{
                        if(plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                            holder.seychelles_plate_c_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_c_icon.setImageResource(R.drawable.plate_warning_icon);
                        }else if(!plate.displayWarningIcon() && plate.displayAlertIcon()) {
                            holder.seychelles_plate_c_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_c_icon.setImageResource(R.drawable.plate_warning_icon);
                        }
                    }
                    holder.seychelles_plate_c_name.setText(plate.getPlateName());
                    holder.seychelles_plate_c_status.setText(strText);
                    holder.seychelles_plate_c.setOnClickListener(view -> showPlateDetails(instrument, plate));
                    break;
                }
                case "D": {
                    if (isShowProgressBar) {
                        holder.seychelles_plate_d_progress.setVisibility(View.VISIBLE);
                        holder.seychelles_plate_d_progress.setProgress(progress);
                    } else {
                        holder.seychelles_plate_d_progress.setVisibility(View.GONE);
                        holder.seychelles_plate_d.setBackgroundResource(drawableResId);
                    }
                    if(plate.getPlateColor()!=null && !plate.getPlateColor().isEmpty()) {
                        holder.seychelles_plate_d.getBackground().setColorFilter(Color.parseColor(plate.getPlateColor()), PorterDuff.Mode.SRC);
                    }
                    if(!plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                        holder.seychelles_plate_d_icon.setVisibility(View.GONE);
                    } else{
                        if(plate.displayWarningIcon() && !plate.displayAlertIcon()) {
                            holder.seychelles_plate_d_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_d_icon.setImageResource(R.drawable.plate_warning_icon);
                        }else if(!plate.displayWarningIcon() && plate.displayAlertIcon()) {
                            holder.seychelles_plate_d_icon.setVisibility(View.VISIBLE);
                            holder.seychelles_plate_d_icon.setImageResource(R.drawable.plate_warning_icon);
                        }
                    }
                    holder.seychelles_plate_d_name.setText(plate.getPlateName());
                    holder.seychelles_plate_d_status.setText(strText);
                    holder.seychelles_plate_d.setOnClickListener(view -> showPlateDetails(instrument, plate));
                    break;
                }
            }
        }
    }
}

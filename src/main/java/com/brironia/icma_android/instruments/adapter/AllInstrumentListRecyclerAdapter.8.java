package com.brironia.icma_android.instruments.adapter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dlh.view.view.TriangleShapeView;
import com.brironia.icma_android.instruments.presenter.InstrumentListPresenter;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.Plate;
import com.brironia.icma_android.util.ICMACountDownTimer;
import com.brironia.icma_android.view.SecondaryDialView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {
    private Context context;
    private ICMAUtil icmaUtil;
    private ICMAImageCache imageCache;
    private ObjectMapper mapper = new ObjectMapper();
    private String imagesUpdatedOn;
    /**
     * One timer per dial slot, held by the adapter rather than by a row, so every row of the same
     * instrument family shares the same timer field. Starting a new countdown for a slot has to
     * cancel the previous one first.
     */
    private ICMACountDownTimer proflex_dial1_timer, proflex_dial2_timer, proflex_dial3_timer, seychelles_dial1_timer, seychelles_dial2_timer
            , seychelles_dial3_timer, seychelles_dial4_timer, masspec_dial_timer, multi_dial_timer, accu_dial_timer, skyhigh_dial_timer, azure_dial_timer, kf_dial_timer
            , cytometer_dial_timer;


    /**
     * Sets the row image, the secondary-view marker and the image size and margins. This reads
     * desc1, so the status text must already be bound before it is called.
     */
    private void setAllTheIcons(ViewHolder viewHolder, Instrument instrument) {

        imageCache.getImage(instrument.getIcmaInstrumentImage(),viewHolder.img,imagesUpdatedOn);

        // The marker shows whenever a secondary view exists. The exception is SeqstudioFlexDX,
        // which also needs the "seqstudioFlexDXSecondaryViewEnabled" preference, and that
        // preference defaults to false.
        if(instrument.isSecondaryViewPresent()){
            if ("SeqstudioFlexDX".equalsIgnoreCase(instrument.getInstrumentType()))
            {
                boolean preference = icmaUtil.getBooleanFromPreferences("seqstudioFlexDXSecondaryViewEnabled", false);
                if (preference )
                {
                    viewHolder.rotIma.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rotIma.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.rotIma.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.rotIma.setVisibility(View.INVISIBLE);
        }

        // Each size is the resource's pixel size divided by the display density, then truncated by
        // the int cast. For example, 241 px at density 2.0 gives 120.
        int imgHeight= (int) (context.getResources().getDimensionPixelSize(R.dimen.proflex_image_height_list) / context.getResources().getDisplayMetrics().density);
        int imgWidth= (int) (context.getResources().getDimensionPixelSize(R.dimen.proflex_image_width_list) / context.getResources().getDisplayMetrics().density);
        int left_margin = (int) (context.getResources().getDimensionPixelSize(R.dimen.image_left_margin_list) / context.getResources().getDisplayMetrics().density);
        int top_margin = (int) (context.getResources().getDimensionPixelSize(R.dimen.proflex_image_top_margin_list) / context.getResources().getDisplayMetrics().density);
        int right_margin = (int) (context.getResources().getDimensionPixelSize(R.dimen.image_right_margin_list) / context.getResources().getDisplayMetrics().density);
        int bottom_margin = (int) (context.getResources().getDimensionPixelSize(R.dimen.proflex_image_bottom_margin_list) / context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgHeight, imgWidth);
        params.setMargins(left_margin,top_margin,right_margin,bottom_margin);
        params.gravity = Gravity.CENTER;
        viewHolder.img.setLayoutParams(params);
        // The text comparison ignores case, so "Offline" also dims the image. The alpha comes from
        // a dimension resource read as whole pixels.
        if (viewHolder.desc1.getText().toString().equalsIgnoreCase("OFFLINE"))
            viewHolder.img.setImageAlpha(context.getResources().getDimensionPixelSize(R.dimen.alpha_list));
    }
    /**
     * Stops the countdown for one dial slot. The name is matched by substring in this order and
     * the first match wins, so a name containing two keys only reaches the earlier branch.
     * Unmatched names and unlisted positions leave every timer running.
     */
    private void cancelTimers(String instrumnetName, int dialPosition){
        if (instrumnetName.contains("PROFLEX_DIAL_")) {
            if (dialPosition == 0) {
                if (proflex_dial1_timer != null) {
                    // onFinish is invoked directly so the dial's end-of-countdown work runs now.
                    // cancel then stops any further ticks. Only the first dial of ProFlex,
                    // SeqStudio Flex and mass spec gets this finish call; every other slot is only
                    // cancelled.
                    proflex_dial1_timer.onFinish();
                    proflex_dial1_timer.cancel();

                }

            } else if (dialPosition == 1) {
                if (proflex_dial2_timer != null) {
                    proflex_dial2_timer.cancel();
                }

            } else if (dialPosition == 2) {
                if (proflex_dial3_timer != null) {
                    proflex_dial3_timer.cancel();
                }
            }

        } else if (instrumnetName.contains("SEQSTUDIOFLEX_DIAL")) {
            // SeqStudio Flex handles positions 0, 1, 2 and 4.
            if (dialPosition == 0) {
                if (seychelles_dial1_timer != null) {
                    seychelles_dial1_timer.onFinish();
                    seychelles_dial1_timer.cancel();
                }
            } else if (dialPosition == 1) {
                if (seychelles_dial2_timer != null) {
                    seychelles_dial2_timer.cancel();
                }
            } else if (dialPosition == 2) {
                if (seychelles_dial3_timer != null) {
                    seychelles_dial3_timer.cancel();

                }
            }else if (dialPosition == 4) {
                if (seychelles_dial4_timer != null) {
                    seychelles_dial4_timer.cancel();

                }
            }

        }else if (instrumnetName.contains("MASS_SPEC_DIAL")) {
            // Single-dial families only react to position 0.
            if (dialPosition == 0) {
                if (masspec_dial_timer != null) {
                    masspec_dial_timer.onFinish();
                    masspec_dial_timer.cancel();

                }
            }
        }  else if (instrumnetName.contains("MULTI_SCAN_SKY_DIAL")) {
            if (dialPosition == 0) {
                if (multi_dial_timer != null) {
                    multi_dial_timer.cancel();
                }
            }
        }else if (instrumnetName.contains("ACCU_SCAN_SKY_DIAL")) {
            if (dialPosition == 0) {
                if (accu_dial_timer != null) {
                    accu_dial_timer.cancel();
                }
            }
        }else if (instrumnetName.contains("SKYHIGH_DIAL")) {
            if (dialPosition == 0) {
                if (skyhigh_dial_timer != null) {
                    skyhigh_dial_timer.cancel();
                }
            }
        }else if (instrumnetName.contains("AZURE_DIAL")) {
            if (dialPosition == 0) {
                if (azure_dial_timer != null) {
                    azure_dial_timer.cancel();
                }
            }
        }else if (instrumnetName.contains("KF_DIAL")) {
            if (dialPosition == 0) {
                if (kf_dial_timer != null) {
                    kf_dial_timer.cancel();
                }
            }
        }else if (instrumnetName.contains("CYTOMETER_DIAL")) {
            if (dialPosition == 0) {
                if (cytometer_dial_timer != null) {
                    cytometer_dial_timer.cancel();
                }
            }
        }
    }

    // Formats a duration given in seconds as HH:mm:ss
    private String formatTime(String value) {
        // Fractional seconds are dropped, so "3725.9" becomes 3725 and then 01:02:05. Hours do not
        // wrap at 24: 90000 gives 25:00:00. Nothing is caught here, so a null or non-numeric value
        // throws to the caller.
        int time = (int) Float.parseFloat(value);
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        value = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return value;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the adapter position, so it only stays tied to an item while the list
        // order does not change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. RecyclerView pools holders by type, so a holder
        // is only ever reused for the same position.
        return position;
    }

    /**
     * Converts a loosely typed object, such as a map from parsed JSON, into a Plate. It does this
     * by writing the object out with Gson and reading it back with Jackson. Any mapping failure
     * surfaces as an IOException and yields null, so callers must handle a null Plate.
     */
    private Plate getPlateInfo(Object object) {
        Plate plate = null;
        try {
            // A new Gson is built on each call, while the Jackson mapper is shared by the adapter.
            plate = mapper.readValue(new Gson().toJson(object), Plate.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return plate;
    }
    /**
     * The timestamp is epoch milliseconds as a decimal string. It is shown in the device's default
     * time zone and locale, with the preference prefix in front, which defaults to "Est. ", giving
     * a result such as "Est. 3:05PM". Null, blank or non-numeric input gives "Unknown".
     */
    private String getEstTimeInLocal(String timestamp){
        String estimatedTimeTxt = "Unknown";
        if(timestamp!=null && !timestamp.trim().isEmpty()){
            try{
                // The format is created per call rather than shared.
                SimpleDateFormat estTimeFormat = new SimpleDateFormat("h:mma");
                String displayTextForEstimatedTime = icmaUtil.getStringFromPreferences("displayTextForEstimatedTime","Est. ");
                Date estTime = new Date(Long.parseLong(timestamp));
                estimatedTimeTxt =displayTextForEstimatedTime + estTimeFormat.format(estTime);
            }catch (NumberFormatException e) {
                e.printStackTrace();
                estimatedTimeTxt = "Unknown";
            }
        }
        return estimatedTimeTxt;
    }
    /**
     * Accepts whole seconds only. A decimal string such as "12.5" fails to parse and gives
     * "Unknown", unlike formatTime. Null or blank input also gives "Unknown".
     */
    private String formatTimeForSeychelles(String value) {
        Long time;
        String formattedTime = "Unknown";
        if(value!=null && !value.trim().isEmpty()) {
            try{
                time = Long.valueOf(value);
            }catch (NumberFormatException e) {
                e.printStackTrace();
                return  "Unknown";
            }

            // intValue keeps only the low 32 bits, so the value must fit in an int for the result
            // to be meaningful. For example, 7322 gives 02:02:02.
            int remainingTime = time.intValue();
            int seconds = remainingTime % 60;
            int minutes = (remainingTime / 60) % 60;
            int hours = remainingTime / 3600;
            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return formattedTime;
    }
    /**
     * A null or non-numeric value becomes 0 instead of throwing, so callers cannot tell bad input
     * from a real zero.
     */
    private Long getRemainingTime(String time) {
        Long remainingTime;
        try{
            remainingTime = Long.parseLong(time);
        }catch (NumberFormatException e) {
            e.printStackTrace();
            remainingTime = Long.valueOf(0);
        }

        return remainingTime;
    }


    /**
     * One holder type carries the views for every instrument family. Which of these fields a row
     * actually uses depends on the instrument bound to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView desc1;
        private TextView desc2;
        private ImageView img;
        private ImageView rotIma;
        private TextView dial1Time;
        private TextView dial2Time;
        private SecondaryDialView miniDialView1;
        private SecondaryDialView miniDialView2;
        private TextView dial3Time;
        private SecondaryDialView miniDialView3;
        private TextView dial1Time_MassSpec;
        private SecondaryDialView miniDialView1_MassSpec;
        private TextView dial1Time_seychelles;
        private SecondaryDialView miniDialViewSeychelles1;
        private TextView dial2Time_seychelles;
        private SecondaryDialView miniDialViewSeychelles2;
        private TextView dial3Time_seychelles;
        private SecondaryDialView miniDialViewSeychelles3;
        private TextView dial4Time_seychelles;
        private SecondaryDialView miniDialViewSeychelles4;
        private TextView massSpecQueue, sequenceQueue, sampleQueue, currentOperator, massSpecOperator, massSpecConfiguration;
        private ImageView col;
        private InstrumentListPresenter presenter;
        private LinearLayout incubator_ll;
        private LinearLayout incubator_co2_ll;
        private LinearLayout incubator_o2_ll;
        private LinearLayout incubator_temp_ll;
        private LinearLayout incubator_alarm_ll;
        private LinearLayout incubator_warning_ll;
        private LinearLayout incubator_no_alarm_ll;
        private TextView incubator_co2_tv;
        private TextView incubator_o2_tv;
        private TextView incubator_temp_tv;
        private TextView incubator_temp_label_tv;

        private TextView incubator_co2_label_tv;
        private TextView incubator_o2_label_tv;
        private LinearLayout kf_temp_ll;
        private LinearLayout kf_normal;
        private LinearLayout kf_error;
        private TextView kf_step_name;
        private TextView kf_next_pause_time;
        private ImageView kfTargetIV;
        private TextView kfTargetTempTV;
        private TextView kfUpdateTimeTV;
        private ImageView kfTempIconIv;
        private TextView kfTempLabel;
        private TextView kfTempTV;
        private LinearLayout kf_unknown_info;
        private LinearLayout kf_unknown;
        private LinearLayout kf_info_LL;
        private LinearLayout dialLayout_kf;
        private SecondaryDialView kfSecondaryDial;
        private TextView dial1Time_KFTV;
        private TextView unknown_updated_timeTV;
        private LinearLayout unknown_device_ll;
        private TextView nextAvailableText;
        private TextView nextAvailableTextValue;
        private TextView scannerStatus;
        private TextView scannerName;
        private TextView azureUnknownTV;
        private LinearLayout azure_unknown_info;
        private LinearLayout azure_unknown;
        private LinearLayout azure_info_LL;
        private LinearLayout dialLayout_azure;
        private TextView azureStepsStatusTV;
        private TextView azureStepsTV;
        private SecondaryDialView azureSecondaryDial;
        private TextView dial1Time_azureTV;
        private TextView massspec_updatedTV;
        private LinearLayout massspec_unknown_info;
        private LinearLayout massspec_unknown;
        private LinearLayout massspec_infoLayout;
        private LinearLayout massspec_dialLayout;

        private LinearLayout massSpecLayout;
        private LinearLayout massSpec_currentSampleQueue_Layout;
        private LinearLayout massSpec_currentOperator_Layout;
        private LinearLayout musky_unknown_info;
        private LinearLayout musky_unknown;
        private LinearLayout musky_info_LL;
        private LinearLayout dialLayout_musky;
        private ImageView muskyTargetIV;
        private TextView muskyTargetTempTV;
        private TextView muskyUpdateTimeTV;
        private TextView muskyTempTV;
        private TextView dial1Time_muskyTV;
        private SecondaryDialView muskySecondaryDial;



        private ImageView connectedUserIcon;
        private ImageView nodataIcon;
        private ImageView sensorIcon;





        private LinearLayout itemUpperLayout;


        private TextView xrf_power_value;
        private TextView xrf_energy_value;
        private TextView xrf_active_value;


        private ImageView arl_device_status;


        private TextView gcs_fluidic_status;

        private LinearLayout gcs3000_online;
        private LinearLayout gcs3000_unknown;

        private LinearLayout dlh_rl;
        private TriangleShapeView dlh_triangle_view;

        private TextView gcs_scanner_status;
        private TextView gcs_scanner_label;
        private TextView gcs_fluidic_label;

        private TextView arl_message;

        private LinearLayout arl_unknown;
        private LinearLayout arl_online;


        //seychelles
        private LinearLayout seychelles_unknown;
        private LinearLayout seychelles_online;
        private ProgressBar seychelles_plate_a_progress,seychelles_plate_b_progress,seychelles_plate_c_progress,seychelles_plate_d_progress;
        private TextView seychelles_plate_a_name,seychelles_plate_b_name,seychelles_plate_c_name,seychelles_plate_d_name;
        private TextView seychelles_plate_a_status,seychelles_plate_b_status,seychelles_plate_c_status,seychelles_plate_d_status;
        private ImageView seychelles_plate_a_icon,seychelles_plate_b_icon,seychelles_plate_c_icon,seychelles_plate_d_icon;
        private LinearLayout seychelles_plate_a,seychelles_plate_b,seychelles_plate_c,seychelles_plate_d;


        private ImageView dlhImage;

        private LinearLayout ult_main_layout;
        private LinearLayout ult_unknown_layout;
        private TextView instrument_status_text;
        private TextView monitor_status_text;
        private ImageView instrument_status_color;
        private ImageView monitor_status_color;

        //alarm temperature
        private LinearLayout ult_temperature_part_ll;
        private TextView ultTempTV;
        private TextView ultAmbientTV;
        private TextView ultalarmTV;
        private LinearLayout deltakult_banner_layout;
        private LinearLayout ult_ambient_part_ll;

        private TextView ultNoalarmTV;
        private LinearLayout ultAlarmLL;
        private LinearLayout ultWarningLL;
        private LinearLayout ultNoAlarmLL;
        private TextView ultWarningTV;
        private LinearLayout alarm_count_layout;

        private ImageView ult_alarm_iv;

        private LinearLayout device_status_layout;

        private ImageView device_status_image;

        private LinearLayout linearLayout1;

        //gene section
        private TextView geneHybridStatusTV;
        private TextView geneFluidicsStatusTV;
        private TextView geneImagerStatusTV;

        private TextView geneNextPlateTV;
        private TextView geneNextPlateLabelTV;

        private TextView evosFirmTV;
        private TextView evosFirmLabelTV;
        private TextView evosEPITV;
        private TextView evosEPILabelTV;
        private TextView evosSoftTV;
        private TextView evosSoftLabelTV;
        private TextView evosSerialTV;
        private TextView evosSerialLabelTV;

        //GA Section

        private  LinearLayout gaSecLayout;
        private SecondaryDialView miniDial1_ga;
        private TextView ga_plate_name;
        private TextView ga_plate_title;
        private TextView ga_dial_injections;
        private TextView ga_dial_status;

        private TextView nanoModelTV;
        private TextView nanoModelLabelTV;
        private TextView nanoSoftTV ;
        private TextView nanoSoftLabelTV ;
        private TextView nanoFirmTV ;
        private TextView nanoFirmLabelTV ;
        private TextView nanoSerialTV ;
        private TextView nanoSerialLabelTV;

        //nicolet
        private TextView nicoletFirmTV ;
        private TextView nicoletFirmLabelTV ;


         private TextView revosSerialTV;
         private TextView revosSerialLabelTV;
         private TextView revosSoftTV;
         private TextView revosSoftLabelTV;
         private TextView revosFirmTV;
         private TextView revosFirmLabelTV;

        private TextView bsc_health;
        private ImageView bsc_health_image;
        private TextView bsc_fan;
        private TextView bsc_airflow;
        private TextView bsc_sash_position;
        private LinearLayout bsc_online;
        private LinearLayout bsc_unknown;
        private LinearLayout skyhigh_dial_layout;
        private SecondaryDialView skyhigh_mini_dial;
        private TextView skyhigh_dial_time;
        private LinearLayout skyhigh_unknown_layout;
        private LinearLayout skyhigh_info_layout;
        private TextView skyhigh_temp_tv;
        private ImageView skyhigh_target_temp_iv;
        private TextView skyhigh_target_temp_tv;
        private LinearLayout skyhigh_unknown_info_layout;
        private TextView skyhigh_unknown_update_time_tv;
        private LinearLayout skyhigh_error_layout;
        private LinearLayout skyhigh_executing_layout;
        private TextView skyhigh_executing_status;

        //cytometer
        private LinearLayout insight;
        private LinearLayout cytometer_unknown;
        private LinearLayout cytometer_dialLayout;
        private LinearLayout cytometer_infoLayout;
        private SecondaryDialView dial_cytometer;
        private TextView dial_time_cytometer;
        private ImageView cytometer_event_1_image;
        private ImageView cytometer_event_2_image;
        private TextView cytometer_event_1_desc;
        private TextView cytometer_event_2_desc;
        private TextView cytometer_sample;

        private LinearLayout cytometer_sample_image;
        private LinearLayout cytometer_image_1_ll;
        private LinearLayout cytometer_event_1;
        private LinearLayout cytometer_event_2;

        ViewHolder(View itemView) {
            super(itemView);
        }

    }
}

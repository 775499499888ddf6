package com.brironia.icma_android.instruments.adapter;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.view.SecondaryDialView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {

    private Context context;

    /**
     * Sized for four dials by default. The secondary view setup swaps in smaller arrays.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private CountDownTimer kFnextPauseTimer;

    private SecondaryDialView[] secondaryDialViews = new SecondaryDialView[4];

    /*---------------------------------------------------
     * Prepare secondary view for KF
     * --------------------------------------------------*/

    private void prepareKFSecondaryView(Map<String, Object> profileResult, ViewHolder holder, final Instrument instrument) {
        // getIcmaInstrumentSubtitle() must not be null, since every state check calls
        // equalsIgnoreCase on it.
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){

            // These replace the four-slot arrays with single-slot ones holding this holder's
            // views. Because they are adapter fields, they point at the most recently bound row.
            dialTimeTVS = new TextView[1];
            secondaryDialViews = new SecondaryDialView[1];

            dialTimeTVS[0] = holder.dial1Time_KFTV;

            secondaryDialViews[0] = holder.kfSecondaryDial;


            List<Map<String, Object>> blocks = new ArrayList<>();

            // blocks stays an empty list when the profile has none, so the size checks below never
            // see null from this path.
            if (profileResult != null && profileResult.get("blocks") != null) {
                blocks = (List<Map<String, Object>>) profileResult.get("blocks");
            }
            holder.dialLayout_kf.setVisibility(View.VISIBLE);
            holder.kf_info_LL.setVisibility(View.VISIBLE);
            holder.kf_unknown.setVisibility(View.GONE);
            holder.kf_unknown_info.setVisibility(View.GONE);
            holder.kfTargetTempTV.setVisibility(View.VISIBLE);
            holder.kfTempTV.setVisibility(View.VISIBLE);
            holder.kfTempLabel.setVisibility(View.VISIBLE);
            holder.kfTempIconIv.setVisibility(View.VISIBLE);
            holder.kfTargetIV.setVisibility(View.VISIBLE);

            if (profileResult != null) {
                // Text size is reset to the normal size on every bind. Recycled holders could
                // otherwise keep the smaller size set for long readings.
                holder.kfTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize));
                holder.kfTargetTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize));
                if(profileResult.get("currentBlockTemperature") != null && !profileResult.get("currentBlockTemperature").toString().isEmpty() && profileResult.get("targetTemperature") != null && !profileResult.get("targetTemperature").toString().isEmpty()){

                    // Object.equals is used, so the same reading stored as different types, such
                    // as a Double and a String, counts as different and shows both values.
                    if(profileResult.get("currentBlockTemperature").equals(profileResult.get("targetTemperature"))){
                        holder.kfTempTV.setText(profileResult.get("currentBlockTemperature").toString()+"°C");
                        holder.kfTargetIV.setVisibility(View.GONE);
                        holder.kfTargetTempTV.setVisibility(View.GONE);
                    } else {

                        String temperatureValue = profileResult.get("currentBlockTemperature").toString();
                        // Digits are counted without the decimal point: "25.5" becomes "255",
                        // three characters, and keeps the normal size. "100.5" becomes "1005", and
                        // "-12.5" becomes "-125", where the minus sign counts, so both switch to
                        // the smaller size.
                        String withoutDot = temperatureValue.replaceAll("\\.", "");
                        if (withoutDot.length() > 3) {
                            holder.kfTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize_more_digits));
                            holder.kfTargetTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize_more_digits));

                        }
                        holder.kfTempTV.setText(profileResult.get("currentBlockTemperature").toString()+"°C");
                        holder.kfTargetTempTV.setText(profileResult.get("targetTemperature").toString()+"°C");
                    }

                } else if ((profileResult.get("targetTemperature") != null && !profileResult.get("targetTemperature").toString().isEmpty()) || (profileResult.get("currentBlockTemperature") != null && !profileResult.get("currentBlockTemperature").toString().isEmpty())){
                    if(profileResult.get("targetTemperature") != null && !profileResult.get("targetTemperature").toString().isEmpty()){
                        holder.kfTempTV.setVisibility(View.GONE);
                        holder.kfTargetIV.setVisibility(View.GONE);
                        holder.kfTargetTempTV.setText(profileResult.get("targetTemperature").toString()+"°C");
                    } else {
                        holder.kfTargetTempTV.setVisibility(View.GONE);
                        holder.kfTargetIV.setVisibility(View.GONE);
                        holder.kfTempTV.setText(profileResult.get("currentBlockTemperature").toString()+"°C");
                    }
                } else {
                    holder.kfTempTV.setVisibility(View.GONE);
                    holder.kfTargetIV.setVisibility(View.GONE);
                    holder.kfTempTV.setVisibility(View.GONE);
                    holder.kfTempLabel.setVisibility(View.GONE);
                    holder.kfTempIconIv.setVisibility(View.GONE);
                    holder.kfTargetTempTV.setVisibility(View.GONE);
                }
                // In the error state the next-pause block is replaced by the error view, and the
                // temperature column is centred instead of top-aligned.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error")){
                    holder.kf_normal.setVisibility(View.GONE);
                    holder.kf_error.setVisibility(View.VISIBLE);
                    holder.kf_temp_ll.setGravity(Gravity.CENTER);
                } else {
                    holder.kf_normal.setVisibility(View.VISIBLE);
                    holder.kf_error.setVisibility(View.GONE);
                    holder.kf_temp_ll.setGravity(Gravity.TOP);
                    // With no time to next pause, no new countdown is created and the text reads
                    // zero.
                    if(profileResult.get("timeToNextPause") != null && !profileResult.get("timeToNextPause").toString().isEmpty()){
                        holder.kf_next_pause_time.setText(formatTime(profileResult.get("timeToNextPause").toString()));
                        // The value is parsed as a float and truncated to whole seconds, so "90.7"
                        // counts down from 90. A non-numeric value throws NumberFormatException.
                        // Zero or negative values show the formatted text but start no countdown.
                        int pauseTime = (int) Float.parseFloat(profileResult.get("timeToNextPause").toString());
                        if(pauseTime > 0){
                            // The timer lives in one adapter field shared by every row, so
                            // starting a countdown here cancels whichever row's countdown ran
                            // before. Only one row ticks at a time.
                            if (kFnextPauseTimer != null) {
                                kFnextPauseTimer.cancel();
                            }
                            kFnextPauseTimer = new CountDownTimer(pauseTime * 1000, 1000L) {
                                // Ticks write into the holder captured at bind time, not into
                                // whatever row that holder shows later.
                                public void onTick(long millisUntilFinished) {

                                    // Integer division truncates: 5999 ms left is shown as 5
                                    // seconds.
                                    String timeStr = Long.toString(millisUntilFinished / 1000);
                                    holder.kf_next_pause_time.setText(formatTime(timeStr));
                                }

                                public void onFinish() {
                                    holder.kf_next_pause_time.setText("00:00:00");
                                }
                            };
                            kFnextPauseTimer.start();
                        }
                    } else {
                        holder.kf_next_pause_time.setText("00:00:00");
                    }

                    // This runs after the countdown was started above, so a paused instrument
                    // always ends with no running timer and a static remaining time.
                    if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("paused")) {
                        if (kFnextPauseTimer != null) {
                            kFnextPauseTimer.cancel();
                        }

                        if (profileResult.get("timeToNextPause") != null) {
                            holder.kf_next_pause_time.setText(formatTime(profileResult.get("timeToNextPause").toString()));
                        }
                    }

                    if(profileResult.get("currentStepName") != null && !profileResult.get("currentStepName").toString().isEmpty()){
                        holder.kf_step_name.setText(profileResult.get("currentStepName").toString());
                    }
                }
            }

            // This comes after the temperature setup and overrides the visibility set at the top
            // of the branch. Weight 10 lets the unknown panel fill the row.
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("offline")){
                holder.dialLayout_kf.setVisibility(View.GONE);
                holder.kf_info_LL.setVisibility(View.GONE);
                holder.kf_unknown_info.setVisibility(View.GONE);
                holder.kf_unknown.setVisibility(View.VISIBLE);
                // This cast requires kf_unknown to sit directly inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.kf_unknown.getLayoutParams();
                layoutParams.weight = 10;
                holder.kf_unknown.setLayoutParams(layoutParams);

            }

            // This checks the text already shown in desc1, not the instrument subtitle.
            if(!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")){
                holder.kfSecondaryDial.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                startDialTimer(blocks, instrument, "KF_DIAL");
            }

            // The default dial colour is applied first, then the first block's empty colour, then
            // its fill colour, so the last non-empty one stays. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if(blocks != null && blocks.size() > 0)
                if (getBlockInfo(blocks.get(0)).getEmptyColor() != null && !getBlockInfo(blocks.get(0)).getEmptyColor().isEmpty())
                    holder.kfSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getEmptyColor()));
            if(blocks != null && blocks.size() > 0)
                if (getBlockInfo(blocks.get(0)).getFillColor() != null && !getBlockInfo(blocks.get(0)).getFillColor().isEmpty())
                    holder.kfSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));

        } else if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){
            holder.dialLayout_kf.setVisibility(View.GONE);
            holder.kf_info_LL.setVisibility(View.GONE);
            holder.kf_unknown.setVisibility(View.VISIBLE);
            holder.kf_unknown_info.setVisibility(View.VISIBLE);
            if (profileResult != null && profileResult.get("lastUpdated") != null && !profileResult.get("lastUpdated").toString().isEmpty())
                holder.kfUpdateTimeTV.setText(profileResult.get("lastUpdated").toString());
        }

    }

    /*-------------------------------------------------
        Prepare secondary view for BSC
    -------------------------------------------------*/

    private void prepareBSCSecondaryView(Map<String, Object> profileResult, ViewHolder holder, Instrument instrument){
        // If profileResult is null for an online instrument, neither panel's visibility is
        // changed, so the row keeps whatever state its recycled holder had.
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") && !instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("OFFLINE")){
            if(profileResult != null){
                // String.valueOf turns a missing value into the text "null", so healthState is
                // never null and the comparisons below cannot throw. A missing state falls through
                // to the warning icon. The raw map value is checked before display, so "null" is
                // never shown as text.
                String healthState = String.valueOf(profileResult.get("healthState"));
                Map<String, Object> currentSettings = null;
                if(profileResult.get("currentSettings") != null)
                    currentSettings  = (Map<String, Object>) profileResult.get("currentSettings");
                if(currentSettings != null){
                    if(currentSettings.get("sash") != null && !currentSettings.get("sash").toString().trim().isEmpty())
                        holder.bsc_sash_position.setText(String.valueOf(currentSettings.get("sash")));
                    else
                        holder.bsc_sash_position.setText("---");

                    if(currentSettings.get("airflow-state") != null && !currentSettings.get("airflow-state").toString().trim().isEmpty())
                        holder.bsc_airflow.setText(String.valueOf(currentSettings.get("airflow-state")));
                    else
                        holder.bsc_airflow.setText("---");

                    if(currentSettings.get("fan") != null && !currentSettings.get("fan").toString().trim().isEmpty())
                        holder.bsc_fan.setText(String.valueOf(currentSettings.get("fan")));
                    else
                        holder.bsc_fan.setText("---");
                } else {
                    holder.bsc_sash_position.setText("---");
                    holder.bsc_airflow.setText("---");
                    holder.bsc_fan.setText("---");
                }
                if(profileResult.get("healthState") != null && !profileResult.get("healthState").toString().trim().isEmpty())
                    holder.bsc_health.setText(healthState);
                else
                    holder.bsc_health.setText("---");
                // Every state other than GOOD, ALARMING or SNOOZED, ALERT included, gets the
                // warning icon.
                if(healthState.equalsIgnoreCase("GOOD")){
                    holder.bsc_health_image.setImageResource(R.drawable.ult_heart);
                } else if(healthState.equalsIgnoreCase("ALARMING") || healthState.equalsIgnoreCase("SNOOZED")){
                    holder.bsc_health_image.setImageResource(R.drawable.ult_alarm);
                } else if(healthState.equalsIgnoreCase("ALERT")){
                    holder.bsc_health_image.setImageResource(R.drawable.ult_warning);
                } else {
                    holder.bsc_health_image.setImageResource(R.drawable.ult_warning);
                }
                holder.bsc_online.setVisibility(View.VISIBLE);
                holder.bsc_unknown.setVisibility(View.GONE);

            }
        } else {
            holder.bsc_online.setVisibility(View.GONE);
            holder.bsc_unknown.setVisibility(View.VISIBLE);
        }
    }

    /*-------------------------------------------------
        Prepare secondary view for Insight
    -------------------------------------------------*/

    private void prepareInsightSecondaryView(ViewHolder holder, Instrument instrument) {
        HashMap metaData = instrument.getMetadata();
        // The insight content is built in code on every bind. Clearing it first keeps a recycled
        // holder from stacking views from earlier rows.
        holder.insight.removeAllViews();
        if (metaData != null) {
            // && binds tighter than ||. The row shows the unknown view when the subtitle is
            // UNKNOWN, or when both status keys are present and both map to null. A missing key
            // does not count as null here.
            if(instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") || metaData.containsKey("instrumentStatus") && metaData.containsKey("monitorStatus") && metaData.get("instrumentStatus") == null && metaData.get("monitorStatus") == null) {
                LinearLayout linearLayoutUnknown = createUnknownLinearLayoutForInsight();
                holder.insight.addView(linearLayoutUnknown);
            } else {
                LinearLayout linearLayout = createLinearLayoutForInsight();
                int sensorCount = 0;
                float width = 0, userdWidth=0;
                // With no metadata, or only assetType, a single placeholder temperature label is
                // shown.
                if((metaData.size() == 1 && metaData.containsKey("assetType")) || metaData.isEmpty()){
                    setUpLabelViewForInsight("Temperature", "--°C", linearLayout, 0, 9.6f);
                } else if(metaData.containsKey("firstSensorLabel") || metaData.containsKey("secondSensorLabel") || metaData.containsKey("thirdSensorLabel")){
                    int index = 0;
                    if(metaData.containsKey("firstSensorLabel")){
                        sensorCount++;
                    }
                    if(metaData.containsKey("secondSensorLabel")){
                        sensorCount++;
                    }
                    if(metaData.containsKey("thirdSensorLabel")){
                        sensorCount++;
                    }
                    // Sensor columns always share 8.4 of the row's weight sum of 10, and the alarm
                    // column takes 1.2: three sensors get 3 × 2.8, two get 2 × 4.2, one gets 8.4.
                    // 8.4 + 1.2 = 9.6, the same width the placeholder label uses when there is no
                    // alarm.
                    if (sensorCount >= 3){
                        width = 2.8f;
                        userdWidth = 1.2f;
                    } else if(sensorCount == 2){
                        width = 4.2f;
                        userdWidth = 1.2f;
                    }else if(sensorCount == 1){
                        width = 8.4f;
                        userdWidth = 1.2f;
                    }
                    // index advances only for labels that are present, so positions stay
                    // contiguous. With only the first and third labels, they land at 0 and 1.
                    if(metaData.containsKey("firstSensorLabel")){

                        // A label or data value that is not a String throws ClassCastException. A
                        // missing data key passes null.
                        setUpLabelViewForInsight((String) metaData.get("firstSensorLabel"), (String) metaData.get("firstSensorData"), linearLayout, index++, width);
                    }
                    if(metaData.containsKey("secondSensorLabel")){
                        setUpLabelViewForInsight((String) metaData.get("secondSensorLabel"), (String) metaData.get("secondSensorData"), linearLayout, index++, width);
                    }
                    if(metaData.containsKey("thirdSensorLabel")){
                        setUpLabelViewForInsight((String) metaData.get("thirdSensorLabel"), (String) metaData.get("thirdSensorData"), linearLayout, index++, width);
                    }
                    setUpAlarmViewForInsight(metaData, linearLayout, userdWidth);
                    LinearLayout statusLayout = setUpStatusViewForInsight(metaData);
                    holder.insight.addView(linearLayout);
                    holder.insight.addView(statusLayout);

                } else if (!metaData.containsKey("firstSensorLabel") && !metaData.containsKey("secondSensorLabel") && !metaData.containsKey("thirdSensorLabel")){
                    setUpLabelViewForInsight("Temperature", "--°C", holder.insight, 0, 8.4f);
                    setUpAlarmViewForInsight(metaData, linearLayout, 1.2f);
                    holder.insight.addView(linearLayout);
                }
            }
        }
    }

    /**
     * Builds the "No data available" panel: a fixed 110 dp column with a 50 dp icon above a
     * two-line message, centred in a full-size container.
     */
    private LinearLayout createUnknownLinearLayoutForInsight(){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout unknownIconLayout = new LinearLayout(context);
        unknownIconLayout.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp110), LinearLayout.LayoutParams.MATCH_PARENT));
        unknownIconLayout.setGravity(Gravity.CENTER);
        unknownIconLayout.setOrientation(LinearLayout.VERTICAL);
        unknownIconLayout.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp10),
                context.getResources().getDimensionPixelSize(R.dimen.dp10),
                context.getResources().getDimensionPixelSize(R.dimen.dp10),
                context.getResources().getDimensionPixelSize(R.dimen.dp10));

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imgLayout  = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp50),
                context.getResources().getDimensionPixelSize(R.dimen.dp50));
        imgLayout.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imgLayout);
        imageView.setImageResource(R.drawable.musky_unknown);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("No data available");
        textView.setTextColor(context.getResources().getColor(R.color.cell_secondary_text));
        textView.setLines(2);
        // The pixel dimension is divided by density to get it back in dp, then passed as sp, so
        // the user's font scale applies on top. The int cast drops fractions: 43 px at density 2.0
        // gives 21.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) (context.getResources()
                .getDimensionPixelOffset(R.dimen.normal_textsize) / context.getResources().getDisplayMetrics().density));

        unknownIconLayout.addView(imageView);
        unknownIconLayout.addView(textView);

        linearLayout.addView(unknownIconLayout);

        return linearLayout;
    }

    /**
     * Builds the bottom status strip: two equal halves, each with a colour bar and an ellipsized
     * single-line text, for instruments and monitors.
     */
    private LinearLayout setUpStatusViewForInsight(HashMap metaData){
        LinearLayout linearLayout = new LinearLayout(context);
        // Height 0 with weight 2 sits against the sensor row's weight 8, so the sensor row gets
        // 80% of the height when these two are the only weighted children.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
        linearLayoutParams.setMargins(0, 0, 0, 20);
        linearLayout.setLayoutParams(linearLayoutParams);
        // The two children have weight 1 each, so each status half takes exactly half the width.
        linearLayout.setWeightSum(2f);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //Instrument Status
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linearLayout1.setPadding(20, 0, 5, 0);
        linearLayout1.setGravity(Gravity.CENTER);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        TextView textViewColorBar1 = new TextView(context);
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.insight_secondary_color_bar_width), context.getResources().getDimensionPixelSize(R.dimen.arl_padding_top));
        textViewColorBar1.setLayoutParams(layoutparams1);
        textViewColorBar1.setGravity(Gravity.CENTER);

        if (metaData.containsKey("instrumentStatusColor") && metaData.get("instrumentStatusColor") != null) {
            String color = (String) metaData.get("instrumentStatusColor");
            // Only values containing '#' reach parseColor. Named colours and other strings use the
            // default sensor colour.
            if (color != null && !color.isEmpty() && color.contains("#"))
                textViewColorBar1.setBackgroundColor(Color.parseColor(metaData.get("instrumentStatusColor").toString()));
            else
                textViewColorBar1.setBackgroundColor(context.getResources().getColor(R.color.insight_sensor));
        } else {
            textViewColorBar1.setBackgroundColor(context.getResources().getColor(R.color.insight_sensor));
        }
        TextView textView1 = new TextView(context);
        LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams2.setMargins(context.getResources().getDimensionPixelSize(R.dimen.insight_secondary_bar_text_margin), 0, 0, 5);
        textView1.setLayoutParams(layoutparams2);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setGravity(Gravity.CENTER);
        textView1.setSingleLine();
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_monitor_sensor_label_textsize) / context.getResources().getDisplayMetrics().density));
        textView1.setTextColor(context.getResources().getColor(R.color.insight_legend_value_color));
        // Both a missing key and an empty value show "Data not available".
        if (metaData.containsKey("instrumentStatus") && metaData.get("instrumentStatus") != null) {
            String status = (String) metaData.get("instrumentStatus");
            if (status != null && !status.isEmpty()) {
                textView1.setText("Instruments: " + status);
            } else {
                textView1.setText("Instruments: "+ "Data not available");
            }
        } else {
            textView1.setText("Instruments: "+ "Data not available");
        }
        linearLayout1.addView(textViewColorBar1);
        linearLayout1.addView(textView1);

        //Monitors status
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        linearLayout2.setPadding(20, 0, 5, 0);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        TextView textViewColorBar2 = new TextView(context);
        LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.insight_secondary_color_bar_width), context.getResources().getDimensionPixelSize(R.dimen.arl_padding_top));
        textViewColorBar2.setLayoutParams(layoutparams3);
        textViewColorBar2.setGravity(Gravity.CENTER);

        if (metaData.containsKey("monitorStatusColor") && metaData.get("monitorStatusColor") != null) {
            String color = (String) metaData.get("monitorStatusColor");
            if (color != null && !color.isEmpty() && color.contains("#"))
                textViewColorBar2.setBackgroundColor(Color.parseColor(metaData.get("monitorStatusColor").toString()));
            else
                textViewColorBar2.setBackgroundColor(context.getResources().getColor(R.color.insight_sensor));
        } else {
            textViewColorBar2.setBackgroundColor(context.getResources().getColor(R.color.insight_sensor));
        }
        TextView textView2 = new TextView(context);
        LinearLayout.LayoutParams layoutparams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams4.setMargins(context.getResources().getDimensionPixelSize(R.dimen.insight_secondary_bar_text_margin), 0, 0, 5);
        textView2.setLayoutParams(layoutparams2);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setSingleLine();
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_monitor_sensor_label_textsize) / context.getResources().getDisplayMetrics().density));
        textView2.setTextColor(context.getResources().getColor(R.color.insight_legend_value_color));

        if (metaData.containsKey("monitorStatus") && metaData.get("monitorStatus") != null) {
            String status = (String) metaData.get("monitorStatus");
            if (status != null && !status.isEmpty()) {
                textView2.setText("Monitors: " + status);
            } else {
                textView2.setText("Monitors: " + "Data not available");
            }
        } else {
            textView2.setText("Monitors: " + "Data not available");
        }
        linearLayout2.addView(textViewColorBar2);
        linearLayout2.addView(textView2);

        linearLayout.addView(linearLayout1);
        linearLayout.addView(linearLayout2);

        return linearLayout;
    }

    private LinearLayout createLinearLayoutForInsight(){
        LinearLayout linearLayout = new LinearLayout(context);
        // Weight 8 sets the row's share of the parent's height. The weight sum of 10 is the budget
        // split between sensor and alarm columns.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8));
        linearLayout.setWeightSum(10f);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }
}

package com.brironia.icma_android.instruments.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.view.SecondaryDialView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {
    private View skyhighErrorLayout;
    /**
     * These arrays are shared by every row. Each Skyhigh or Azure bind replaces them with
     * one-element arrays, so afterwards they hold only the views of the row prepared last.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private SecondaryDialView[] secondaryDialViews = new SecondaryDialView[4];
    private Context context;

    /**
     * Picks a layout by subtitle. ERROR, and EXECUTING with a kinetic graph, split the row
     * 3.0/3.8/3.2 between dial, info and the error or executing panel. Any other known status
     * splits it 3.5/6.5, with the error panel at weight 0. Both splits total 10. UNKNOWN shows
     * only the unknown layouts. The subtitle must not be null.
     */
    private void prepareSkyhighSecondaryView(Map<String, Object> map, final ViewHolder holder, final Instrument instrument) {

        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("ERROR")) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_dial_layout.getLayoutParams();
                layoutParams.weight = 3.0f;
                holder.skyhigh_dial_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_info_layout.getLayoutParams();
                layoutParams.weight = 3.8f;
                holder.skyhigh_info_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_error_layout.getLayoutParams();
                layoutParams.weight = 3.2f;
                holder.skyhigh_error_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_target_temp_iv.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_width);
                holder.skyhigh_target_temp_iv.setLayoutParams(layoutParams);
                holder.skyhigh_target_temp_iv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_padding), 0, context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_padding), 0);

                // The map is read when the user taps, not at bind time. A missing key reaches the
                // dialog as the text "null", since String.valueOf turns null into "null".
                holder.skyhigh_error_layout.setOnClickListener(view -> showErrorDialog(String.valueOf(map.get("errorCode")), String.valueOf(map.get("errorMessage"))));

                holder.skyhigh_dial_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_info_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_error_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_executing_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_info_layout.setVisibility(View.GONE);
            } else if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("EXECUTING") && Boolean.valueOf(String.valueOf(map.get("displayKineticGraph")))) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_dial_layout.getLayoutParams();
                layoutParams.weight = 3.0f;
                holder.skyhigh_dial_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_info_layout.getLayoutParams();
                layoutParams.weight = 3.8f;
                holder.skyhigh_info_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_executing_layout.getLayoutParams();
                layoutParams.weight = 3.2f;
                holder.skyhigh_executing_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_target_temp_iv.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_width);
                holder.skyhigh_target_temp_iv.setLayoutParams(layoutParams);
                holder.skyhigh_target_temp_iv.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_padding), 0, context.getResources().getDimensionPixelOffset(R.dimen.skyhigh_target_temperature_image_padding), 0);

                holder.skyhigh_executing_layout.setOnClickListener(view -> showKineticView(instrument));

                holder.skyhigh_dial_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_info_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_executing_status.setText(String.valueOf(map.get("kineticViewText")));
                holder.skyhigh_executing_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_error_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_info_layout.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_dial_layout.getLayoutParams();
                layoutParams.weight = 3.5f;
                holder.skyhigh_dial_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_info_layout.getLayoutParams();
                layoutParams.weight = 6.5f;
                holder.skyhigh_info_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_error_layout.getLayoutParams();
                layoutParams.weight = 0.0f;
                holder.skyhigh_error_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) holder.skyhigh_target_temp_iv.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.skyhigh_target_temp_iv.setLayoutParams(layoutParams);

                holder.skyhigh_dial_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_info_layout.setVisibility(View.VISIBLE);
                holder.skyhigh_executing_layout.setVisibility(View.GONE);
                holder.skyhigh_error_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_layout.setVisibility(View.GONE);
                holder.skyhigh_unknown_info_layout.setVisibility(View.GONE);
            }

            // Replacing the arrays, rather than clearing them, drops the views of any row bound
            // before.
            dialTimeTVS = new TextView[1];
            secondaryDialViews = new SecondaryDialView[1];

            dialTimeTVS[0] = holder.skyhigh_dial_time;
            secondaryDialViews[0] = holder.skyhigh_mini_dial;

            // Defaults to an empty list, so startDialTimer gets a non-null list even when "blocks"
            // is absent or the map is null.
            List blocks = new ArrayList<>();
            if (map != null && map.get("blocks") != null) {
                blocks = (List) map.get("blocks");
            }

            if (map != null && map.get("temperature") != null && !map.get("temperature").toString().isEmpty()) {
                // BigDecimal rounds half-up to a whole number, e.g. "24.5" gives 25 and "24.4"
                // gives 24. The value must be numeric text; anything else throws
                // NumberFormatException.
                long roundedTemperature = new BigDecimal(map.get("temperature").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                Float temperature = Float.valueOf(map.get("temperature").toString());
                float roundedTemperatureValue = roundedTemperature;
                if (temperature == Float.valueOf(roundedTemperatureValue)) {
                    holder.skyhigh_temp_tv.setText(Float.valueOf(roundedTemperatureValue) + "\u00b0C");
                } else {
                    holder.skyhigh_temp_tv.setText(map.get("temperature").toString() + "\u00b0C");
                }

                // The target temperature is shown only when it differs from the current one by more than a degree
                if (map.get("targetTemperature") != null && map.get("temperature") != null && Math.abs(Float.valueOf(map.get("targetTemperature").toString()) - Float.valueOf(map.get("temperature").toString())) > 1.0f) {
                    // Reached, for example, with target 37.0 and current 35.0 (difference 2.0). A
                    // target of 37.0 with current 36.5 hides both target views instead.
                    long roundedTargetTemperature = new BigDecimal(map.get("targetTemperature").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    Float targetTemperature = Float.valueOf(map.get("targetTemperature").toString());
                    float roundedTargetTemperatureValue = roundedTargetTemperature;
                    if (targetTemperature == Float.valueOf(roundedTargetTemperatureValue)) {
                        holder.skyhigh_target_temp_tv.setVisibility(View.VISIBLE);
                        holder.skyhigh_target_temp_tv.setText(Float.valueOf(roundedTargetTemperatureValue) + "\u00b0C");
                    } else {
                        holder.skyhigh_target_temp_tv.setVisibility(View.VISIBLE);
                        holder.skyhigh_target_temp_tv.setText(map.get("targetTemperature").toString() + "\u00b0C");
                    }
                    holder.skyhigh_target_temp_iv.setVisibility(View.VISIBLE);
                } else {
                    holder.skyhigh_target_temp_iv.setVisibility(View.GONE);
                    holder.skyhigh_target_temp_tv.setVisibility(View.GONE);
                }
            } else {
                // Covers a null map and a missing or empty temperature. The target views are
                // hidden too, since there is nothing to compare against.
                holder.skyhigh_temp_tv.setText("-- --");
                holder.skyhigh_target_temp_iv.setVisibility(View.GONE);
                holder.skyhigh_target_temp_tv.setVisibility(View.GONE);
            }
            startDialTimer(blocks, instrument, "SKYHIGH_DIAL");

            // The dial colour follows the text already shown in desc1, not the subtitle. desc1
            // must therefore hold this row's status before this method runs; otherwise the text
            // left in a recycled holder decides the colour.
            if (!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
                if (holder.desc1.getText().toString().equalsIgnoreCase("ERROR")) {
                    // Only read when desc1 shows ERROR. "dialErrorColor" must then be present and
                    // in a format Color.parseColor accepts, or this throws.
                    holder.skyhigh_mini_dial.setFillColour(Color.parseColor(map.get("dialErrorColor").toString()));
                } else {
                    holder.skyhigh_mini_dial.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                }
            } else {
                holder.skyhigh_mini_dial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            }
        } else if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            holder.skyhigh_dial_layout.setVisibility(View.GONE);
            holder.skyhigh_info_layout.setVisibility(View.GONE);
            holder.skyhigh_executing_layout.setVisibility(View.GONE);
            holder.skyhigh_error_layout.setVisibility(View.GONE);
            holder.skyhigh_unknown_layout.setVisibility(View.VISIBLE);
            holder.skyhigh_unknown_info_layout.setVisibility(View.VISIBLE);
            if (map != null && map.get("lastUpdated") != null && !map.get("lastUpdated").toString().isEmpty()) {
                holder.skyhigh_unknown_update_time_tv.setText(map.get("lastUpdated").toString());
            }
        }
    }

    /**
     * Inflates a fresh layout on every tap and stores it in skyhighErrorLayout, replacing the
     * previous one. The dialog has no title bar, and the close image is its dismiss control.
     */
    private void showErrorDialog(String errorCode, String errorMessage) {
        skyhighErrorLayout = LayoutInflater.from(context).inflate(R.layout.skyhigh_error_dialog, null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(skyhighErrorLayout);

        ImageView closeErrorDialog = skyhighErrorLayout.findViewById(R.id.error_dialog_close_image);
        closeErrorDialog.setOnClickListener(view -> dialog.dismiss());

        ((TextView) skyhighErrorLayout.findViewById(R.id.error_code)).setText("Error Code : " + errorCode);
        ((TextView) skyhighErrorLayout.findViewById(R.id.error_message)).setText(errorMessage);

        dialog.show();
    }

    /**
     * Opens the detail screen for an executing Skyhigh row. The request travels under the extra
     * key "detailInitiationRequest", which the receiving screen must read with the same key. The
     * subtitle is passed in as the detail.
     */
    private void showKineticView(Instrument instrument) {
        DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
        detailInitiationRequest.setInstrumentId(instrument.getId());
        detailInitiationRequest.setIcmaInstrumentTitle(instrument.getIcmaInstrumentTitle());
        detailInitiationRequest.setIcmaInstrumentDetail(instrument.getIcmaInstrumentSubtitle());
        detailInitiationRequest.setInstrumentType(instrument.getInstrumentType());
        detailInitiationRequest.setMetadata(instrument.getMetadata());

        Intent intent = new Intent(context, SlidingScreenActivity.class);
        intent.putExtra("detailInitiationRequest", detailInitiationRequest);
        context.startActivity(intent);
    }

    /**
     * Builds the Azure row from the map. The dial arrays are replaced even when the map is null;
     * in that case no view is touched. The error, completed and running states start the dial
     * timer and fill the steps entry, while idle hides the steps views.
     */
    private void prepareAzureSecondaryView(Map<String, Object> map, final ViewHolder holder, Instrument instrument) {
        dialTimeTVS = new TextView[1];
        secondaryDialViews = new SecondaryDialView[1];

        dialTimeTVS[0] = holder.dial1Time_azureTV;
        secondaryDialViews[0] = holder.azureSecondaryDial;

        if (map != null) {
            List blocks = new ArrayList<>();
            if (map.get("blocks") != null) {
                blocks = (List) map.get("blocks");
            }

            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
                holder.dialLayout_azure.setVisibility(View.GONE);
                holder.azure_info_LL.setVisibility(View.GONE);
                holder.azure_unknown.setVisibility(View.VISIBLE);
                holder.azure_unknown_info.setVisibility(View.VISIBLE);
                if (map.get("lastUpdated") != null && !map.get("lastUpdated").toString().isEmpty()) {
                    holder.azureUnknownTV.setText(map.get("lastUpdated").toString());
                } else {
                    holder.azureUnknownTV.setText("---");
                }
            } else {
                holder.dialLayout_azure.setVisibility(View.VISIBLE);
                holder.azure_info_LL.setVisibility(View.VISIBLE);
                holder.azure_unknown.setVisibility(View.GONE);
                holder.azure_unknown_info.setVisibility(View.GONE);

                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error") || instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("completed") || instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("running")) {
                    // Needs at least one block. A missing "blocks" entry leaves an empty list, and
                    // get(0) then throws IndexOutOfBoundsException. The same holds for the idle,
                    // completed and error branches below.
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));

                    if (!map.keySet().isEmpty()) {
                        for (Object key : map.keySet()) {
                            // Any key containing "steps" in any case matches, e.g. "Total Steps"
                            // is shown as "Total Steps:". With several matching keys, the last one
                            // in the map's iteration order wins.
                            if (key.toString().toLowerCase().contains("Steps".toLowerCase())) {
                                System.out.println("KEY" + key.toString());
                                holder.azureStepsTV.setText(key.toString() + ":");
                                if (map.get(key.toString()) != null) {
                                    holder.azureStepsStatusTV.setText(map.get(key.toString()).toString());
                                } else {
                                    holder.azureStepsStatusTV.setText("---");
                                }
                            }
                        }
                    }
                    startDialTimer(blocks, instrument, "AZURE_DIAL");
                }
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("idle")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                    holder.azureStepsTV.setVisibility(View.INVISIBLE);
                    holder.azureStepsStatusTV.setVisibility(View.INVISIBLE);
                }
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("completed")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                }
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                    // The error state needs "valueColor" and "labelColor" in the map, both as
                    // colour strings that Color.parseColor accepts.
                    holder.azureStepsStatusTV.setTextColor(Color.parseColor(map.get("valueColor").toString()));
                    holder.azureStepsTV.setTextColor(Color.parseColor(map.get("labelColor").toString()));
                }
            }
        }
    }

    /**
     * Fills the CSM row from the instrument's metadata; with null metadata nothing is changed.
     * DELTAKULT instruments get the banner and device-status icon, and all other types get the
     * alarm and warning counts.
     */
    private void prepareCSMSecondaryView(final ViewHolder holder, Instrument instrument) {
        HashMap<String, Object> metadata = instrument.getMetadata();

        if (metadata != null) {
            if (metadata.get("labels") != null) {
                List<HashMap<String, Object>> criticalParamsList = (List<HashMap<String, Object>>) metadata.get("labels");
                // Only a list with exactly one label entry is shown. An empty list or more than
                // one entry shows "---" in both fields.
                if (criticalParamsList.size() == 1) {
                    if (criticalParamsList.get(0).get("label") != null) {
                        // When "label" is present, "value" must be present too, since its toString
                        // is called unguarded.
                        if (!criticalParamsList.get(0).get("label").toString().isEmpty() && !criticalParamsList.get(0).get("value").toString().isEmpty()) {
                            holder.ultAmbientTV.setText(criticalParamsList.get(0).get("label").toString());
                            holder.ultTempTV.setText(criticalParamsList.get(0).get("value").toString());
                        } else {
                            holder.ultAmbientTV.setText("---");
                            holder.ultTempTV.setText("---");
                        }
                    }
                } else {
                    holder.ultAmbientTV.setText("---");
                    holder.ultTempTV.setText("---");
                }
            }
            if (instrument.getInstrumentType().equalsIgnoreCase("DELTAKULT")) {
                // A key that is present with a null value counts here, but an absent key does not.
                // Both "instrumentStatus" and "monitorStatus" must exist and both be null to force
                // the unknown layout.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") || ((metadata.containsKey("instrumentStatus") && metadata.containsKey("monitorStatus")) && (metadata.get("instrumentStatus") == null && metadata.get("monitorStatus") == null))) {
                    showDELTAKULTUnknownLayout(holder);
                } else {
                    holder.ult_main_layout.setVisibility(View.VISIBLE);
                    holder.ult_unknown_layout.setVisibility(View.GONE);
                    holder.deltakult_banner_layout.setVisibility(View.VISIBLE);
                    holder.alarm_count_layout.setVisibility(View.GONE);
                    holder.device_status_layout.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ult_ambient_part_ll.getLayoutParams();
                    // DELTAKULT rows give the ambient part weight 0.6, and other types set it back
                    // to 1.0. Both branches must set it because a recycled holder keeps the last
                    // weight.
                    layoutParams.weight = 0.6f;
                    holder.ult_ambient_part_ll.setLayoutParams(layoutParams);

                    String deviceStatus;
                    if (metadata != null && metadata.get("deviceStatus") != null) {
                        // The cast requires a String value. An unrecognised status clears the icon
                        // with resource 0.
                        deviceStatus = (String) metadata.get("deviceStatus");
                        if (deviceStatus.equalsIgnoreCase("Alarming")) {
                            holder.device_status_image.setColorFilter(context.getResources().getColor(R.color.arl_alarm), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            holder.device_status_image.setImageResource(R.drawable.deltakult_alarm);
                        } else if (deviceStatus.equalsIgnoreCase("Warning")) {
                            // Warning clears the tint so the warning drawable keeps its own
                            // colours; alarm and normal tint theirs.
                            holder.device_status_image.setColorFilter(0);
                            holder.device_status_image.setImageResource(R.drawable.deltakult_warning);
                        } else if (deviceStatus.equalsIgnoreCase("Normal")) {
                            holder.device_status_image.setColorFilter(context.getResources().getColor(R.color.dlh_status_circle_green), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            holder.device_status_image.setImageResource(R.drawable.deltakult_normal);
                        } else {
                            holder.device_status_image.setImageResource(0);
                        }
                    }
                    populateDELTAKULTBanner(metadata, holder);
                }
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ult_ambient_part_ll.getLayoutParams();
                layoutParams.weight = 1.000f;
                holder.ult_ambient_part_ll.setLayoutParams(layoutParams);
                holder.deltakult_banner_layout.setVisibility(View.GONE);
                holder.device_status_layout.setVisibility(View.GONE);
                holder.alarm_count_layout.setVisibility(View.VISIBLE);
                {
                    // When both counts are zero, only the no-alarm row shows. Otherwise both rows
                    // are made visible and the checks below hide the one whose count is zero. For
                    // example, alarms 2 and warnings 0 leave just "alarms (2)".
                    if (metadata.get("alarmCount") != null && metadata.get("warningCount") != null) {
                        if (Integer.parseInt(metadata.get("alarmCount").toString()) == 0 && Integer.parseInt(metadata.get("warningCount").toString()) == 0) {
                            holder.ultAlarmLL.setVisibility(View.GONE);
                            holder.ultWarningLL.setVisibility(View.GONE);
                            holder.ultNoAlarmLL.setVisibility(View.VISIBLE);
                        } else {
                            holder.ultAlarmLL.setVisibility(View.VISIBLE);
                            holder.ultNoAlarmLL.setVisibility(View.GONE);
                            holder.ultWarningLL.setVisibility(View.VISIBLE);
                        }
                    }
                    if (metadata.get("alarmCount") != null) {
                        if (Integer.valueOf(metadata.get("alarmCount").toString()) <= 0) {
                            holder.ultAlarmLL.setVisibility(View.GONE);
                        } else {
                            holder.ultalarmTV.setText("alarms (" + metadata.get("alarmCount") + ")");
                        }
                    } else {
                        holder.ultalarmTV.setText("--");
                    }
                    if (metadata.get("warningCount") != null) {
                        // warningCount is cast straight to int, so it must be stored as an
                        // Integer; a String or Double value throws ClassCastException. alarmCount
                        // above only needs text that parses as an int.
                        if ((int) metadata.get("warningCount") <= 0) {
                            holder.ultWarningLL.setVisibility(View.GONE);
                        } else {
                            holder.ultWarningTV.setText("warnings (" + metadata.get("warningCount") + ")");
                        }
                    } else {
                        holder.ultWarningTV.setText("--");
                    }
                }
            }
        }
    }

    private void showDELTAKULTUnknownLayout(ViewHolder holder) {
        holder.ult_main_layout.setVisibility(View.GONE);
        holder.deltakult_banner_layout.setVisibility(View.GONE);
        holder.ult_unknown_layout.setVisibility(View.VISIBLE);
    }
}

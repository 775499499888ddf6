package com.brironia.icma_android.instruments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.model.Instrument;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the instrument list rows. Each prepare method reads one instrument's metadata map
 * and writes its values into the holder's views, with a placeholder for missing entries where one
 * is set.
 */
public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {
    private Context context;
    private ICMAUtil icmaUtil;

    /**
     * Fills the two status lines and their tinted icons. Missing or empty text falls back to "Data
     * not available". A missing monitor colour falls back to a fixed grey, and a missing
     * instrument colour falls back to a colour resource.
     */
    private void populateDELTAKULTBanner(HashMap dataLocationHashMap, ViewHolder holder) {

        if (dataLocationHashMap.get("instrumentStatus") != null && !dataLocationHashMap.get("instrumentStatus").toString().isEmpty()) {
            holder.instrument_status_text.setText("Instrument: " + dataLocationHashMap.get("instrumentStatus").toString());
        } else {
            holder.instrument_status_text.setText("Instrument: Data not available");
        }

        if (dataLocationHashMap.get("monitorStatus") != null && !dataLocationHashMap.get("monitorStatus").toString().isEmpty()) {
            holder.monitor_status_text.setText("Monitor: " + dataLocationHashMap.get("monitorStatus").toString());
        } else {
            holder.monitor_status_text.setText("Monitor: Data not available");
        }

        int monitor_status_color;
        if (dataLocationHashMap.get("monitorStatusColor") != null && !dataLocationHashMap.get("monitorStatusColor").toString().isEmpty()) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for other text. Only null and empty values are handled here.
            monitor_status_color = Color.parseColor(dataLocationHashMap.get("monitorStatusColor").toString());
        } else {
            monitor_status_color = Color.parseColor("#b0b0b0");
        }
        // SRC_ATOP tints only the icon's drawn pixels, so its shape is kept.
        holder.monitor_status_color.setColorFilter(monitor_status_color, PorterDuff.Mode.SRC_ATOP);

        int instrument_status_color;
        if (dataLocationHashMap.get("instrumentStatusColor") != null && !dataLocationHashMap.get("instrumentStatusColor").toString().isEmpty()) {
            instrument_status_color = Color.parseColor(dataLocationHashMap.get("instrumentStatusColor").toString());
        } else {
            instrument_status_color = getColorFromXml(R.color.seqstudioFlex_text_color);
        }
        holder.instrument_status_color.setColorFilter(instrument_status_color, PorterDuff.Mode.SRC_ATOP);
    }

    private void prepareIncubatorSecondaryView(ViewHolder holder, Instrument instrumentDetail) {
        HashMap dataLocationHashMap = instrumentDetail.getMetadata();
        int visibleLabelCount = 0;
        float dividerWeight = 0;
        float alarmWeight = 0;
        // The "labels" entry must be a List of maps whose "label" and "value" entries are Strings,
        // or the casts below throw ClassCastException.
        if (dataLocationHashMap != null && dataLocationHashMap.get("labels") != null && !((List) dataLocationHashMap.get("labels")).isEmpty()) {
            // RecyclerView reuses holders, so the views added for an earlier row are removed
            // before this row's label and alarm views are appended.
            holder.incubator_ll.removeAllViews();
            List<HashMap> labelsList = (List) dataLocationHashMap.get("labels");
            for (HashMap labelValObject : labelsList) {
                 // A label counts only when it is non-null, not blank after trimming, and not "NA"
                 // in any letter case.
                 if (labelValObject.get("label") != null && !labelValObject.get("label").toString().trim().isEmpty() && !labelValObject.get("label").toString().trim().equalsIgnoreCase("NA")) {
                    visibleLabelCount++;
                }
            }
            // Layout weights of the label and alarm views depend on how many labels are shown
            if (visibleLabelCount >= 3) {
                dividerWeight = 2.8f;
                alarmWeight = 1.2f;
            } else if (visibleLabelCount == 2) {
                dividerWeight = 3.5f;
                alarmWeight = 2.5f;
            } else if (visibleLabelCount == 1) {
                dividerWeight = 5.0f;
                alarmWeight = 5.0f;
            } else {
                // With no visible labels no label view is added, and alarmWeight stays 0 for the
                // alarm view.
                dividerWeight = 0;
            }
            int counter = 0;
            // Draws the first visibleLabelCount entries in list order without checking them again;
            // the count above only decides how many entries are drawn and which weight row
            // applies.
            for (HashMap labelValObject : labelsList) {
                if (counter == visibleLabelCount) break;
                String labelStr = (String) labelValObject.get("label");
                String valueStr = (String) labelValObject.get("value");
                setUpLabelViewForIncubator(labelStr, valueStr, holder.incubator_ll, counter, dividerWeight);
                counter++;
            }
            setUpAlarmViewForIncubator(dataLocationHashMap, holder.incubator_ll, alarmWeight);
        } else {
            // Missing, null or empty labels produce one "--" placeholder and the alarm view at the
            // same 5.0/5.0 split used for a single label. The map passed on may be null here.
            setUpLabelViewForIncubator("--", "--", holder.incubator_ll, 0, 5.0f);
            setUpAlarmViewForIncubator(dataLocationHashMap, holder.incubator_ll, 5.0f);
        }
    }

    /**
     * Label texts come from getStaticString by key, with the given English default. A null value
     * leaves the view's current text unchanged, which matters because holders are reused.
     */
    private void prepareNanoDropSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        holder.nanoSerialLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel00", "Serial Number:"));
        holder.nanoFirmLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel01", "Firmware Version:"));
        holder.nanoModelLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel10", "Model:"));
        holder.nanoSoftLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel11", "Software Version:"));
        if (dataLocationHashMap != null) {
            if (dataLocationHashMap.get("instrumentSerialNumber") != null) {
                holder.nanoSerialTV.setText(dataLocationHashMap.get("instrumentSerialNumber").toString());
            }
            if(dataLocationHashMap.get("instrumentModel") != null) {
                holder.nanoModelTV.setText(dataLocationHashMap.get("instrumentModel").toString());
            }
            // Firmware and software versions are filled only for type "NanodropOne", in any case.
            // getInstrumentType must not return null.
            if (instrumentDetail.getInstrumentType().equalsIgnoreCase("NanodropOne")) {
                if (dataLocationHashMap.get("nanoDropFirmwareVersion") != null) {
                    holder.nanoFirmTV.setText(dataLocationHashMap.get("nanoDropFirmwareVersion").toString());
                }
                if (dataLocationHashMap.get("nanoDropSoftwareVersion") != null) {
                    holder.nanoSoftTV.setText(dataLocationHashMap.get("nanoDropSoftwareVersion").toString());
                }
            }
        }
    }

    private void prepareMicroScopeSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        holder.evosSerialLabelTV.setText(icmaUtil.getStaticString("serialNumber", "Serial Number:"));
        holder.nanoFirmLabelTV.setText(icmaUtil.getStaticString("softwareVersion", "Software version:"));
        holder.nanoModelLabelTV.setText(icmaUtil.getStaticString("epiFirmwareVersion", "Epi firmware version:"));
        holder.nanoSoftLabelTV.setText(icmaUtil.getStaticString("firmwareVersion", "Firmware Version:"));
        if (dataLocationHashMap != null) {
            if (dataLocationHashMap.get("serialNumber") != null) {
                holder.evosSerialTV.setText(dataLocationHashMap.get("serialNumber").toString());
            }
            if(dataLocationHashMap.get("softwareVersion") != null) {
                holder.evosSoftTV.setText(dataLocationHashMap.get("softwareVersion").toString());
            }
            // Epi firmware and firmware versions are filled only for type "MICROSCOPE", in any
            // case.
            if (instrumentDetail.getInstrumentType().equalsIgnoreCase("MICROSCOPE")) {
                if (dataLocationHashMap.get("epiFirmwareVersion") != null) {
                    holder.evosEPITV.setText(dataLocationHashMap.get("epiFirmwareVersion").toString());
                }
                if (dataLocationHashMap.get("firmwareVersion") != null) {
                    holder.evosFirmTV.setText(dataLocationHashMap.get("firmwareVersion").toString());
                }
            }
        }
    }

        private void prepareRevosSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
            holder.revosSerialLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel00", "Serial Number:"));
            holder.revosFirmLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel01", "Firmware Version:"));
            holder.revosSoftLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel11", "Software Version:"));
            if (dataLocationHashMap != null) {
                if (dataLocationHashMap.get("instrumentSerialNumber") != null) {
                    holder.revosSerialTV.setText(dataLocationHashMap.get("instrumentSerialNumber").toString());
                    // The value is set first and replaced by "---" only when it is exactly empty.
                    // Whitespace is shown as is, and a null value leaves the previous text.
                    if(dataLocationHashMap.get("instrumentSerialNumber").toString().isEmpty()){
                        holder.revosSerialTV.setText("---");
                    }
                }
                if (dataLocationHashMap.get("firmware") != null) {
                    holder.revosFirmTV.setText(dataLocationHashMap.get("firmware").toString());
                    if(dataLocationHashMap.get("firmware").toString().isEmpty()){
                        holder.revosFirmTV.setText("---");
                    }
                }
                if (dataLocationHashMap.get("softwareVersion") != null) {
                    holder.revosSoftTV.setText(dataLocationHashMap.get("softwareVersion").toString());
                    if(dataLocationHashMap.get("softwareVersion").toString().isEmpty()){
                        holder.revosSoftTV.setText("---");
                    }
                }
            }
        }

    private void prepareGeneTitanSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
        if (dataLocationHashMap != null) {
            // Because of the trim, whitespace-only values also show "---". A null map leaves all
            // four status views unchanged.
            if (dataLocationHashMap.get("hybStatus") != null && !dataLocationHashMap.get("hybStatus").toString().trim().isEmpty()) {
                holder.geneHybridStatusTV.setText(dataLocationHashMap.get("hybStatus").toString());
            }else{
                holder.geneHybridStatusTV.setText("---");
            }
            if (dataLocationHashMap.get("fluidicsStatus") != null && !dataLocationHashMap.get("fluidicsStatus").toString().trim().isEmpty()) {
                holder.geneFluidicsStatusTV.setText(dataLocationHashMap.get("fluidicsStatus").toString());
            }else{
                holder.geneFluidicsStatusTV.setText("---");
            }
            if (dataLocationHashMap.get("scannerStatus") != null && !dataLocationHashMap.get("scannerStatus").toString().trim().isEmpty()) {
                holder.geneImagerStatusTV.setText(dataLocationHashMap.get("scannerStatus").toString());
            }else{
                holder.geneImagerStatusTV.setText("---");
            }
            if (dataLocationHashMap.get("nextAvailableLoadTime") != null && !dataLocationHashMap.get("nextAvailableLoadTime").toString().trim().isEmpty()) {
                holder.geneNextPlateTV.setText(dataLocationHashMap.get("nextAvailableLoadTime").toString());
            }else{
                holder.geneNextPlateTV.setText("---");
            }
        }
        holder.geneNextPlateLabelTV.setText((CharSequence) icmaUtil.getConfigInfo().getStaticMessages().get("GeneTitan_Standalone_NextAvailableLabel"));
    }

    /**
     * Unlike the GeneTitan view there is no "---" fallback here. Blank or missing values keep
     * whatever text the views already show.
     */
    private void prepareGeneTitanStandaloneSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
        holder.scannerName.setText("Imager");
        holder.nextAvailableText.setText((CharSequence) icmaUtil.getConfigInfo().getStaticMessages().get("GeneTitan_Standalone_NextAvailableLabel"));
        if (dataLocationHashMap != null) {
            if (dataLocationHashMap.get("scannerStatus") != null && !dataLocationHashMap.get("scannerStatus").toString().trim().isEmpty()) {
                holder.scannerStatus.setText(dataLocationHashMap.get("scannerStatus").toString());
            }
            if (dataLocationHashMap.get("nextAvailableLoadTime") != null && !dataLocationHashMap.get("nextAvailableLoadTime").toString().trim().isEmpty()) {
                holder.nextAvailableTextValue.setText(dataLocationHashMap.get("nextAvailableLoadTime").toString());
            }
        }
    }

    private void prepareGSC3000SecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        // A subtitle of "UNKNOWN", in any case, swaps to the unknown panel and skips all metadata.
        // The subtitle must not be null.
        if(!instrumentDetail.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){
            holder.gcs3000_online.setVisibility(View.VISIBLE);
            holder.gcs3000_unknown.setVisibility(View.GONE);
            holder.gcs_fluidic_label.setText("Fluidics");
            holder.gcs_scanner_label.setText("Scanner");
            // When the online panel is shown but the map is null, both status texts keep their
            // previous values.
            if (dataLocationHashMap != null) {
                if (dataLocationHashMap.get("fluidicsStatus") != null && !dataLocationHashMap.get("fluidicsStatus").toString().trim().isEmpty()) {
                    holder.gcs_fluidic_status.setText(dataLocationHashMap.get("fluidicsStatus").toString());
                }else{
                    holder.gcs_fluidic_status.setText("---");
                }
                if (dataLocationHashMap.get("scannerStatus") != null && !dataLocationHashMap.get("scannerStatus").toString().trim().isEmpty()) {
                    holder.gcs_scanner_status.setText(dataLocationHashMap.get("scannerStatus").toString());
                } else {
                    holder.gcs_scanner_status.setText("---");
                }
            }
        }else{
            holder.gcs3000_online.setVisibility(View.GONE);
            holder.gcs3000_unknown.setVisibility(View.VISIBLE);
        }
    }

    private void prepareARLSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        if(!instrumentDetail.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){
            holder.arl_online.setVisibility(View.VISIBLE);
            holder.arl_unknown.setVisibility(View.GONE);
            if (dataLocationHashMap != null) {
                if (dataLocationHashMap.get("xrfPower") != null && !dataLocationHashMap.get("xrfPower").toString().trim().isEmpty()) {
                    holder.xrf_power_value.setText(dataLocationHashMap.get("xrfPower").toString());
                }else{
                    // ARL values use "- -" as the placeholder, not "---".
                    holder.xrf_power_value.setText("- -");
                }
                if (dataLocationHashMap.get("xrfEnergy") != null && !dataLocationHashMap.get("xrfEnergy").toString().trim().isEmpty()) {
                    holder.xrf_energy_value.setText(dataLocationHashMap.get("xrfEnergy").toString());
                }else{
                    holder.xrf_energy_value.setText("- -");
                }
                if (dataLocationHashMap.get("xrfActive") != null && !dataLocationHashMap.get("xrfActive").toString().trim().isEmpty()) {
                    holder.xrf_active_value.setText(dataLocationHashMap.get("xrfActive").toString());
                } else {
                    holder.xrf_active_value.setText("- -");
                }
                // Only "ALARMING" and "NORMAL", in any case, pick an icon and a tint. Any other or
                // blank status clears the image with resource id 0.
                if (dataLocationHashMap.get("deviceStatus") != null && !dataLocationHashMap.get("deviceStatus").toString().trim().isEmpty() && dataLocationHashMap.get("deviceStatus").toString().equalsIgnoreCase("ALARMING")) {
                    holder.arl_device_status.setColorFilter(context.getResources().getColor(R.color.arl_alarm), PorterDuff.Mode.SRC_ATOP);
                    holder.arl_device_status.setImageResource(R.drawable.alarm);
                } else if (dataLocationHashMap.get("deviceStatus") != null && !dataLocationHashMap.get("deviceStatus").toString().trim().isEmpty() && dataLocationHashMap.get("deviceStatus").toString().equalsIgnoreCase("NORMAL")) {
                    holder.arl_device_status.setColorFilter(context.getResources().getColor(R.color.dlh_status_circle_green), PorterDuff.Mode.SRC_ATOP);
                    holder.arl_device_status.setImageResource(R.drawable.ult_heart);
                } else {
                    holder.arl_device_status.setImageResource(0);
                }
                if (dataLocationHashMap.get("message") != null && !dataLocationHashMap.get("message").toString().trim().isEmpty()) {
                    holder.arl_message.setText(dataLocationHashMap.get("message").toString());
                }else{
                    holder.arl_message.setText("- -");
                }
            }
        }else{
            holder.arl_online.setVisibility(View.GONE);
            holder.arl_unknown.setVisibility(View.VISIBLE);
        }
    }

    private void prepareGASecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
        // Fallback dial colour, used when the map is null or has no "colour" entry. The value is
        // passed on as a string and is not parsed here.
        String colourStr = "#c9c9c9";
        if (dataLocationHashMap != null) {
            if (dataLocationHashMap.get("injection") != null) {
                holder.ga_dial_injections.setText(dataLocationHashMap.get("injection").toString());
            }
            if (dataLocationHashMap.get("platename") != null) {
                holder.ga_plate_name.setText(dataLocationHashMap.get("platename").toString());
            }
            if (dataLocationHashMap.get("injectionstatus") != null) {
                holder.ga_dial_status.setText(dataLocationHashMap.get("injectionstatus").toString());
            }
            if (dataLocationHashMap.get("colour") != null) {
                colourStr = dataLocationHashMap.get("colour").toString();
            }
        }
        // Demo mode is read from the "isDemoMode" preference, which defaults to false. In demo
        // mode the dials are filled from getDemoDialInfo and the colour read above is not used.
        boolean isDemoMode = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false);
        if (!isDemoMode)
            startDialTimerForGA(holder.miniDial1_ga, colourStr);
        else {
            populateSecondaryDialView(getDemoDialInfo(), holder.miniDialView1, holder.miniDialView2, holder.miniDialView3, holder.miniDialView1_MassSpec);
        }
    }
}

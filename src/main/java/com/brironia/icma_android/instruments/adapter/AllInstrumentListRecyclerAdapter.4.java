package com.brironia.icma_android.instruments.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.model.CytometerEvents;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.Plate;
import com.brironia.icma_android.view.SecondaryDialView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {
    /**
     * Each prepare method replaces these with one-element arrays holding the dial views of the row
     * being bound, so after a bind they refer to that row only.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private SecondaryDialView[] secondaryDialViews = new SecondaryDialView[4];

    private Context context;

    /**
     * Copies the instrument's id, title, type and metadata plus the chosen plate into one request.
     * The subtitle goes into the detail field.
     */
    private void showPlateDetails(Instrument instrument, Plate plate) {

        DetailInitiationRequest request = new DetailInitiationRequest();
        request.setInstrumentId(instrument.getId());
        request.setIcmaInstrumentTitle(instrument.getIcmaInstrumentTitle());
        request.setIcmaInstrumentDetail(instrument.getIcmaInstrumentSubtitle());
        request.setInstrumentType(instrument.getInstrumentType());
        request.setMetadata(instrument.getMetadata());
        request.setPlate(plate);

        Intent intent = new Intent(context, SlidingScreenActivity.class);
        // SlidingScreenActivity must read the request under this same key. DetailInitiationRequest
        // must be Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("detailInitiationRequest", request);
        context.startActivity(intent);
    }



    private void prepareMassSpecSecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        // Subtitle and instrument type are dereferenced, so neither may be null. UNKNOWN takes the
        // outer else. DISABLED collapses the view only for LsmsMassSpec; other types with DISABLED
        // get the normal dial.
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if(instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("DISABLED")&&instrument.getInstrumentType().equalsIgnoreCase("LsmsMassSpec"))
            {
                LinearLayout.LayoutParams unknownLine = (LinearLayout.LayoutParams) holder.massspec_unknown.getLayoutParams();
                // This weight is larger than the 3.5 used for UNKNOWN because the unknown info
                // beside it stays hidden here.
                unknownLine.weight = 10.0f;
                holder.massspec_unknown.setLayoutParams(unknownLine);
                holder.massspec_dialLayout.setVisibility(View.GONE);
                holder.massspec_infoLayout.setVisibility(View.GONE);
                holder.massspec_unknown.setVisibility(View.VISIBLE);
                holder.massspec_unknown_info.setVisibility(View.GONE);

            }
            else {
                // The dial arrays are pointed at this row's mass spec dial before startDialTimer
                // is called below.
                dialTimeTVS = new TextView[1];
                secondaryDialViews = new SecondaryDialView[1];
                dialTimeTVS[0] = holder.dial1Time_MassSpec;
                secondaryDialViews[0] = holder.miniDialView1_MassSpec;
                holder.massspec_dialLayout.setVisibility(View.VISIBLE);
                holder.massspec_infoLayout.setVisibility(View.VISIBLE);
                holder.massspec_unknown.setVisibility(View.GONE);
                holder.massspec_unknown_info.setVisibility(View.GONE);
                if (instrument.getInstrumentType().equalsIgnoreCase("LsmsMassSpec")) {
                    // LsmsMassSpec never shows an operator row; only MASS_SPEC writes
                    // currentOperator.
                    holder.massSpec_currentOperator_Layout.setVisibility(View.GONE);
                }
                if (extractMetaMap != null) {
                    // This stays empty when the map has no blocks, so the dial timer gets an empty
                    // list rather than null.
                    List<Map<String, Object>> listOfDataBlock = new ArrayList<>();
                    if (extractMetaMap.get("blocks") != null) {
                        listOfDataBlock = (List<Map<String, Object>>) extractMetaMap.get("blocks");
                        if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC"))
                        {
                            if (extractMetaMap.get("currentOperator") != null) {
                                holder.currentOperator.setText(extractMetaMap.get("currentOperator").toString());
                            } else {
                                holder.currentOperator.setText("---");
                            }
                        }

                        if (extractMetaMap.get("currentSampleQueue") != null) {
                            holder.sampleQueue.setText(extractMetaMap.get("currentSampleQueue").toString());
                        } else {
                            holder.sampleQueue.setText("---");
                        }
                        if (extractMetaMap.get("instrumentType") != null) {
                            holder.sequenceQueue.setText(extractMetaMap.get("instrumentType").toString());
                        } else {
                            holder.sequenceQueue.setText("---");
                        }
                        if (extractMetaMap.get("detectorName") != null) {
                            holder.massSpecQueue.setText(extractMetaMap.get("detectorName").toString());
                        } else {
                            holder.massSpecQueue.setText("---");
                        }
                    }

                    if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")) {
                        if (extractMetaMap.get("currentOperator") != null) {
                            holder.currentOperator.setText(extractMetaMap.get("currentOperator").toString());
                        } else {
                            holder.currentOperator.setText("---");
                        }
                    }

                    if (extractMetaMap.get("currentSampleQueue") != null) {
                        holder.sampleQueue.setText(extractMetaMap.get("currentSampleQueue").toString());
                    } else {
                        holder.sampleQueue.setText("---");
                    }

                    if (extractMetaMap.get("instrumentType") != null) {
                        holder.sequenceQueue.setText(extractMetaMap.get("instrumentType").toString());
                    } else {
                        holder.sequenceQueue.setText("---");
                    }

                    if (extractMetaMap.get("detectorName") != null) {
                        holder.massSpecQueue.setText(extractMetaMap.get("detectorName").toString());
                    } else {
                        holder.massSpecQueue.setText("---");
                    }


                    // Status is read back from desc1, so desc1 must already hold this row's status
                    // text before this method runs.
                    if (!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE"))
                    {
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.GONE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.VISIBLE);
                        }
                        // The default colour is set first. It is replaced with the normal fill
                        // unless demo mode is on; in demo mode, demo dial data is drawn instead.
                        holder.miniDialView1_MassSpec.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
                        final SharedPreferences pref=context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                        // Demo mode is off unless isDemoMode was stored as true.
                        boolean demoMode=pref.getBoolean("isDemoMode",false);
                        if(!demoMode) {
                            holder.miniDialView1_MassSpec.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                        }
                        else{
                            populateSecondaryDialView(getDemoDialInfo(),holder.miniDialView1,holder.miniDialView2,holder.miniDialView3,holder.miniDialView1_MassSpec);

                        }
                        // This runs for every status except OFFLINE.
                        startDialTimer(listOfDataBlock, instrument, "MASS_SPEC_DIAL");
                    }


                    // READY hides the sample queue row that the step above made visible for any
                    // non-OFFLINE status.
                    if (holder.desc1.getText().toString().equalsIgnoreCase("READY")) {
                        if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")) {
                            holder.connectedUserIcon.setImageResource(R.drawable.massspec_user);
                        }
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.VISIBLE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.GONE);
                        }
                    }

                    if (holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.VISIBLE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.GONE);
                        }
                        // For an offline MASS_SPEC with a last-updated value, the operator field
                        // shows that time instead of an operator name.
                        if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")&&extractMetaMap.get("lastUpdated")!= null) {
                            holder.connectedUserIcon.setImageResource(R.drawable.dontshowdata);
                            holder.currentOperator.setText(extractMetaMap.get("lastUpdated").toString());
                        }
                    }

                    // Status is matched ignoring case, so RUNNING and running both set the user
                    // icon.
                    if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")&&holder.desc1.getText().toString().equalsIgnoreCase("running")) {
                        holder.connectedUserIcon.setImageResource(R.drawable.massspec_user);
                    }
                }



            }
        } else {
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
                LinearLayout.LayoutParams unknownLine = (LinearLayout.LayoutParams) holder.massspec_unknown.getLayoutParams();
                unknownLine.weight = 3.5f;
                holder.massspec_unknown.setLayoutParams(unknownLine);
                holder.massspec_dialLayout.setVisibility(View.GONE);
                holder.massspec_infoLayout.setVisibility(View.GONE);
                holder.massspec_unknown.setVisibility(View.VISIBLE);
                holder.massspec_unknown_info.setVisibility(View.VISIBLE);
                // The last-updated text is written only when it is present and non-empty.
                if (extractMetaMap != null && extractMetaMap.get("lastUpdated") != null && !extractMetaMap.get("lastUpdated").toString().isEmpty()) {
                    holder.massspec_updatedTV.setText(extractMetaMap.get("lastUpdated").toString());
                }
            }


        }
    }
    /**
     * UNKNOWN and OFFLINE both collapse to the unknown view. Any other subtitle shows the dial and
     * info blocks, and starts the cytometer dial timer when blocks are present.
     */
    private void prepareCytometerSecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("OFFLINE")) {
                // The dial arrays are pointed at this row's cytometer dial before startDialTimer
                // is called.
                dialTimeTVS = new TextView[1];
                secondaryDialViews = new SecondaryDialView[1];
                dialTimeTVS[0] = holder.dial_time_cytometer;
                secondaryDialViews[0] = holder.dial_cytometer;
                holder.cytometer_dialLayout.setVisibility(View.VISIBLE);
                holder.cytometer_infoLayout.setVisibility(View.VISIBLE);
                holder.cytometer_unknown.setVisibility(View.GONE);
                if (extractMetaMap != null) {
                    if (extractMetaMap.get("blocks") != null) {
                        startDialTimer((List<Map<String, Object>>) extractMetaMap.get("blocks"), instrument, "CYTOMETER_DIAL");
                        // Dial colour follows the subtitle: ERROR and SLEEPING have their own
                        // colours, and any other status gets the normal one. No colour is set when
                        // blocks are absent.
                        if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("ERROR")) {

                            holder.dial_cytometer.setFillColour(getColorFromXml(R.color.dial_cytometer_error));
                        } else if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("SLEEPING")) {
                            holder.dial_cytometer.setFillColour(getColorFromXml(R.color.dial_cytometer_sleeping));
                        } else {

                            holder.dial_cytometer.setFillColour(getColorFromXml(R.color.dial_cytometer));
                        }
                    }


                    String sample = "";
                    if (extractMetaMap.get("sample") != null) {
                        sample = extractMetaMap.get("sample").toString();
                    } else {
                        // A missing sample name shows as "- / -".
                        sample = "- / -";
                    }
                    holder.cytometer_sample.setText("Sample Name : " + sample);


                    if (extractMetaMap.get("events") != null) {
                        List<Object> events = (List<Object>) extractMetaMap.get("events");
                        // Only the first two events are shown. With one event, the second row is
                        // hidden and the first gets up to three lines, top alignment and extra
                        // padding. With two or more, both rows are single-line and centred. An
                        // empty list hides both rows.
                        if (events.size() > 0) {
                            holder.cytometer_event_1.setVisibility(View.VISIBLE);
                            CytometerEvents cytometerEvents = getCytometerEventInfo(events.get(0));
                            if (events.size() == 1) {
                                holder.cytometer_event_2.setVisibility(View.GONE);
                                holder.cytometer_event_1_desc.setMaxLines(3);
                                holder.cytometer_image_1_ll.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                                holder.cytometer_event_1_desc.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.cytometer_one_event_padding_left),context.getResources().getDimensionPixelOffset(R.dimen.cytometer_one_event_padding_top),0,0);

                            }
                            // A null or empty description shows as "- -".
                            holder.cytometer_event_1_desc.setText(cytometerEvents.getDescription() != null && !cytometerEvents.getDescription().isEmpty() ? cytometerEvents.getDescription() : "- -");

                            // getInstrumentState must be non-null. SHUTDOWN icons get inset
                            // padding, WARNING uses the warning tint, and any other state gets the
                            // event tint with no padding.
                            if (cytometerEvents.getInstrumentState().equalsIgnoreCase("SHUTDOWN")) {
                                holder.cytometer_event_1_image.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding),
                                        context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding), context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding), context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding));
                                holder.cytometer_event_1_image.setColorFilter(context.getResources().getColor(R.color.cytometer_event), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            } else if (cytometerEvents.getInstrumentState().equalsIgnoreCase("WARNING")) {
                                holder.cytometer_event_1_image.setPadding(0, 0, 0, 0);
                                holder.cytometer_event_1_image.setColorFilter(context.getResources().getColor(R.color.cytometer_warning), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            } else {
                                holder.cytometer_event_1_image.setPadding(0, 0, 0, 0);
                                holder.cytometer_event_1_image.setColorFilter(context.getResources().getColor(R.color.cytometer_event), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            }
                            holder.cytometer_event_1_image.setImageResource(setImageCytometer(cytometerEvents.getInstrumentState()));
                            if (events.size() >= 2) {
                                CytometerEvents cytometerEvents2 = getCytometerEventInfo(events.get(1));
                                holder.cytometer_event_1_desc.setMaxLines(1);
                                holder.cytometer_event_2_desc.setMaxLines(1);
                                holder.cytometer_event_2_desc.setText(cytometerEvents2.getDescription() != null && !cytometerEvents2.getDescription().isEmpty() ? cytometerEvents2.getDescription() : "- -");
                                if (cytometerEvents2.getInstrumentState().equalsIgnoreCase("SHUTDOWN")) {
                                    holder.cytometer_event_2_image.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding),
                                            context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding), context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding), context.getResources().getDimensionPixelOffset(R.dimen.cytometer_image_shutdown_padding));
                                    holder.cytometer_event_2_image.setColorFilter(context.getResources().getColor(R.color.cytometer_event), android.graphics.PorterDuff.Mode.SRC_ATOP);
                                } else if (cytometerEvents2.getInstrumentState().equalsIgnoreCase("WARNING")) {
                                    holder.cytometer_event_2_image.setPadding(0, 0, 0, 0);
                                    holder.cytometer_event_2_image.setColorFilter(context.getResources().getColor(R.color.cytometer_warning), android.graphics.PorterDuff.Mode.SRC_ATOP);
                                } else {
                                    holder.cytometer_event_2_image.setPadding(0, 0, 0, 0);
                                    holder.cytometer_event_2_image.setColorFilter(context.getResources().getColor(R.color.cytometer_event), android.graphics.PorterDuff.Mode.SRC_ATOP);
                                }
                                holder.cytometer_image_1_ll.setGravity(Gravity.CENTER);
                                holder.cytometer_event_2_image.setImageResource(setImageCytometer(cytometerEvents2.getInstrumentState()));
                                holder.cytometer_event_2.setVisibility(View.VISIBLE);

                            }

                        } else {
                            holder.cytometer_event_1.setVisibility(View.GONE);
                            holder.cytometer_event_2.setVisibility(View.GONE);
                        }
                    }
                    holder.cytometer_infoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.cytometer_dialLayout.setVisibility(View.GONE);
                holder.cytometer_infoLayout.setVisibility(View.GONE);
                holder.cytometer_unknown.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cytometer_dialLayout.setVisibility(View.GONE);
            holder.cytometer_infoLayout.setVisibility(View.GONE);
            holder.cytometer_unknown.setVisibility(View.VISIBLE);
        }

    }

    // Maps a cytometer event state to its icon; unknown states get the alert icon.
    private int setImageCytometer(String eventStatus) {
        int returnResource = R.drawable.alert;
        // eventStatus must be non-null; it is upper-cased first, so matching ignores case.
        switch (eventStatus.toUpperCase()) {
            case "LEAK":
                returnResource = R.drawable.leak;
                break;
            case "FOCUS":
                returnResource = R.drawable.focus;
                break;
            case "SHUTDOWN":
                returnResource = R.drawable.shutdown;
                break;
            default:
                returnResource = R.drawable.alert;
                break;

        }
        return returnResource;
    }
    /**
     * Unless the subtitle is UNKNOWN, this shows temperature, an optional target and the dial. The
     * dial timer starts only for MultiskanSky or accuSkanSky, and only when not OFFLINE.
     */
    private void prepareMultiScanSkySecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            dialTimeTVS=new TextView[1];
            secondaryDialViews=new SecondaryDialView[1];
            dialTimeTVS[0]=holder.dial1Time_muskyTV;
            secondaryDialViews[0]=holder.muskySecondaryDial;
            // This stays empty when there are no blocks, so startDialTimer never receives null
            // here.
            List<Map<String, Object>> listOfDataBlock=new ArrayList<>();
            if (extractMetaMap != null) {
                if (extractMetaMap.get("blocks") != null) {
                    listOfDataBlock = (List<Map<String, Object>>) extractMetaMap.get("blocks");
                }
            }





            holder.dialLayout_musky.setVisibility(View.VISIBLE);
            holder.musky_info_LL.setVisibility(View.VISIBLE);
            holder.musky_unknown.setVisibility(View.GONE);
            holder.musky_unknown_info.setVisibility(View.GONE);
            if (extractMetaMap != null) {

                // Without a non-empty temperature, neither the temperature view nor the target
                // views are touched.
                if (extractMetaMap.get("temperature") != null && !extractMetaMap.get("temperature").toString().isEmpty()) {
                    // The temperature text must parse as a decimal, or BigDecimal throws
                    // NumberFormatException. It is rounded half up to a whole number, so "24.5"
                    // gives 25 and "24.4" gives 24.
                    BigDecimal bigDecimal = new BigDecimal(extractMetaMap.get("temperature").toString());
                    long roundoff = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    System.out.println(Float.valueOf(extractMetaMap.get("temperature").toString()) + "==" + Float.valueOf(roundoff));
                    // A whole value is printed through Float, so "25" displays as "25.0°C". A
                    // fractional value is shown as received, so "24.5" stays "24.5°C".
                    if (Float.valueOf(extractMetaMap.get("temperature").toString()) == Float.valueOf(roundoff)) {
                        holder.muskyTempTV.setText(Float.valueOf(roundoff) + "\u00b0C");
                    } else {
                        holder.muskyTempTV.setText(extractMetaMap.get("temperature").toString() + "\u00b0C");
                    }

                    //for Target temperature
                    if (extractMetaMap.get("targetTemperature") != null && extractMetaMap.get("temperature") != null
                            && Math.abs(Float.valueOf(extractMetaMap.get("targetTemperature").toString()) - Float.valueOf(extractMetaMap.get("temperature").toString())) > 1) {
                        // The target is shown only when it differs from the current temperature by
                        // more than one degree. With 25.0 against 37.0 it is shown; with 25.5
                        // against 26.0 both target views are hidden. It is rounded and formatted
                        // the same way as the temperature.
                        bigDecimal = new BigDecimal(extractMetaMap.get("targetTemperature").toString());
                        roundoff = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                        if (Float.valueOf(extractMetaMap.get("targetTemperature").toString()) == Float.valueOf(roundoff)) {
                            holder.muskyTargetTempTV.setVisibility(View.VISIBLE);
                            holder.muskyTargetTempTV.setText(Float.valueOf(roundoff) + "\u00b0C");
                        } else {
                            holder.muskyTargetTempTV.setVisibility(View.VISIBLE);
                            holder.muskyTargetTempTV.setText(extractMetaMap.get("targetTemperature").toString() + "\u00b0C");
                        }
                        holder.muskyTargetIV.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.muskyTargetIV.setVisibility(View.GONE);
                        holder.muskyTargetTempTV.setVisibility(View.GONE);
                    }

                }
            }

            if (!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE"))
            {
                holder.muskySecondaryDial.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                if (instrument.getInstrumentType().equalsIgnoreCase("MultiskanSky")) {
                    // Instrument types other than these two start no dial timer.
                    startDialTimer(listOfDataBlock, instrument, "MULTI_SCAN_SKY_DIAL");
                } else if (instrument.getInstrumentType().equalsIgnoreCase("accuSkanSky")) {
                    startDialTimer(listOfDataBlock, instrument, "ACCU_SCAN_SKY_DIAL");
                }

            }
            else {
                // OFFLINE keeps the default colour and starts no timer.
                holder.muskySecondaryDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            }


        } else {
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
                holder.dialLayout_musky.setVisibility(View.GONE);
                holder.musky_info_LL.setVisibility(View.GONE);
                holder.musky_unknown.setVisibility(View.VISIBLE);
                holder.musky_unknown_info.setVisibility(View.VISIBLE);
                // The last-updated text is written only when it is present and non-empty.
                if (extractMetaMap != null && extractMetaMap.get("lastUpdated") != null && !extractMetaMap.get("lastUpdated").toString().isEmpty()) {
                    holder.muskyUpdateTimeTV.setText(extractMetaMap.get("lastUpdated").toString());
                }
            }
        }
    }

}

package com.brironia.icma_android.instruments.adapter;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.brironia.icma_android.R;
import com.brironia.icma_android.model.BlockInfo;
import com.brironia.icma_android.model.CytometerEvents;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.util.ICMACountDownTimer;
import com.brironia.icma_android.view.SecondaryDialView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for the instrument list. It draws per-block countdown dials and the incubator label and
 * alarm tiles, and keeps one countdown timer per dial slot so a new status can cancel the previous
 * one.
 */
public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {


    //for dial
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * One field per dial slot. ProFlex uses three slots, SeqStudio Flex uses four, and every other
     * type uses slot 0 only.
     */
    private ICMACountDownTimer proflex_dial1_timer, proflex_dial2_timer, proflex_dial3_timer,seychelles_dial1_timer, seychelles_dial2_timer, seychelles_dial3_timer,seychelles_dial4_timer, masspec_dial_timer, multi_dial_timer,accu_dial_timer,skyhigh_dial_timer,azure_dial_timer,kf_dial_timer,cytometer_dial_timer;
    /**
     * Four slots only. startDialTimer indexes these by block position, so a block list longer than
     * four entries throws ArrayIndexOutOfBoundsException.
     */
    private TextView dialTimeTVS[] = new TextView[4];
    private SecondaryDialView secondaryDialViews[] = new SecondaryDialView[4];

    private Context context;

    /**
     * Refreshes every dial from its block. A running block gets a fresh one-second countdown. An
     * offline block has its slot timer cancelled. A paused or errored block has its timer
     * cancelled and shows a static remaining time and fill.
     */
    private void startDialTimer(List blockList, Instrument instrument, String subType) {

        for (int i = 0; i < blockList.size(); i++) {
            TextView dialTimeTV = dialTimeTVS[i];
            SecondaryDialView dialView = secondaryDialViews[i];

            BlockInfo blockInfo = getBlockInfo(blockList.get(i));
            long timeInSeconds = blockInfo.getRemainingTimeInSeconds();
            long timeElapsed = blockInfo.getTimeElapsed();
            // For types other than ProFlex and SeqStudio Flex, the instrument subtitle replaces
            // the block status, so the offline, paused and error checks below test the subtitle.
            if (!(instrument.getInstrumentType().toLowerCase().contains("proflex")
                    || instrument.getInstrumentType().toLowerCase().contains("seychelles"))) {
                blockInfo.setStatus(instrument.getIcmaInstrumentSubtitle());
            }
            // The temperature threshold is strictly greater than 30. A null temperature gets the
            // below-30 colour.
            if(blockInfo !=null && (subType.contains("PROFLEX_DIAL_") || subType.contains("SEQSTUDIOFLEX_DIAL"))) {
                if (blockInfo.getCurrentTemperature() != null && blockInfo.getCurrentTemperature() > 30) {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
                } else {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                }
            }

            if ("offline".equalsIgnoreCase(blockInfo.getStatus())) {
                cancelTimers(subType, i);
            } else if (!("Paused".equalsIgnoreCase(blockInfo.getStatus())) &&
                    (!("error".equalsIgnoreCase(blockInfo.getStatus()))||instrument.getInstrumentType().equalsIgnoreCase("cytometer"))) {

                // A negative remaining time starts no timer and leaves the dial as it was.
                if (timeInSeconds >= 0) {
                    // The subType is matched by contains(), and the first match wins. Only the
                    // listed slot indices get a timer: ProFlex index 3 and index 1 or more for
                    // single-dial types start nothing.
                    if (subType.contains("PROFLEX_DIAL_")) {
                        if (i == 0) {
                            // Cancel before replacing. Otherwise the old timer keeps ticking on
                            // the same view alongside the new one.
                            if (proflex_dial1_timer != null) {
                                proflex_dial1_timer.cancel();
                                // millisInFuture is remaining seconds times 1000, with a tick
                                // every 1000 ms.
                                proflex_dial1_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial1_timer.start();
                            } else {
                                proflex_dial1_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial1_timer.start();
                            }
                        } else if (i == 1) {
                            if (proflex_dial2_timer != null) {
                                proflex_dial2_timer.cancel();
                                proflex_dial2_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial2_timer.start();
                            } else {
                                proflex_dial2_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial2_timer.start();
                            }
                        } else if (i == 2) {
                            if (proflex_dial3_timer != null) {
                                proflex_dial3_timer.cancel();
                                proflex_dial3_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial3_timer.start();
                            } else {
                                proflex_dial3_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                proflex_dial3_timer.start();
                            }
                        }

                    } else if (subType.contains("SEQSTUDIOFLEX_DIAL")) {
                        if (i == 0) {
                            if (seychelles_dial1_timer != null) {
                                seychelles_dial1_timer.cancel();
                                seychelles_dial1_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial1_timer.start();
                            } else {
                                seychelles_dial1_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial1_timer.start();
                            }
                        } else if (i == 1) {
                            if (seychelles_dial2_timer != null) {
                                seychelles_dial2_timer.cancel();
                                seychelles_dial2_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial2_timer.start();
                            } else {
                                seychelles_dial2_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial2_timer.start();
                            }
                        } else if (i == 2) {
                            if (seychelles_dial3_timer != null) {
                                seychelles_dial3_timer.cancel();
                                seychelles_dial3_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial3_timer.start();
                            } else {
                                seychelles_dial3_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial3_timer.start();
                            }
                        } else if (i == 3) {
                            if (seychelles_dial4_timer != null) {
                                seychelles_dial4_timer.cancel();
                                seychelles_dial4_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial4_timer.start();
                            } else {
                                seychelles_dial4_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                seychelles_dial4_timer.start();
                            }
                        }
                    } else if (subType.contains("MASS_SPEC_DIAL")) {
                        if (i == 0) {
                            if (masspec_dial_timer != null) {
                                masspec_dial_timer.cancel();
                                masspec_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                masspec_dial_timer.start();
                            } else {
                                masspec_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                masspec_dial_timer.start();
                            }
                        }
                    } else if (subType.contains("MULTI_SCAN_SKY_DIAL")) {
                        if (i == 0) {
                            if (multi_dial_timer != null) {
                                multi_dial_timer.cancel();
                                multi_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                multi_dial_timer.start();
                            } else {
                                multi_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                multi_dial_timer.start();
                            }
                        }
                    }
                    else if (subType.contains("ACCU_SCAN_SKY_DIAL")) {
                        if (i == 0) {
                            if (accu_dial_timer != null) {
                                accu_dial_timer.cancel();
                                accu_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                accu_dial_timer.start();
                            } else {
                                accu_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                accu_dial_timer.start();
                            }
                        }
                    }
                    else if (subType.contains("SKYHIGH_DIAL")) {
                        if (i == 0) {
                            if (skyhigh_dial_timer != null) {
                                skyhigh_dial_timer.cancel();
                                skyhigh_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                skyhigh_dial_timer.start();
                            } else {
                                skyhigh_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                skyhigh_dial_timer.start();
                            }
                        }
                    }
                    else if (subType.contains("AZURE_DIAL")) {
                        if (i == 0) {
                            if (azure_dial_timer != null) {
                                azure_dial_timer.cancel();
                                azure_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                azure_dial_timer.start();
                            } else {
                                azure_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                azure_dial_timer.start();
                            }
                        }
                    }

                    else if (subType.contains("KF_DIAL")) {
                        if (i == 0) {
                            if (kf_dial_timer != null) {
                                kf_dial_timer.cancel();
                                kf_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                kf_dial_timer.start();
                            } else {
                                kf_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                kf_dial_timer.start();
                            }
                        }
                    }
                    else if (subType.contains("CYTOMETER_DIAL")) {
                        if (i == 0) {
                            if (cytometer_dial_timer != null) {
                                cytometer_dial_timer.cancel();
                                cytometer_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                cytometer_dial_timer.start();
                            } else {
                                cytometer_dial_timer = new ICMACountDownTimer(timeInSeconds*1000, 1000, instrument.getId(), timeElapsed, dialTimeTV, dialView, subType);
                                cytometer_dial_timer.start();
                            }
                        }
                    }
                }
            } else {
                cancelTimers(subType, i);


                // Formats remaining seconds as hours:minutes:seconds, e.g. 3725 s gives 01:02:05.
                // Hours do not wrap, so 90000 s gives 25:00:00.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(timeInSeconds * 1000),
                        TimeUnit.MILLISECONDS.toMinutes(timeInSeconds * 1000)
                                - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(timeInSeconds * 1000)),
                        TimeUnit.MILLISECONDS.toSeconds(timeInSeconds * 1000)
                                - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(timeInSeconds * 1000)));

                dialTimeTV.setText("" + hms);

                if (timeInSeconds > 0) {
                    // The division is on longs, so it truncates before Math.round sees the value.
                    // For example, 12*100/(100+250) gives 3, not 3.43. The result is 0 to 12
                    // segments when elapsed time is not negative.
                    long numberOfDialSegmentsToShow = Math.round(((12 * timeInSeconds)) / (timeInSeconds + timeElapsed));
                    //showing percentage on the basis of time remaining and elapsed
                    dialView.setNumberOfSegmentsToColour(((int) numberOfDialSegmentsToShow));
                    // Neutral colour by default. ProFlex and SeqStudio Flex then override it by
                    // temperature below.
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                    if(blockInfo !=null && (subType.contains("PROFLEX_DIAL_") || subType.contains("SEQSTUDIOFLEX_DIAL"))){
                        if(blockInfo.getCurrentTemperature()!= null &&  blockInfo.getCurrentTemperature()>30){
                            dialView.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
                        }
                        else
                        {
                            dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                        }
                    }
                    // Same state value the GA dial uses while filled. The 0 used in its onFinish
                    // is the empty state.
                    dialView.setState(2);
                    dialView.invalidate();
                }
            }
        }
    }

    /**
     * Fills the GA dial fully in dialColor and repaints it once a second for 100000000 ms, about
     * 27.8 hours. The timer is not kept, so nothing here can cancel it.
     */
    private void startDialTimerForGA(SecondaryDialView gaDial, String dialColor) {

        new CountDownTimer(100000000, 1000) {
            // Never changed, so every tick repaints the full dial.
            int miniBlink=0;
            public void onTick(long millisUntilFinished) {
                if (miniBlink == 0) {
                    gaDial.setNumberOfSegmentsToColour(12);
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse.
                    gaDial.setFillColour(Color.parseColor(dialColor));
                    gaDial.setState(2);
                    gaDial.invalidate();
                }
            }

            // At the end the dial is reset to empty with the default segment colour.
            public void onFinish() {
                gaDial.setNumberOfSegmentsToColour(0);
                gaDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
                gaDial.setState(0);
                gaDial.invalidate();
            }
        }.start();
    }

    /**
     * Decodes the stream as UTF-8 using the size reported by available(). The stream is closed on
     * success. On IOException the result stays null.
     */
    private String convertInputStreamToString(InputStream inputStream) {
        String result = null;
        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Converts an untyped list entry into BlockInfo by serialising it with Gson and parsing that
     * JSON with Jackson. Returns null if Jackson fails.
     */
    private BlockInfo getBlockInfo(Object blockData) {
        BlockInfo blockInfo = null;

        String blockInfoStr = new Gson().toJson(blockData);
        try {
            blockInfo = mapper.readValue(blockInfoStr, BlockInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return blockInfo;
    }
    /**
     * Same Gson-to-Jackson round trip for cytometer events. Returns null on a parse failure.
     */
    private CytometerEvents getCytometerEventInfo(Object blockData) {
        CytometerEvents cytometerEvents = null;

        String blockInfoStr = new Gson().toJson(blockData);
        try {
            cytometerEvents = mapper.readValue(blockInfoStr, CytometerEvents.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cytometerEvents;
    }


    /**
     * Appends one weighted column to parentLayout: the label on top and the value with its unit
     * below. Position i picks the unit: 0 is shown as °C, any other as %.
     */
    private void setUpLabelViewForIncubator(String labelName, String value, LinearLayout parentLayout, int i, float weight) {
        LinearLayout parentLayout1 = null;

        parentLayout1 = new LinearLayout(context);
        // Zero width plus weight lets the parent row share its width among the columns by weight.
        parentLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.layout_height_of_secondary_dial_view_area_in_list), weight));
        parentLayout1.setPadding(15, 0, 0, 0);
        parentLayout1.setGravity(Gravity.CENTER);
        parentLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout upperLayout = new LinearLayout(context);
        upperLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        upperLayout.setGravity(Gravity.BOTTOM);
        upperLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv1 = new TextView(context);
        tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv1.setGravity(Gravity.CENTER);
        // Converts the pixel dimension back to density-independent units for setTextSize,
        // truncated to int. For example, 42 px at density 3 gives 14.
        tv1.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.small_textsize) / context.getResources().getDisplayMetrics().density));
        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv1.setLines(2);
        tv1.setEllipsize(TextUtils.TruncateAt.END);

        // CO2 and O2 are drawn with a subscript two. Any label containing "temp" in any case is
        // shortened to "Temp".
        if ("CO2".equalsIgnoreCase(labelName)) {
            tv1.setText("CO\u2082");
        } else if ("O2".equalsIgnoreCase(labelName)) {
            tv1.setText("O\u2082");
        } else if (labelName.toLowerCase().contains("temp")) {
            tv1.setText("Temp");
        } else {
            tv1.setText(labelName);
        }

        upperLayout.addView(tv1);

        LinearLayout lowerLayout = new LinearLayout(context);
        lowerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        lowerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        lowerLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv2 = new TextView(context);
        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv2.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.very_very_large_textsize) / context.getResources().getDisplayMetrics().density));
        tv2.setTextColor(Color.parseColor("#ffffff"));
        tv2.setText(value);

        TextView tv3 = new TextView(context);
        tv3.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.small_textsize) / context.getResources().getDisplayMetrics().density));
        tv3.setTextColor(Color.parseColor("#ffffff"));
        // A null value leaves the number blank and puts "--" in place of the unit.
        if (value != null) {
            if (i == 0) {
                tv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv3.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.large_textsize) / context.getResources().getDisplayMetrics().density));
                tv3.setText(" \u00b0C");
            } else {
                tv3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv3.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.very_very_large_textsize) / context.getResources().getDisplayMetrics().density));
                tv3.setText("%");
            }
        } else {
            tv3.setText("--");
        }

        lowerLayout.addView(tv2);
        lowerLayout.addView(tv3);

        parentLayout1.addView(upperLayout);
        parentLayout1.addView(lowerLayout);

        parentLayout.addView(parentLayout1);
    }

    /**
     * Appends one weighted column holding an alarm icon. With no alarms and no warnings it shows a
     * heart. Any alarm shows a red-tinted alarm icon. Otherwise it shows a warning triangle.
     */
    private void setUpAlarmViewForIncubator(HashMap value, LinearLayout parentLayout, float weight) {
        LinearLayout parentLayout1 = null;

        parentLayout1 = new LinearLayout(context);
        parentLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        parentLayout1.setGravity(Gravity.CENTER);
        parentLayout1.setOrientation(LinearLayout.VERTICAL);

        ImageView alarmIcon = new ImageView(context);
        alarmIcon.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dp30), context.getResources().getDimensionPixelOffset(R.dimen.dp30)));
        alarmIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // If the map or either count is missing, it shows the heart, the same as zero counts.
        if (value != null && value.get("alarmCount") != null && value.get("warningCount") != null) {
            // Both counts must be integer text. Anything else makes Integer.parseInt throw
            // NumberFormatException.
            if (((Integer.parseInt(value.get("alarmCount").toString()) == 0) && (Integer.parseInt(value.get("warningCount").toString()) == 0))) {
                alarmIcon.setBackgroundResource(R.drawable.ult_heart);
            } else if (((Integer.parseInt(value.get("alarmCount").toString()) > 0))) {
                alarmIcon.setColorFilter(Color.parseColor("#fe6767"));
                alarmIcon.setBackgroundResource(R.drawable.ult_alarm);
            } else {
                alarmIcon.setBackgroundResource(R.drawable.alert_triangle);
            }
        } else {
            alarmIcon.setBackgroundResource(R.drawable.ult_heart);
        }

        parentLayout1.addView(alarmIcon);

        parentLayout.addView(parentLayout1);
    }
}

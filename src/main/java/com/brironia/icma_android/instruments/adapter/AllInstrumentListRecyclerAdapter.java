package com.brironia.icma_android.instruments.adapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.util.ICMACountDownTimer;
import com.brironia.icma_android.util.InstrumentTypes;
import com.brironia.icma_android.view.SecondaryDialView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds each Instrument to an instrument_item tile. A full bind sets up the primary tile, the
 * status circle, the icons and the secondary views. A payload bind only refreshes the status and
 * the secondary views.
 */
public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {

    private Context context;

    private static final String NO_DATA_AVAILABLE_TEXT = "No data available";
    private static final String NO_DATA_TEXT = "Data not available";
    private static final String DEVICE_INSTRUMENT_STATUS_COLOR = "instrumentStatusColor";
    private static final String DEVICE_INSTRUMENT_STATUS = "instrumentStatus";
    private static final String DEVICE_MONITOR_STATUS_COLOR = "monitorStatusColor";
    private static final String DEVICE_MONITOR_STATUS = "monitorStatus";
    private static final String AUTOMATIC = "AUTOMATIC";
    private static final String MANUAL = "MANUAL";
    private static final String OPERATIONAL = "OPERATIONAL";
    private static final String TEST = "TEST";
    private static final String HIDDEN = "HIDDEN";

    private static final String DEVICE_STATUS_NORMAL = "Normal";
    private static final String DEVICE_STATUS_WARNING = "Warning";
    private static final String DEVICE_STATUS_ERROR = "ERROR";
    private static final String DEVICE_STATUS_ALARMING = "Alarming";
    private static final String DEVICE_STATUS_SLEEPING = "SLEEPING";

    private static final String CYTOMETER_EVENT_FOCUS = "FOCUS";
    private static final String CYTOMETER_EVENT_LEAK = "LEAK";
    private static final String CYTOMETER_EVENT_WARNING = "WARNING";
    private static final String CYTOMETER_EVENT_SHUTDOWN = "SHUTDOWN";

    private ICMAUtil icmaUtil;
    private ICMACountDownTimer skyhigh_dial_timer;
    private ICMACountDownTimer proflex_dial1_timer,
            proflex_dial2_timer, proflex_dial3_timer;

    private ICMACountDownTimer seychelles_dial1_timer, seychelles_dial2_timer,
            seychelles_dial3_timer, seychelles_dial4_timer;

    private ICMACountDownTimer kf_dial_timer;
    private ICMACountDownTimer accu_dial_timer;
    private ICMACountDownTimer masspec_dial_timer;
    private ICMACountDownTimer azure_dial_timer;
    private ICMACountDownTimer multi_dial_timer;
    private ICMACountDownTimer cytometer_dial_timer;
    private ICMAImageCache imageCache;

    private String imagesUpdatedOn;

    /**
     * Two-digit, zero-padded hours, minutes and seconds; formatting 1, 2, 3 gives "01:02:03".
     */
    private static final String FORMAT = "%02d:%02d:%02d";

    private CountDownTimer plateTimer, kFnextPauseTimer;

    private View skyhighErrorLayout;

    /**
     * Sized for up to four dial time labels and four secondary dials per tile.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private SecondaryDialView[] secondaryDialViews = new SecondaryDialView[4];

    private List<Instrument> instrumentList = new ArrayList<>();
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * Keyed by adapter position; it holds the holders currently detached from the window.
     */
    public HashMap<Integer, RecyclerView.ViewHolder> holderHashMap = new HashMap<>();

    public AllInstrumentListRecyclerAdapter(Context context, List<Instrument> instrumentList) {

        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list are not seen here.
        this.instrumentList.addAll(instrumentList);
        this.context = context;
    }

    public HashMap<Integer, RecyclerView.ViewHolder> getHolderHashMap() {
        return holderHashMap;
    }

    public void setHolderHashMap(HashMap<Integer, RecyclerView.ViewHolder> holderHashMap) {
        this.holderHashMap = holderHashMap;
    }

    public void seticmaUtil(ICMAUtil icmaUtil) {
        this.icmaUtil = icmaUtil;
    }

    public ICMAImageCache getImageCache() {
        return imageCache;
    }

    public void setImageCache(ICMAImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public String getImagesUpdatedOn() {
        return imagesUpdatedOn;
    }

    public void setImagesUpdatedOn(String imagesUpdatedOn) {
        this.imagesUpdatedOn = imagesUpdatedOn;
    }


    @Override
    public AllInstrumentListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // The position is logged on every full bind.
        Log.d("REC", String.valueOf(position));

        Instrument instrument = instrumentList.get(position);
        setPrimaryTileInfo(vh, instrument);
        showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());
        // This replaces the four-slot field array with a one-slot array holding this holder's
        // azure dial. The field is shared by all holders, so it ends up pointing at the last bound
        // tile.
        secondaryDialViews = new SecondaryDialView[1];
        secondaryDialViews[0] = vh.azureSecondaryDial;
        vh.azureSecondaryDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));

        // The tint must be set before setDLHIcon runs, so the icon it picks is drawn with the list
        // colour.
        vh.dlhImage.setColorFilter(context.getResources().getColor(R.color.dlh_image_instrument_list));
        setDLHIcon(vh, instrument);
        setSensorIcon(vh, instrument);
        setAllTheIcons(vh, instrument);

        updateAllSecondaryViews(instrument, vh);

    }

    private void updateAllSecondaryViews(Instrument instrument, ViewHolder vh) {

        // The alpha is chosen from the text desc1 holds before this method rewrites it below. On a
        // payload bind that is the previous status, not the new one.
        if (vh.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
            // The dimension's pixel size is used as the image alpha (0 to 255); 255 below is fully
            // opaque.
            vh.img.setImageAlpha(context.getResources().getDimensionPixelSize(R.dimen.alpha_list));
        } else {
            vh.img.setImageAlpha(255);
        }
        // Status-only instruments get no secondary view, just the upper-cased subtitle and the
        // status circle. The subtitle must not be null here or in the else branch.
        if (instrument.isOnlyStatus()) {
            vh.desc1.setText(instrument.getIcmaInstrumentSubtitle().toUpperCase());
            setDLHIcon(vh, instrument);
            showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());
        } else {

            vh.desc1.setText(instrument.getIcmaInstrumentSubtitle().toUpperCase());
            // The status circle has to be recomputed after the subtitle is set, because
            // showInstrumentStatus reads desc1.
            showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());

            // The metadata may be null. Some branches below test for it, while others hand it on
            // unchecked.
            HashMap devMap = instrument.getMetadata();

            // PROFLEX and PROFLEX_PCR are prepared whether or not isSecondaryViewPresent is set;
            // only PROFLEX2_PCR needs the flag.
            if (instrument.getInstrumentType().equalsIgnoreCase("PROFLEX")
                    || instrument.getInstrumentType().equalsIgnoreCase("PROFLEX_PCR")
                    || (instrument.getInstrumentType().equalsIgnoreCase("PROFLEX2_PCR")
                    && instrument.isSecondaryViewPresent())) {
                prepareSecondaryViewForProflex(devMap, vh, instrument);
            }

            // Mass_spec is prepared without the flag; LsmsMassSpec needs it.
            if (instrument.getInstrumentType().equalsIgnoreCase("Mass_spec")
                    || (instrument.getInstrumentType().equalsIgnoreCase("LsmsMassSpec")
                    && instrument.isSecondaryViewPresent())) {
                prepareMassSpecSecondaryView(devMap, vh, instrument);
            }

            if ((instrument.getInstrumentType().equalsIgnoreCase("MultiskanSky") ||
                    instrument.getInstrumentType().equalsIgnoreCase("accuSkanSky"))
                    && instrument.isSecondaryViewPresent()) {
                prepareMultiScanSkySecondaryView(devMap, vh, instrument);
            }

            if (instrument.getInstrumentType().equalsIgnoreCase("Skyhigh") && instrument.isSecondaryViewPresent()) {
                prepareSkyhighSecondaryView(devMap, vh, instrument);
            }

            if (instrument.getInstrumentType().equalsIgnoreCase("Azure")
                    && instrument.isSecondaryViewPresent()) {
                prepareAzureSecondaryView(devMap, vh, instrument);
            }

            // Names unknown to InstrumentTypes give null, and then neither the CSM nor the
            // incubator view is prepared.
            InstrumentTypes instrumentType = InstrumentTypes.findByName(instrument.getInstrumentType());
            if (instrumentType != null && instrument.isSecondaryViewPresent()) {
                if (instrumentType.name().equalsIgnoreCase("MODBOX") || instrumentType.name().equalsIgnoreCase("CSM")) {
                    prepareCSMSecondaryView(vh, instrument);
                } else if (instrumentType.name().equalsIgnoreCase("INCUBATOR")) {
                    prepareIncubatorSecondaryView(vh, instrument);
                }
            }

            if (instrument.getInstrumentType().equalsIgnoreCase("NanodropOne")
                    && instrument.isSecondaryViewPresent()) {
                prepareNanoDropSecondaryView(devMap, vh, instrument);
            }

            if (instrument.getInstrumentType().equalsIgnoreCase("MICROSCOPE")
                    && instrument.isSecondaryViewPresent()) {
                prepareMicroScopeSecondaryView(devMap, vh, instrument);
            }
            // If the firmware key is missing, the firmware text keeps whatever the recycled holder
            // showed before.
            if (((instrument.getInstrumentType().equalsIgnoreCase("IS5"))
                    || (instrument.getInstrumentType().equalsIgnoreCase("IS10"))
                    || (instrument.getInstrumentType().equalsIgnoreCase("IS50")))
                    && instrument.isSecondaryViewPresent()) {
                vh.nicoletFirmLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel01", "Firmware Version:"));

                if (devMap != null) {
                    if (devMap.get("nicoletFirmwareVersion") != null)
                        vh.nicoletFirmTV.setText(devMap.get("nicoletFirmwareVersion").toString());
                }
            }
            if (instrument.getInstrumentType().equalsIgnoreCase("Revos") && instrument.isSecondaryViewPresent()) {

                prepareRevosSecondaryView(devMap, vh);
            }
            if (instrument.getInstrumentType().equalsIgnoreCase("GeneTitan")
                    && instrument.isSecondaryViewPresent()) {

                prepareGeneTitanSecondaryView(devMap, vh);
            }
            if (instrument.getInstrumentType().equalsIgnoreCase("Genetitan_standalone")
                    && instrument.isSecondaryViewPresent()) {

                prepareGeneTitanStandaloneSecondaryView(devMap, vh);
            }
            // By operator grouping, 3500_Genetic_Analyzer is prepared without the flag; only
            // Genetic_Analyzer needs it. Both need non-null metadata.
            if (((instrument.getInstrumentType().equalsIgnoreCase("3500_Genetic_Analyzer"))
                    || (instrument.getInstrumentType().equalsIgnoreCase("Genetic_Analyzer")
                    && instrument.isSecondaryViewPresent())) && devMap != null) {
                prepareGASecondaryView(devMap, vh);
            }

            if ((instrument.getInstrumentType().equalsIgnoreCase("Kingfisher_Plus"))
                    && instrument.isSecondaryViewPresent()) {
                prepareKFSecondaryView(devMap, vh, instrument);
            }
            // Because && binds tighter than ||, isSecondaryViewPresent is checked only for
            // SeqstudioFlexDX. SeqStudioFlex depends on its preference alone.
            if ((instrument.getInstrumentType().equalsIgnoreCase("SeqStudioFlex") && icmaUtil.getBooleanFromPreferences("seychellesSecondaryViewEnabled", false))
                    || ((instrument.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")) && icmaUtil.getBooleanFromPreferences("seqstudioFlexDXSecondaryViewEnabled", false))
                    && instrument.isSecondaryViewPresent()) {
                prepareSecondaryViewForSeqStudioFlex(devMap, vh, instrument);
            }

            if (instrument.getInstrumentType().equalsIgnoreCase("BSC") && instrument.isSecondaryViewPresent()) {
                prepareBSCSecondaryView(devMap, vh, instrument);
            }

            // Metadata might be null for the instruments below
            if ((instrument.getInstrumentType().equalsIgnoreCase("INSIGHT")
                    || instrument.getInstrumentType().equalsIgnoreCase("DLC_ULT")
                    || instrument.getInstrumentType().equalsIgnoreCase("DLC_Freezer")
                    || instrument.getInstrumentType().equalsIgnoreCase("DLC_Refrigerator")
                    || instrument.getInstrumentType().equalsIgnoreCase("DLC_Incubator")
                    || instrument.getInstrumentType().equalsIgnoreCase("DLC_SensorGroup")
                    || instrument.getInstrumentType().equalsIgnoreCase("LE_ULT")
                    || instrument.getInstrumentType().equalsIgnoreCase("LE_Freezer")
                    || instrument.getInstrumentType().equalsIgnoreCase("LE_Refrigerator")
                    || instrument.getInstrumentType().equalsIgnoreCase("LE_Incubator")
                    || instrument.getInstrumentType().equalsIgnoreCase("LE_SensorGroup")
            )
                    && instrument.isSecondaryViewPresent()) {
                prepareInsightSecondaryView(vh, instrument);
            }

            if ((instrument.getInstrumentType().equalsIgnoreCase("Cytometer"))
                    && instrument.isSecondaryViewPresent()) {
                prepareCytometerSecondaryView(devMap, vh, instrument);
            }
            if ((instrument.getInstrumentType().equalsIgnoreCase("GCS3000")
                    && instrument.isSecondaryViewPresent()) && devMap != null) {
                prepareGSC3000SecondaryView(devMap, vh, instrument);
            }
            if ((instrument.getInstrumentType().equalsIgnoreCase("ARL_9900")
                    || instrument.getInstrumentType().equalsIgnoreCase("ARL_PerformX"))
                    && instrument.isSecondaryViewPresent() && devMap != null) {
                prepareARLSecondaryView(devMap, vh, instrument);
            }
        }
    }

    @Override
    public int getItemCount() {
        return instrumentList.size();
    }

    /**
     * This is a partial rebind. An empty payload list falls back to the full bind. Otherwise only
     * the first payload is used.
     */
    @Override
    public void onBindViewHolder(ViewHolder vh, int position, List<Object> payloads) {
        super.onBindViewHolder(vh, position, payloads);

        if (payloads.isEmpty()) {
            super.onBindViewHolder(vh, position, payloads);
        } else {
            Log.d("RECI", String.valueOf(position));

            // A Bundle payload must hold an Instrument under the position as a string; position 3
            // reads key "3". A missing key yields null, which updateAllSecondaryViews cannot take.
            if (payloads.get(0) instanceof Bundle) {
                Bundle bundle = (Bundle) payloads.get(0);
                Instrument instrument = (Instrument) bundle.getSerializable(String.valueOf(position));
                updateView(instrument, vh, position);
            } else {
                if (payloads.size() > 1) {
                    Log.d("LISTRV", "Size of the payload is:" + payloads.size());
                }
                // Any payload that is not a Bundle is cast straight to Instrument.
                Instrument instrument = (Instrument) payloads.get(0);
                updateView(instrument, vh, position);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // A reattached holder is no longer tracked as detached.
        holderHashMap.remove(holder.getAdapterPosition());
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // The key comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) for a
        // holder no longer tied to an item.
        holderHashMap.put(holder.getAdapterPosition(), holder);
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Primary tile info and icons are not refreshed here, only the status and the secondary views.
     */
    private void updateView(Instrument instrument, ViewHolder vh, int position) {

        updateAllSecondaryViews(instrument, vh);

    }

    /**
     * Maps the status text already shown in descTV to a circle colour. Null, empty or blank text
     * gives gray. Matching ignores case, except the running test, which is a substring check on
     * three spellings. For example, "NOT RUNNING" lands in the blue branch. OFFLINE and UNKNOWN
     * are checked first, so they stay gray.
     */
    private void showInstrumentStatus(TextView descTV, ImageView colorImage, String equipmentType) {
        if ((descTV.getText() != null) && (!descTV.getText().toString().trim().isEmpty())) {
            if (descTV.getText().toString().equalsIgnoreCase("OFFLINE") || descTV.getText().toString().equalsIgnoreCase("UNKNOWN"))
                colorImage.setImageResource(R.drawable.gray_circle);
            else if (descTV.getText().toString().contains("RUNNING") || descTV.getText().toString().contains("Running") ||
                    descTV.getText().toString().contains("running") ||
                    descTV.getText().toString().equalsIgnoreCase("ENDED") ||
                    descTV.getText().toString().equalsIgnoreCase("ONLINE") ||
                    descTV.getText().toString().equalsIgnoreCase("EXECUTING")) {
                // Only LsmsMassSpec shows ONLINE as green; every other running-like state is blue.
                if (equipmentType.equalsIgnoreCase("lsmsmassspec")
                        && descTV.getText().toString().equalsIgnoreCase("ONLINE"))
                    colorImage.setImageResource(R.drawable.green_circle);
                else
                    colorImage.setImageResource(R.drawable.blue_circle);
            } else if ((descTV.getText().toString().equalsIgnoreCase("AVAILABLE") ||
                    descTV.getText().toString().equalsIgnoreCase("READY"))) {
                colorImage.setImageResource(R.drawable.green_circle);
            } else if ((descTV.getText().toString().equalsIgnoreCase("ERROR"))) {
                // ERROR is red only for LsmsMassSpec and Cytometer and gray for all other types.
                if (equipmentType.equalsIgnoreCase("lsmsmassspec")
                        || equipmentType.equalsIgnoreCase("cytometer"))
                    colorImage.setImageResource(R.drawable.red_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(AUTOMATIC)) {
                // The AUTOMATIC, MANUAL, OPERATIONAL, TEST and HIDDEN states have their own
                // colours only for the two ARL types; for anything else they are gray.
                if (equipmentType.equalsIgnoreCase("ARL_9900")
                        || equipmentType.equalsIgnoreCase("ARL_PerformX"))
                    colorImage.setImageResource(R.drawable.mint_green_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(MANUAL)) {
                if (equipmentType.equalsIgnoreCase("ARL_9900")
                        || equipmentType.equalsIgnoreCase("ARL_PerformX"))
                    colorImage.setImageResource(R.drawable.violet_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(OPERATIONAL)) {
                if (equipmentType.equalsIgnoreCase("ARL_9900")
                        || equipmentType.equalsIgnoreCase("ARL_PerformX"))
                    colorImage.setImageResource(R.drawable.light_yellow_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(TEST)) {
                if (equipmentType.equalsIgnoreCase("ARL_9900")
                        || equipmentType.equalsIgnoreCase("ARL_PerformX"))
                    colorImage.setImageResource(R.drawable.chrome_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(HIDDEN)) {
                if (equipmentType.equalsIgnoreCase("ARL_9900")
                        || equipmentType.equalsIgnoreCase("ARL_PerformX"))
                    colorImage.setImageResource(R.drawable.dark_gray_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase("IDLE") || descTV.getText().toString().equalsIgnoreCase("SLEEP")) {
                // IDLE and SLEEP are light orange for Cytometer only.
                if (equipmentType.equalsIgnoreCase("cytometer"))
                    colorImage.setImageResource(R.drawable.light_orange_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase("PAUSED")) {
                if (equipmentType.equalsIgnoreCase("lsmsmassspec"))
                    colorImage.setImageResource(R.drawable.yellow_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else
                colorImage.setImageResource(R.drawable.gray_circle);
        }else
            colorImage.setImageResource(R.drawable.gray_circle);
    }

    /**
     * From API 23 the colour is read through ContextCompat. Older versions use Resources.getColor
     * without a theme.
     */
    private final int getColorFromXml(int colorId) {
        int colorInt;
        if (Build.VERSION.SDK_INT >= 23) {
            colorInt = ContextCompat.getColor(context, colorId);
        } else {
            colorInt = context.getResources().getColor(colorId);
        }
        return colorInt;
    }

    /**
     * Reads the dial JSON from res/raw. Jackson parse errors are IOExceptions, so on any read or
     * parse failure an empty DialInfo is returned, never null.
     */
    private DialInfo getDemoDialInfo() {

        DialInfo dialInfo = new DialInfo();
        try {
            String dialJson = convertInputStreamToString(context.getResources().openRawResource(R.raw.dial));
            dialInfo = mapper.readValue(dialJson, DialInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dialInfo;
    }

    /**
     * Any of the four dials may be null and is then skipped. The first three turn to the gt_30
     * colour only above 30, so exactly 30 gets the lt_30 colour.
     */
    private void populateSecondaryDialView(DialInfo dialInfo, SecondaryDialView dialViewOne, SecondaryDialView dialViewTwo, SecondaryDialView dialViewThree, SecondaryDialView dialViewFour) {
        if (dialViewOne != null) {
            if (dialInfo.getCurrentTemperature() > 30) {
                dialViewOne.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
            } else {
                dialViewOne.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
            }
        }
        if (dialViewTwo != null) {
            if (dialInfo.getCurrentTemperature() > 30) {
                dialViewTwo.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
            } else {
                dialViewTwo.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
            }
        }

        if (dialViewThree != null) {
            if (dialInfo.getCurrentTemperature() > 30) {
                dialViewThree.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
            } else {
                dialViewThree.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
            }
        }
        if (dialViewFour != null) {
            // The fourth dial ignores the temperature and always gets the lt_30 colour.
            dialViewFour.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
        }
    }

}

/*
 * Renders a RecyclerView list of instrument tiles, one for each entry of a private copy of the
 * given list, and inflates every tile from the same item layout, whose views the ViewHolder looks
 * up once. A full bind fills the title, the detail line, the status text with its coloured circle,
 * the DLH marker, the sensor icon and the image. It then calls updateAllSecondaryViews, which
 * matches the instrument type string and passes the metadata map to a prepare method that fills
 * that type's secondary panel. A payload bind runs only updateAllSecondaryViews, taking the
 * Instrument from the payload itself or from a Bundle keyed by the position. Dial panels share the
 * adapter-wide arrays dialTimeTVS and secondaryDialViews: each prepare method refills them with
 * its own views just before calling startDialTimer, and the countdown timers live in adapter
 * fields that are cancelled before they are replaced.
 */
package com.brironia.icma_android.instruments.adapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dlh.view.view.TriangleShapeView;
import com.brironia.icma_android.instruments.presenter.InstrumentListPresenter;
import com.brironia.icma_android.model.BlockInfo;
import com.brironia.icma_android.model.CytometerEvents;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.Plate;
import com.brironia.icma_android.util.ICMACountDownTimer;
import com.brironia.icma_android.util.InstrumentTypes;
import com.brironia.icma_android.view.SecondaryDialView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {

    /**
     * Used for resources, for reading shared preferences, for building views in code, for creating
     * dialogs and for the Intents that open the detail screen.
     */
    private Context context;

    private static final String NO_DATA_AVAILABLE_TEXT = "No data available";
    private static final String NO_DATA_TEXT = "Data not available";
    private static final String DEVICE_INSTRUMENT_STATUS_COLOR = "instrumentStatusColor";
    private static final String DEVICE_INSTRUMENT_STATUS = "instrumentStatus";
    private static final String DEVICE_MONITOR_STATUS_COLOR = "monitorStatusColor";
    private static final String DEVICE_MONITOR_STATUS = "monitorStatus";
    /**
     * showInstrumentStatus compares these five mode words with the status text, ignoring case.
     * Only the two ARL types named there get their own circle colour for them, and every other
     * type shows them as gray.
     */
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
    /**
     * There is one timer per single-dial kind for the whole adapter, not one per tile.
     * startDialTimer cancels the running one before it creates the next, so binding a second tile
     * of the same kind stops the first tile's countdown.
     */
    private ICMACountDownTimer skyhigh_dial_timer;
    /**
     * Working slots for the three dials of the tile being bound. startDialTimer loads them from
     * proflexDialTimers when it starts and stores them back when it ends, so between binds they
     * only mirror the map.
     */
    private ICMACountDownTimer proflex_dial1_timer,
            proflex_dial2_timer, proflex_dial3_timer;
    /**
     * Keeps the three timers of each three-dial tile, keyed by that tile's first dial view, so
     * rebinding one tile cancels and replaces only its own countdowns and not another tile's.
     */
    private HashMap<SecondaryDialView, ICMACountDownTimer[]> proflexDialTimers = new HashMap<>();

    /**
     * Slots for the four dials of the four-dial sub-type in startDialTimer. Unlike the three-dial
     * kind they are adapter-wide, so they follow the most recently bound tile of that kind.
     */
    private ICMACountDownTimer seychelles_dial1_timer, seychelles_dial2_timer,
            seychelles_dial3_timer, seychelles_dial4_timer;

    private ICMACountDownTimer kf_dial_timer;
    private ICMACountDownTimer accu_dial_timer;
    private ICMACountDownTimer masspec_dial_timer;
    private ICMACountDownTimer azure_dial_timer;
    private ICMACountDownTimer multi_dial_timer;
    private ICMACountDownTimer cytometer_dial_timer;
    /**
     * setAllTheIcons loads every tile image through this cache and calls it without a null check,
     * so setImageCache must run before the first bind.
     */
    private ICMAImageCache imageCache;

    /**
     * Passed with every image request, next to the image reference, when setAllTheIcons asks the
     * cache for a tile image.
     */
    private String imagesUpdatedOn;

    private static final String FORMAT = "%02d:%02d:%02d";

    /**
     * Only one plate countdown and one pause countdown exist for the whole adapter. Each is
     * cancelled before a new one starts, so a countdown keeps updating only the tile that started
     * it most recently.
     */
    private CountDownTimer plateTimer, kFnextPauseTimer;
    /**
     * Keyed by the dial view, so each GA dial has at most one repaint timer. startDialTimerForGA
     * removes and cancels the old entry before it puts a new one.
     */
    private HashMap<SecondaryDialView, CountDownTimer> gaDialTimers = new HashMap<>();

    /**
     * Content view of the most recently shown error dialog. Every call to showErrorDialog inflates
     * a new one and replaces it.
     */
    private View skyhighErrorLayout;

    /**
     * Shared between the prepare methods and startDialTimer: entry i is the remaining-time text
     * and the dial for block i. Each prepare method replaces these arrays with its own views right
     * before it calls startDialTimer, so their contents always belong to the tile being bound at
     * that moment.
     */
    private TextView[] dialTimeTVS = new TextView[4];
    private SecondaryDialView[] secondaryDialViews = new SecondaryDialView[4];

    /**
     * Private copy filled in the constructor. getItemCount and onBindViewHolder read only this
     * list, so later additions or removals in the caller's list are not seen here.
     */
    private List<Instrument> instrumentList = new ArrayList<>();
    /**
     * Maps the JSON text that Gson writes from raw metadata objects into BlockInfo,
     * CytometerEvents, Plate and DialInfo objects, and reads the demo dial resource.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * View holders that have left the window, keyed by the adapter position they had at that
     * moment. An entry is removed when its holder attaches again.
     */
    public HashMap<Integer, RecyclerView.ViewHolder> holderHashMap = new HashMap<>();

    /**
     * addAll copies the element references into the adapter's own list, so the Instrument objects
     * are shared with the caller while the list itself is not.
     */
    public AllInstrumentListRecyclerAdapter(Context context, List<Instrument> instrumentList) {

        this.instrumentList.addAll(instrumentList);
        this.context = context;
    }

    /**
     * Exposes the live map of detached holders, not a copy, so changes made through it affect what
     * the attach and detach callbacks see.
     */
    public HashMap<Integer, RecyclerView.ViewHolder> getHolderHashMap() {
        return holderHashMap;
    }

    /**
     * Replaces the whole map; from then on the attach and detach callbacks add to and remove from
     * the supplied instance.
     */
    public void setHolderHashMap(HashMap<Integer, RecyclerView.ViewHolder> holderHashMap) {
        this.holderHashMap = holderHashMap;
    }

    /**
     * Must be set before binding, because several prepare methods and setAllTheIcons read static
     * strings, preferences and configuration through it without a null check.
     */
    public void seticmaUtil(ICMAUtil icmaUtil) {
        this.icmaUtil = icmaUtil;
    }

    /**
     * Returns the cache given to setImageCache, or null if none was set yet.
     */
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
        // Every instrument type inflates this one item layout; the prepare methods later decide
        // which parts show by changing visibility. attachToRoot is false because RecyclerView adds
        // the view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        Log.d("REC", String.valueOf(position));

        // The steps run in this order because showInstrumentStatus and the offline checks read
        // desc1's current text. updateAllSecondaryViews, called last, sets desc1 from the subtitle
        // and recomputes the status circle, so its result is the one that stays on screen.
        Instrument instrument = instrumentList.get(position);
        setPrimaryTileInfo(vh, instrument);
        showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());
        // Resets the shared dial array to one entry before any prepare method runs; the dial-based
        // prepare methods replace it again with their own views.
        secondaryDialViews = new SecondaryDialView[1];
        secondaryDialViews[0] = vh.azureSecondaryDial;
        // Clears any colour left on this dial from an earlier bind of a recycled holder before the
        // secondary panel decides the colour.
        vh.azureSecondaryDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));

        // Base tint for the DLH image. setDLHIcon then replaces it with the online or offline tint
        // when the instrument has a DLH device ID.
        vh.dlhImage.setColorFilter(context.getResources().getColor(R.color.dlh_image_instrument_list));
        setDLHIcon(vh, instrument);
        setSensorIcon(vh, instrument);
        setAllTheIcons(vh, instrument);

        // Payload updates run this same routine, so anything that must refresh on a partial update
        // belongs there and not in the steps above.
        updateAllSecondaryViews(instrument, vh);

    }

    /**
     * Sets the status text and circle, then fills the secondary panel of whichever type matches.
     * The type checks are separate if statements, not an else-if chain, so a type string that
     * matched more than one condition would run each matching prepare method in the order written.
     */
    private void updateAllSecondaryViews(Instrument instrument, ViewHolder vh) {

        // Here desc1 still shows the text from the previous bind of this holder; it is set from
        // the subtitle a few lines below.
        if (vh.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
            // The alpha comes from a dimension resource read as a pixel size and is used as an
            // image alpha, which must lie between 0 and 255; 255 restores full opacity.
            vh.img.setImageAlpha(context.getResources().getDimensionPixelSize(R.dimen.alpha_list));
        } else {
            vh.img.setImageAlpha(255);
        }
        // Status-only instruments get the subtitle, the DLH marker and the status circle, and no
        // secondary panel is filled.
        if (instrument.isOnlyStatus()) {
            // The subtitle is upper-cased before it is shown, so it must not be null.
            // showInstrumentStatus then reads this new text to choose the circle.
            vh.desc1.setText(instrument.getIcmaInstrumentSubtitle().toUpperCase());
            setDLHIcon(vh, instrument);
            showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());
        } else {

            vh.desc1.setText(instrument.getIcmaInstrumentSubtitle().toUpperCase());
            showInstrumentStatus(vh.desc1, vh.col, instrument.getInstrumentType());

            // Raw metadata map of the instrument; it may be null, and most prepare methods check
            // for that themselves before reading keys.
            HashMap devMap = instrument.getMetadata();

            // The grouping lets the first two type names in whether or not isSecondaryViewPresent
            // is set; only the third name also needs the flag.
            if (instrument.getInstrumentType().equalsIgnoreCase("PROFLEX")
                    || instrument.getInstrumentType().equalsIgnoreCase("PROFLEX_PCR")
                    || (instrument.getInstrumentType().equalsIgnoreCase("PROFLEX2_PCR")
                    && instrument.isSecondaryViewPresent())) {
                prepareSecondaryViewForProflex(devMap, vh, instrument);
            }

            // The first type name enters regardless of the secondary-view flag, while the second
            // needs the flag as well.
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

            // findByName may return null for type strings outside the enum, and those skip this
            // block. The enum constant's name, not the raw type string, chooses between the two
            // panels.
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
            // These three types share one firmware row. Its label comes from the static strings
            // with an English fallback, and the value is written only when the metadata holds it,
            // so otherwise the previous text stays.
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
            // Here the first type name only needs metadata, while the second also needs the
            // secondary-view flag. Both cases need non-null metadata before prepareGASecondaryView
            // runs.
            if (((instrument.getInstrumentType().equalsIgnoreCase("3500_Genetic_Analyzer"))
                    || (instrument.getInstrumentType().equalsIgnoreCase("Genetic_Analyzer")
                    && instrument.isSecondaryViewPresent())) && devMap != null) {
                prepareGASecondaryView(devMap, vh);
            }

            if ((instrument.getInstrumentType().equalsIgnoreCase("Kingfisher_Plus"))
                    && instrument.isSecondaryViewPresent()) {
                prepareKFSecondaryView(devMap, vh, instrument);
            }
            // Because && binds tighter than ||, the first type is checked against its preference
            // flag only, while the second type needs its own preference flag and
            // isSecondaryViewPresent. Both preference flags count as false when the preference is
            // absent.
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
                // prepareInsightSecondaryView reads the metadata from the instrument itself rather
                // than from devMap.
                prepareInsightSecondaryView(vh, instrument);
            }

            if ((instrument.getInstrumentType().equalsIgnoreCase("Cytometer"))
                    && instrument.isSecondaryViewPresent()) {
                prepareCytometerSecondaryView(devMap, vh, instrument);
            }
            // The last two branches also require non-null metadata before their prepare methods
            // are called.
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
        // The size of the private copy made in the constructor; it does not change after
        // construction.
        return instrumentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position, List<Object> payloads) {
        // The base version of this overload calls the two-argument onBindViewHolder, so a full
        // bind has run before the payload handling below.
        super.onBindViewHolder(vh, position, payloads);

        if (payloads.isEmpty()) {
            super.onBindViewHolder(vh, position, payloads);
        } else {
            Log.d("RECI", String.valueOf(position));

            // A Bundle payload must carry the updated Instrument as a Serializable stored under
            // the position written as a string.
            if (payloads.get(0) instanceof Bundle) {
                Bundle bundle = (Bundle) payloads.get(0);
                Instrument instrument = (Instrument) bundle.getSerializable(String.valueOf(position));
                updateView(instrument, vh, position);
            } else {
                // Only the first payload is applied; when several were merged, the others are only
                // counted in the log.
                if (payloads.size() > 1) {
                    Log.d("LISTRV", "Size of the payload is:" + payloads.size());
                }
                // Any payload that is not a Bundle must be an Instrument, otherwise this cast
                // throws ClassCastException.
                Instrument instrument = (Instrument) payloads.get(0);
                updateView(instrument, vh, position);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // A holder that is back on screen is no longer tracked as detached.
        holderHashMap.remove(holder.getAdapterPosition());
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Off-screen holders stay reachable through getHolderHashMap under the adapter position
        // they held when they were detached.
        holderHashMap.put(holder.getAdapterPosition(), holder);
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Partial update: redraws the status and the secondary panel for the given instrument; the
     * position argument is not used.
     */
    private void updateView(Instrument instrument, ViewHolder vh, int position) {

        updateAllSecondaryViews(instrument, vh);

    }

    /**
     * Chooses the status circle from the status text, testing the branches in the order written so
     * the first match wins. Text containing RUNNING in upper, title or lower case counts as busy,
     * as do ENDED, ONLINE and EXECUTING; the other words must match the whole text, ignoring case.
     * Several words get a special colour only for certain types and gray for all others, and blank
     * or unmatched text is gray. For example ONLINE is green for the one type in the nested check
     * and blue for every other type.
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
                // Only this type turns green, and only for ONLINE; RUNNING, ENDED and EXECUTING
                // stay blue for it too.
                if (equipmentType.equalsIgnoreCase("lsmsmassspec")
                        && descTV.getText().toString().equalsIgnoreCase("ONLINE"))
                    colorImage.setImageResource(R.drawable.green_circle);
                else
                    colorImage.setImageResource(R.drawable.blue_circle);
            } else if ((descTV.getText().toString().equalsIgnoreCase("AVAILABLE") ||
                    descTV.getText().toString().equalsIgnoreCase("READY"))) {
                colorImage.setImageResource(R.drawable.green_circle);
            } else if ((descTV.getText().toString().equalsIgnoreCase("ERROR"))) {
                // ERROR is red only for the two types named here; every other type shows ERROR as
                // gray.
                if (equipmentType.equalsIgnoreCase("lsmsmassspec")
                        || equipmentType.equalsIgnoreCase("cytometer"))
                    colorImage.setImageResource(R.drawable.red_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase(AUTOMATIC)) {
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
                // IDLE and SLEEP get their own colour only for this type; other types show them as
                // gray.
                if (equipmentType.equalsIgnoreCase("cytometer"))
                    colorImage.setImageResource(R.drawable.light_orange_circle);
                else
                    colorImage.setImageResource(R.drawable.gray_circle);
            } else if (descTV.getText().toString().equalsIgnoreCase("PAUSED")) {
                // PAUSED is yellow only for this type and gray for all others.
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
     * Both branches return the same packed ARGB int; the platform check uses the non-deprecated
     * lookup where it exists.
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
     * Demo-mode dial data is read from a raw JSON resource. If reading or parsing fails, the error
     * is printed and an empty DialInfo is returned.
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
     * Demo colouring only. The first three dials take the hot colour when the demo temperature is
     * strictly above 30 and the cool one otherwise, so 30 itself is cool and 31 is hot. The fourth
     * dial is always cool, and null dial arguments are skipped.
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
            dialViewFour.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
        }
    }


    /**
     * Drives the dials of one tile from its block list. For block i it uses dialTimeTVS[i] and
     * secondaryDialViews[i], which the caller must have filled with this tile's views. Running
     * blocks get a one-second countdown timer, offline blocks have their timer cancelled, and
     * paused or errored blocks get a stopped timer and a still dial that shows the share of time
     * left. subType selects the timer fields through substring checks, tested in the order
     * written.
     */
    private void startDialTimer(List blockList, Instrument instrument, String subType) {
        // Loads this tile's earlier timers through its first dial view, so the cancel-and-replace
        // below acts on this tile only. A tile seen for the first time gets nulls and therefore
        // new timers.
        if (subType.contains("PROFLEX_DIAL_")) {
            ICMACountDownTimer[] proflexTimers = proflexDialTimers.get(secondaryDialViews[0]);
            proflex_dial1_timer = proflexTimers != null ? proflexTimers[0] : null;
            proflex_dial2_timer = proflexTimers != null ? proflexTimers[1] : null;
            proflex_dial3_timer = proflexTimers != null ? proflexTimers[2] : null;
        }

        // The loop bound is the block count, not the array length, so the arrays the caller set
        // must have at least as many entries as there are blocks.
        for (int i = 0; i < blockList.size(); i++) {
            TextView dialTimeTV = dialTimeTVS[i];
            SecondaryDialView dialView = secondaryDialViews[i];

            // Each raw block is turned into a BlockInfo by writing it to JSON with Gson and
            // reading that back with Jackson.
            BlockInfo blockInfo = getBlockInfo(blockList.get(i));
            // The remaining and elapsed seconds decide both the timer length and the share of the
            // dial drawn when the block is stopped.
            long timeInSeconds = blockInfo.getRemainingTimeInSeconds();
            long timeElapsed = blockInfo.getTimeElapsed();
            // For types other than the two multi-block kinds, the block status is replaced by the
            // tile's subtitle, so the status of the whole instrument decides whether this block
            // counts down.
            if (!(instrument.getInstrumentType().toLowerCase().contains("proflex")
                    || instrument.getInstrumentType().toLowerCase().contains("seychelles"))) {
                blockInfo.setStatus(instrument.getIcmaInstrumentSubtitle());
            }
            // Multi-block dials are coloured block by block: the hot colour when the block
            // temperature is above 30, the cool one when it is 30 or less or missing.
            if(blockInfo !=null && (subType.contains("PROFLEX_DIAL_") || subType.contains("SEQSTUDIOFLEX_DIAL"))) {
                if (blockInfo.getCurrentTemperature() != null && blockInfo.getCurrentTemperature() > 30) {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
                } else {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                }
            }

            // Offline cancels only this dial's timer and leaves the dial as drawn. Otherwise a
            // block counts down unless it is paused or in error, with cytometer blocks counting
            // down even in error.
            if ("offline".equalsIgnoreCase(blockInfo.getStatus())) {
                cancelTimers(subType, i);
            } else if (!("Paused".equalsIgnoreCase(blockInfo.getStatus())) &&
                    (!("error".equalsIgnoreCase(blockInfo.getStatus()))||instrument.getInstrumentType().equalsIgnoreCase("cytometer"))) {

                // A remaining time of zero still starts a timer that lasts zero milliseconds;
                // negative values start nothing in this branch.
                if (timeInSeconds >= 0) {
                    // Each timer runs for the remaining seconds times 1000 milliseconds with a
                    // 1000 ms tick, so 90 seconds left gives a 90000 ms timer that ticks every
                    // second. Any timer already in the same slot is cancelled first, so two timers
                    // never update the same views.
                    if (subType.contains("PROFLEX_DIAL_")) {
                        if (i == 0) {
                            if (proflex_dial1_timer != null) {
                                proflex_dial1_timer.cancel();
                                // Along with the duration, the timer receives the instrument id,
                                // the elapsed seconds, the text view, the dial and the sub-type.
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
                        // Four-dial sub-type: each of the four block positions has its own
                        // adapter-wide slot.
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
                        // Single-dial kinds use only block 0, so further blocks in the list get no
                        // timer.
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
                // Paused and errored blocks stop counting down and get a still dial drawn from the
                // same numbers.
                cancelTimers(subType, i);


                // Turns the remaining seconds into hours, minutes and seconds. For 3725 seconds
                // the hours are 1, the minutes 62 minus 60 = 2 and the seconds 3725 minus 3720 =
                // 5, which gives 01:02:05.
                String hms = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(timeInSeconds * 1000),
                        TimeUnit.MILLISECONDS.toMinutes(timeInSeconds * 1000)
                                - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(timeInSeconds * 1000)),
                        TimeUnit.MILLISECONDS.toSeconds(timeInSeconds * 1000)
                                - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(timeInSeconds * 1000)));

                dialTimeTV.setText("" + hms);

                // When no time is left, the dial is not redrawn here and keeps its previous look.
                if (timeInSeconds > 0) {
                    // The dial has 12 segments. The division is done on longs before rounding, so
                    // the share is cut down to a whole number: 300 s left of 1200 s in total gives
                    // 12 × 300 / 1200 = 3 segments, and 100 s left with 250 s elapsed gives 1200 /
                    // 350 = 3.
                    long numberOfDialSegmentsToShow = Math.round(((12 * timeInSeconds)) / (timeInSeconds + timeElapsed));
                    //showing percentage on the basis of time remaining and elapsed
                    dialView.setNumberOfSegmentsToColour(((int) numberOfDialSegmentsToShow));
                    // The cool colour is the default here; multi-block dials are then recoloured
                    // from the block temperature as above.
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
                    // State 2 is the same state the GA timer sets when it fills its dial.
                    dialView.setState(2);
                    dialView.invalidate();
                }
            }
        }
        // Stores the three-dial timers, including any just created, back under this tile's first
        // dial view for its next bind.
        if (subType.contains("PROFLEX_DIAL_")) {
            proflexDialTimers.put(secondaryDialViews[0], new ICMACountDownTimer[]{proflex_dial1_timer, proflex_dial2_timer, proflex_dial3_timer});
        }
    }

    /**
     * Fills the GA dial fully in dialColor and repaints it once a second for 100000000 ms, about
     * 27.8 hours. The timer is kept per dial and is cancelled when that dial is started again.
     */
    private void startDialTimerForGA(SecondaryDialView gaDial, String dialColor) {

        // Cancelling the previous timer of this dial keeps a recycled dial from being repainted by
        // two timers at once.
        CountDownTimer previousGaTimer = gaDialTimers.remove(gaDial);
        if (previousGaTimer != null) {
            previousGaTimer.cancel();
        }
        gaDialTimers.put(gaDial, new CountDownTimer(100000000, 1000) {
            int miniBlink=0;
            // Each tick fills all 12 segments in the given colour and repaints the dial.
            public void onTick(long millisUntilFinished) {
                if (miniBlink == 0) {
                    gaDial.setNumberOfSegmentsToColour(12);
                    gaDial.setFillColour(Color.parseColor(dialColor));
                    gaDial.setState(2);
                    gaDial.invalidate();
                }
            }

            // When the countdown ends the dial is cleared: no coloured segments, the default
            // colour and state 0.
            public void onFinish() {
                gaDial.setNumberOfSegmentsToColour(0);
                gaDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
                gaDial.setState(0);
                gaDial.invalidate();
            }
        }.start());
    }

    /**
     * Reads as many bytes as available() reports in a single read, closes the stream and decodes
     * the bytes as UTF-8. On IOException the error is printed and null is returned.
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
     * Gson writes the raw metadata object as JSON text and Jackson maps that text to BlockInfo. A
     * parse failure prints the error and returns null.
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
     * Same Gson-to-Jackson conversion as getBlockInfo, but into CytometerEvents; returns null when
     * parsing fails.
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
     * Adds one weighted column to parentLayout: the label sits in the upper half, aligned to the
     * bottom, and the value with its unit sits in the lower half. Index 0 gets a degrees Celsius
     * unit in large text and every later index gets a percent sign; a null value gets "--" in
     * place of the unit. Text sizes turn a pixel dimension back into density-independent units by
     * dividing by the display density and dropping the fraction.
     */
    private void setUpLabelViewForIncubator(String labelName, String value, LinearLayout parentLayout, int i, float weight) {
        LinearLayout parentLayout1 = null;

        parentLayout1 = new LinearLayout(context);
        // Width 0 with a weight makes the parent split its width among the columns in proportion
        // to the weights chosen in prepareIncubatorSecondaryView.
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
        tv1.setTextSize((int)(context.getResources().getDimensionPixelOffset(R.dimen.small_textsize) / context.getResources().getDisplayMetrics().density));
        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv1.setLines(2);
        tv1.setEllipsize(TextUtils.TruncateAt.END);

        // CO2 and O2 get a subscript two, and any label containing "temp" in any case is shortened
        // to "Temp". The label must not be null, because it is lower-cased.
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
        // The unit depends on the column position, not on the label: only the first column is
        // treated as a temperature.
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
     * Adds the alarm column. It shows a heart when both counts are 0 or either count is missing,
     * the red-tinted alarm icon when alarmCount is above 0, and the warning triangle when only
     * warnings are counted. Counts are parsed from their text, so 3 and "3" both work.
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
        if (value != null && value.get("alarmCount") != null && value.get("warningCount") != null) {
            // A warningCount above 0 with alarmCount 0 reaches the last branch and shows the
            // triangle.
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

    /**
     * Insight version of the label column, with one line each for label and value and ellipsis
     * when the text is too long. A blank or null value gets a placeholder only for the CO2, O2 and
     * Temperature labels; other labels then show an empty value.
     */
    private void setUpLabelViewForInsight(String sensorName, String sensorValue, LinearLayout layout, int row, float layoutWeight ){
        LinearLayout LLVertical = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.layout_height_of_secondary_dial_view_area_in_list), layoutWeight);
        LLVertical.setLayoutParams(layoutParams);
        LLVertical.setPadding(15,0,0,0);
        LLVertical.setGravity(Gravity.CENTER);
        LLVertical.setOrientation(LinearLayout.VERTICAL);

        LinearLayout LLHorizontal = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f);
        LLHorizontal.setLayoutParams(layoutParams1);
        LLHorizontal.setGravity(Gravity.BOTTOM);
        LLHorizontal.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);

        textView.setTextSize((int) (context.getResources().getDimensionPixelOffset(R.dimen.insight_sensor_label_textsize) / context.getResources().getDisplayMetrics().density));
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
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
        // The placeholder uses the same text size as a real value, and the unit in it depends on
        // the sensor name.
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
     * Adds the status icon column: alarming uses the wider image with a red tint, warning uses the
     * triangle, and any other status uses the heart. Without a deviceStatus no image is set and
     * the default size is applied.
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

    /**
     * Sets the title and the detail line. The detail is shown as received for the types and detail
     * texts listed; any other detail is sentence-cased, so "RUNNING SAMPLE" becomes "Running
     * sample". A null or empty detail leaves desc2 as it was.
     */
    private void setPrimaryTileInfo(ViewHolder holder, Instrument instrument) {
        holder.txtTitle.setText(instrument.getIcmaInstrumentTitle());
        if (instrument.getIcmaInstrumentDetail() != null && !instrument.getIcmaInstrumentDetail().isEmpty()) {
            if (instrument.getInstrumentType().contains("ULT") || instrument.getInstrumentType().equalsIgnoreCase("BSC")
                    || instrument.getInstrumentType().equalsIgnoreCase("VeritiPro") || instrument.getInstrumentType().equalsIgnoreCase("Skyhigh")
                    || instrument.getIcmaInstrumentDetail().contains("iBright") || instrument.getIcmaInstrumentDetail().contains("SeqStudio")
                    || instrument.getIcmaInstrumentDetail().contains("QuantStudio") || "GeneTitan".equalsIgnoreCase(instrument.getInstrumentType())
                    || "Genetitan_standalone".equalsIgnoreCase(instrument.getInstrumentType())) {
                holder.desc2.setText(instrument.getIcmaInstrumentDetail());
            } else {
                // Upper-cases the first character and lower-cases the rest, which also lower-cases
                // any later capitals in names.
                holder.desc2.setText(Character.toUpperCase(instrument.getIcmaInstrumentDetail().charAt(0)) + instrument.getIcmaInstrumentDetail().substring(1).toLowerCase());
            }
        }
    }

    /**
     * Shows the DLH marker and its triangle only when a DLH device ID is set. The tint is the
     * online colour for ONLINE and the offline colour for any other or missing status; without an
     * ID both are hidden.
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
            holder.dlhImage.setVisibility(View.INVISIBLE);
            holder.dlh_triangle_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the sensor icon visible for the listed monitored types. This method only ever sets it
     * visible.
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
     * Fills the three dials from the metadata's block list. When the tile reads OFFLINE nothing
     * more happens, so the dials keep their previous colour and no timer is started or cancelled.
     */
    private void prepareSecondaryViewForProflex(Map<String, Object> deviceResponse, ViewHolder holder, Instrument instrument) {
        // New arrays replace the shared ones so that startDialTimer writes to this tile's three
        // dials and three time texts.
        dialTimeTVS = new TextView[3];
        secondaryDialViews = new SecondaryDialView[3];

        dialTimeTVS[0] = holder.dial1Time;
        dialTimeTVS[1] = holder.dial2Time;
        dialTimeTVS[2] = holder.dial3Time;

        secondaryDialViews[0] = holder.miniDialView1;
        secondaryDialViews[1] = holder.miniDialView2;
        secondaryDialViews[2] = holder.miniDialView3;

        List<Object> blockList = new ArrayList<>();
        // Missing metadata or a missing block list leaves an empty list, so startDialTimer draws
        // nothing and starts no timer.
        if(deviceResponse !=null &&  deviceResponse.get("blocks")!=null){
            blockList = (List<Object>) deviceResponse.get("blocks");
        }

        // updateAllSecondaryViews has already set desc1 from the subtitle, so this reads the
        // current status.
        if(!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")){
            secondaryDialViews[0].setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            secondaryDialViews[1].setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            secondaryDialViews[2].setFillColour(getColorFromXml(R.color.dial_segment_default_color));

            SharedPreferences sharedpreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
            // Demo mode is read from the app's private preferences file. Demo colours are painted
            // first, and startDialTimer may then recolour each dial from its block temperature.
            boolean istDemoModeON = sharedpreferences.getBoolean("isDemoMode", false);
            if(istDemoModeON){
                populateSecondaryDialView(getDemoDialInfo(), holder.miniDialView1, holder.miniDialView2, holder.miniDialView3, holder.miniDialView1_MassSpec);
            }
            startDialTimer(blockList, instrument,  "PROFLEX_DIAL_");
        }
    }

    /**
     * Builds the plate panel. An UNKNOWN subtitle shows the unknown panel; otherwise the single
     * adapter-wide plate timer is stopped and each plate in the metadata is redrawn. With null
     * metadata neither panel's visibility changes.
     */
    private void prepareSecondaryViewForSeqStudioFlex(Map<String, Object> deviceResponse, ViewHolder holder, Instrument instrument) {
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if (plateTimer!=null) {
                plateTimer.cancel();
            }
            if(deviceResponse!=null){
                List<Object> plateList = new ArrayList<>();
                if(deviceResponse.get("plates")!=null) {
                    plateList = (List<Object>) deviceResponse.get("plates");
                }
                // Each plate's name picks one of four slots in the layout, so plates land in their
                // slots whatever their order in the list.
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

    /**
     * Chooses the drawable and status text for one plate from its status. Available shows its
     * display status, Queued an estimated end time, Completed a grey or queued style depending on
     * whether a plate colour is set, Running the remaining time with a live countdown, and any
     * other status the preference text for unknown. A plate without a status is not drawn.
     */
    private void setPlateLayout(ViewHolder holder, final Plate plate, final Instrument instrument) {
        if(plate.getStatus()!=null){
            if(plate.getStatus().equalsIgnoreCase("Available")){
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_available, plate.getDisplayStatus());
            } else if(plate.getStatus().equalsIgnoreCase("Queued")){
                // The plate's end time is read as epoch milliseconds and shown as a local clock
                // time with a prefix.
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued, getEstTimeInLocal(plate.getEndTime()));
            } else if(plate.getStatus().equalsIgnoreCase("Completed")){
                if(plate.getPlateColor()!=null && !plate.getPlateColor().trim().isEmpty()) {
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_completed_grey, plate.getDisplayStatus());
                } else {
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued, plate.getDisplayStatus());
                }
            } else if(plate.getStatus().equalsIgnoreCase("Running")){
                // Only a display status of Running gets the countdown; any other display status is
                // shown as it is, on the running background.
                if(plate.getDisplayStatus().equalsIgnoreCase("Running")){
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, formatTimeForSeychelles(plate.getRemainingTime()));
                    // A remaining time that is not a whole number of seconds parses to 0, and then
                    // no countdown starts.
                    long remainingSeconds = getRemainingTime(plate.getRemainingTime());
                    if(remainingSeconds > 0L) {
                        if (plateTimer!= null) {
                            plateTimer.cancel();
                        }
                        // Each tick rewrites the status with the whole seconds left, so 125000 ms
                        // left shows 00:02:05, and the end sets 00:00:00. The timer holds this
                        // holder and plate, so it keeps writing to these views until it is
                        // cancelled.
                        plateTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String secondsTemp = Long.toString(millisUntilFinished / 1000);
                                String myTimer = formatTime(secondsTemp);
                                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, myTimer);
                                float progressInMS = Float.parseFloat(Long.toString(millisUntilFinished / 100));
                                float remainingTime = Float.parseFloat(plate.getRemainingTime());
                            }

                            @Override
                            public void onFinish() {
                                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, "00:00:00");
                            }
                        };
                        plateTimer.start();
                    }
                }else{
                    setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_running, plate.getDisplayStatus());
                }
            }else{
                // Statuses other than the four above show the preference text for unknown, or
                // "Unknown" when that preference is absent.
                setPlateLayout(holder, false, 0, instrument, plate, R.drawable.layout_plate_queued,  icmaUtil.getStringFromPreferences("displayTextForUnknown", "Unknown"));
            }
        }
    }

    /**
     * Draws a plate into the slot named by its plate name; names other than A to D are ignored.
     * With isShowProgressBar the progress bar shows; otherwise it is hidden and the background is
     * set. A plate colour then tints the background in SRC mode, which replaces the drawable's own
     * colour. The icon is hidden when neither flag is set and shows the warning drawable when
     * exactly one is; with both set, neither inner branch runs and the icon keeps its earlier
     * state.
     */
    private void setPlateLayout(ViewHolder holder, boolean isShowProgressBar, int progress, Instrument instrument, final Plate plate, int drawableResId, String strText) {
        if(plate.getPlateName()!=null && !plate.getPlateName().trim().isEmpty()) {
            switch (plate.getPlateName()) {
                case "A": {
                    if (isShowProgressBar) {
                        holder.seychelles_plate_a_progress.setVisibility(View.VISIBLE);
                        holder.seychelles_plate_a_progress.setProgress(progress);
                    } else {
                        holder.seychelles_plate_a_progress.setVisibility(View.GONE);
                        holder.seychelles_plate_a.setBackgroundResource(drawableResId);
                    }
                    if(plate.getPlateColor()!=null && !plate.getPlateColor().trim().isEmpty()) {
                        holder.seychelles_plate_a.getBackground().setColorFilter(Color.parseColor(plate.getPlateColor()), PorterDuff.Mode.SRC);
                    }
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
                    // The click handler captures this plate object, so a later redraw of the slot
                    // replaces it with the newer plate.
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

    /**
     * Opens the detail screen for one plate. The request carries the instrument id, title, type
     * and metadata, the subtitle as the detail text, and the plate, and travels as the
     * "detailInitiationRequest" extra.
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
        intent.putExtra("detailInitiationRequest", request);
        context.startActivity(intent);
    }



    /**
     * Three layouts are possible. A DISABLED tile of the second mass-spec type shows only the
     * unknown panel at weight 10 with no info row; an UNKNOWN tile shows the unknown panel at
     * weight 3.5 with the last-updated info; any other status shows the dial and info panels. Text
     * fields show "---" when their key is missing, and with null metadata only the panel
     * visibility changes.
     */
    private void prepareMassSpecSecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if(instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("DISABLED")&&instrument.getInstrumentType().equalsIgnoreCase("LsmsMassSpec"))
            {
                LinearLayout.LayoutParams unknownLine = (LinearLayout.LayoutParams) holder.massspec_unknown.getLayoutParams();
                unknownLine.weight = 10.0f;
                holder.massspec_unknown.setLayoutParams(unknownLine);
                holder.massspec_dialLayout.setVisibility(View.GONE);
                holder.massspec_infoLayout.setVisibility(View.GONE);
                holder.massspec_unknown.setVisibility(View.VISIBLE);
                holder.massspec_unknown_info.setVisibility(View.GONE);

            }
            else {
                // One-entry shared arrays so that startDialTimer drives this tile's single dial.
                dialTimeTVS = new TextView[1];
                secondaryDialViews = new SecondaryDialView[1];
                dialTimeTVS[0] = holder.dial1Time_MassSpec;
                secondaryDialViews[0] = holder.miniDialView1_MassSpec;
                holder.massspec_dialLayout.setVisibility(View.VISIBLE);
                holder.massspec_infoLayout.setVisibility(View.VISIBLE);
                holder.massspec_unknown.setVisibility(View.GONE);
                holder.massspec_unknown_info.setVisibility(View.GONE);
                // The second mass-spec type has no operator row, so it is hidden before the fields
                // are filled.
                if (instrument.getInstrumentType().equalsIgnoreCase("LsmsMassSpec")) {
                    holder.massSpec_currentOperator_Layout.setVisibility(View.GONE);
                }
                if (extractMetaMap != null) {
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


                    // When not offline the sample-queue row is shown, and the dial gets the cool
                    // colour unless demo mode paints the demo colours. The countdown then starts
                    // from the blocks, which stay an empty list when the metadata has none.
                    if (!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE"))
                    {
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.GONE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.VISIBLE);
                        }
                        holder.miniDialView1_MassSpec.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
                        final SharedPreferences pref=context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                        boolean demoMode=pref.getBoolean("isDemoMode",false);
                        if(!demoMode) {
                            holder.miniDialView1_MassSpec.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                        }
                        else{
                            populateSecondaryDialView(getDemoDialInfo(),holder.miniDialView1,holder.miniDialView2,holder.miniDialView3,holder.miniDialView1_MassSpec);

                        }
                        startDialTimer(listOfDataBlock, instrument, "MASS_SPEC_DIAL");
                    }


                    // READY hides the sample-queue row again, and for the first mass-spec type
                    // sets the user icon.
                    if (holder.desc1.getText().toString().equalsIgnoreCase("READY")) {
                        if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")) {
                            holder.connectedUserIcon.setImageResource(R.drawable.massspec_user);
                        }
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.VISIBLE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.GONE);
                        }
                    }

                    // Offline hides the row and, for the first mass-spec type, reuses the operator
                    // field to show the last-updated text.
                    if (holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
                        if (holder.massSpec_currentSampleQueue_Layout.getVisibility() == View.VISIBLE) {
                            holder.massSpec_currentSampleQueue_Layout.setVisibility(View.GONE);
                        }
                        if (instrument.getInstrumentType().equalsIgnoreCase("MASS_SPEC")&&extractMetaMap.get("lastUpdated")!= null) {
                            holder.connectedUserIcon.setImageResource(R.drawable.dontshowdata);
                            holder.currentOperator.setText(extractMetaMap.get("lastUpdated").toString());
                        }
                    }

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
                // The last-updated text is written only when present and non-empty; otherwise the
                // earlier text stays.
                if (extractMetaMap != null && extractMetaMap.get("lastUpdated") != null && !extractMetaMap.get("lastUpdated").toString().isEmpty()) {
                    holder.massspec_updatedTV.setText(extractMetaMap.get("lastUpdated").toString());
                }
            }


        }
    }
    /**
     * UNKNOWN and OFFLINE both show the unknown panel. Otherwise the dial runs from the metadata
     * blocks and its colour is then set by status: the error colour for ERROR, the sleeping colour
     * for SLEEPING and the normal colour for anything else. The sample name and up to two events
     * are shown below it; further events are ignored.
     */
    private void prepareCytometerSecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("OFFLINE")) {
                dialTimeTVS = new TextView[1];
                secondaryDialViews = new SecondaryDialView[1];
                dialTimeTVS[0] = holder.dial_time_cytometer;
                secondaryDialViews[0] = holder.dial_cytometer;
                holder.cytometer_dialLayout.setVisibility(View.VISIBLE);
                holder.cytometer_infoLayout.setVisibility(View.VISIBLE);
                holder.cytometer_unknown.setVisibility(View.GONE);
                if (extractMetaMap != null) {
                    if (extractMetaMap.get("blocks") != null) {
                        // The colours below are set after startDialTimer, so they replace the
                        // colour it chose.
                        startDialTimer((List<Map<String, Object>>) extractMetaMap.get("blocks"), instrument, "CYTOMETER_DIAL");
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
                        sample = "- / -";
                    }
                    // A missing sample name shows as "- / -".
                    holder.cytometer_sample.setText("Sample Name : " + sample);


                    if (extractMetaMap.get("events") != null) {
                        List<Object> events = (List<Object>) extractMetaMap.get("events");
                        if (events.size() > 0) {
                            holder.cytometer_event_1.setVisibility(View.VISIBLE);
                            CytometerEvents cytometerEvents = getCytometerEventInfo(events.get(0));
                            // With one event the second row is hidden and the first may wrap to
                            // three lines, aligned to the top with extra padding. With two events
                            // each is limited to one line and the image column is centred.
                            if (events.size() == 1) {
                                holder.cytometer_event_2.setVisibility(View.GONE);
                                holder.cytometer_event_1_desc.setMaxLines(3);
                                holder.cytometer_image_1_ll.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                                holder.cytometer_event_1_desc.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.cytometer_one_event_padding_left),context.getResources().getDimensionPixelOffset(R.dimen.cytometer_one_event_padding_top),0,0);

                            }
                            // A missing or empty description shows as "- -".
                            holder.cytometer_event_1_desc.setText(cytometerEvents.getDescription() != null && !cytometerEvents.getDescription().isEmpty() ? cytometerEvents.getDescription() : "- -");

                            // The event state sets padding and tint: SHUTDOWN gets padding on all
                            // sides and the event colour, WARNING the warning colour, and anything
                            // else the event colour with no padding. The state is compared
                            // directly, so it must not be null.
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
                            // A second event also narrows the first event to one line so that both
                            // fit.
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
        // The state is upper-cased first so that any casing matches; it must not be null.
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
     * UNKNOWN shows the unknown panels with the last-updated time when there is one. Otherwise the
     * dial and info panels are shown, the temperatures are filled, and the dial counts down from
     * the metadata blocks unless the tile reads OFFLINE, in which case it gets the default colour.
     */
    private void prepareMultiScanSkySecondaryView(Map<String, Object> extractMetaMap, final ViewHolder holder, Instrument instrument) {
        if (!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
            dialTimeTVS=new TextView[1];
            secondaryDialViews=new SecondaryDialView[1];
            dialTimeTVS[0]=holder.dial1Time_muskyTV;
            secondaryDialViews[0]=holder.muskySecondaryDial;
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

                // Shows the current temperature with a degree sign. The target row appears only
                // when target and current differ by more than one degree, so 25 against 37 shows
                // it and 36.5 against 37 hides it. Without a temperature the target views keep
                // their previous state.
                if (extractMetaMap.get("temperature") != null && !extractMetaMap.get("temperature").toString().isEmpty()) {
                    BigDecimal bigDecimal = new BigDecimal(extractMetaMap.get("temperature").toString());
                    long roundoff = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                    System.out.println(Float.valueOf(extractMetaMap.get("temperature").toString()) + "==" + Float.valueOf(roundoff));
                    if (Float.valueOf(extractMetaMap.get("temperature").toString()) == Float.valueOf(roundoff)) {
                        holder.muskyTempTV.setText(Float.valueOf(roundoff) + "\u00b0C");
                    } else {
                        holder.muskyTempTV.setText(extractMetaMap.get("temperature").toString() + "\u00b0C");
                    }

                    //for Target temperature
                    if (extractMetaMap.get("targetTemperature") != null && extractMetaMap.get("temperature") != null
                            && Math.abs(Float.valueOf(extractMetaMap.get("targetTemperature").toString()) - Float.valueOf(extractMetaMap.get("temperature").toString())) > 1) {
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
                // The two types share this panel but use different sub-types, so each has its own
                // adapter-wide timer.
                if (instrument.getInstrumentType().equalsIgnoreCase("MultiskanSky")) {
                    startDialTimer(listOfDataBlock, instrument, "MULTI_SCAN_SKY_DIAL");
                } else if (instrument.getInstrumentType().equalsIgnoreCase("accuSkanSky")) {
                    startDialTimer(listOfDataBlock, instrument, "ACCU_SCAN_SKY_DIAL");
                }

            }
            else {
                holder.muskySecondaryDial.setFillColour(getColorFromXml(R.color.dial_segment_default_color));
            }


        } else {
            // The update time is written only when present and non-empty.
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")) {
                holder.dialLayout_musky.setVisibility(View.GONE);
                holder.musky_info_LL.setVisibility(View.GONE);
                holder.musky_unknown.setVisibility(View.VISIBLE);
                holder.musky_unknown_info.setVisibility(View.VISIBLE);
                if (extractMetaMap != null && extractMetaMap.get("lastUpdated") != null && !extractMetaMap.get("lastUpdated").toString().isEmpty()) {
                    holder.muskyUpdateTimeTV.setText(extractMetaMap.get("lastUpdated").toString());
                }
            }
        }
    }

    /**
     * Layout weights are chosen so the three columns add up to 10 in every state. ERROR gives 3.0,
     * 3.8 and 3.2 with the error panel; EXECUTING with a kinetic graph gives the same split with
     * the executing panel; every other status gives 3.5, 6.5 and 0. UNKNOWN shows only the unknown
     * panels. The dial counts down from the metadata blocks and its colour depends on the status
     * text.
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

                // Missing error keys reach the dialog as the text "null", because String.valueOf
                // turns a null object into that word.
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

                // Tapping the executing panel opens the detail screen for this instrument.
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

            // One-entry shared arrays for this tile's single dial, set after the layout choice and
            // before the countdown starts.
            dialTimeTVS = new TextView[1];
            secondaryDialViews = new SecondaryDialView[1];

            dialTimeTVS[0] = holder.skyhigh_dial_time;
            secondaryDialViews[0] = holder.skyhigh_mini_dial;

            List blocks = new ArrayList<>();
            if (map != null && map.get("blocks") != null) {
                blocks = (List) map.get("blocks");
            }

            // Shows the current temperature with a degree sign; without one, "-- --" is shown and
            // both target views are hidden.
            if (map != null && map.get("temperature") != null && !map.get("temperature").toString().isEmpty()) {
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
                holder.skyhigh_temp_tv.setText("-- --");
                holder.skyhigh_target_temp_iv.setVisibility(View.GONE);
                holder.skyhigh_target_temp_tv.setVisibility(View.GONE);
            }
            // The countdown starts even for an offline tile; the colour set just below still
            // depends on the status text.
            startDialTimer(blocks, instrument, "SKYHIGH_DIAL");

            if (!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")) {
                if (holder.desc1.getText().toString().equalsIgnoreCase("ERROR")) {
                    // An ERROR tile takes its dial colour from the metadata, which must then hold
                    // dialErrorColor as a colour string.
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
            // The last-updated time is written only when present and non-empty.
            if (map != null && map.get("lastUpdated") != null && !map.get("lastUpdated").toString().isEmpty()) {
                holder.skyhigh_unknown_update_time_tv.setText(map.get("lastUpdated").toString());
            }
        }
    }

    /**
     * Builds a dialog without a title from the error layout, wires the close image to dismiss it,
     * and shows the error code and message.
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
     * Opens the detail screen with the same request fields as showPlateDetails, but without a
     * plate.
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
     * Nothing changes when the metadata is null. UNKNOWN shows the unknown panels with the
     * last-updated time or "---". Every other status shows the dial panels; error, completed,
     * running and idle colour the dial from the first block's fill colour, so those statuses need
     * at least one block. Error also colours the step label and value from the metadata.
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

                // For these three statuses, any metadata key containing "steps" in any case
                // becomes the step label, written as the key plus a colon, with its value or
                // "---". If several keys match, the last one visited wins, and the visiting order
                // depends on the map.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error") || instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("completed") || instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("running")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));

                    if (!map.keySet().isEmpty()) {
                        for (Object key : map.keySet()) {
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
                    // The countdown starts only for error, completed and running.
                    startDialTimer(blocks, instrument, "AZURE_DIAL");
                }
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("idle")) {
                    // Idle hides the step row but leaves its old text in place.
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                    holder.azureStepsTV.setVisibility(View.INVISIBLE);
                    holder.azureStepsStatusTV.setVisibility(View.INVISIBLE);
                }
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("completed")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                }
                // Error takes the step label and value colours from labelColor and valueColor,
                // which must then be present.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error")) {
                    holder.azureSecondaryDial.setFillColour(Color.parseColor(getBlockInfo(blocks.get(0)).getFillColor()));
                    holder.azureStepsStatusTV.setTextColor(Color.parseColor(map.get("valueColor").toString()));
                    holder.azureStepsTV.setTextColor(Color.parseColor(map.get("labelColor").toString()));
                }
            }
        }
    }

    /**
     * Shows the single critical parameter when the labels list has exactly one entry with a
     * non-empty label and value, and "---" otherwise. DELTAKULT tiles then show either the unknown
     * layout or the status banner with a device status icon; all other types show alarm and
     * warning counts.
     */
    private void prepareCSMSecondaryView(final ViewHolder holder, Instrument instrument) {
        HashMap<String, Object> metadata = instrument.getMetadata();

        if (metadata != null) {
            if (metadata.get("labels") != null) {
                List<HashMap<String, Object>> criticalParamsList = (List<HashMap<String, Object>>) metadata.get("labels");
                if (criticalParamsList.size() == 1) {
                    if (criticalParamsList.get(0).get("label") != null) {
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
                // The tile counts as unknown when the subtitle is UNKNOWN, or when both status
                // keys exist and both hold null; a missing key does not make it unknown.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") || ((metadata.containsKey("instrumentStatus") && metadata.containsKey("monitorStatus")) && (metadata.get("instrumentStatus") == null && metadata.get("monitorStatus") == null))) {
                    showDELTAKULTUnknownLayout(holder);
                } else {
                    holder.ult_main_layout.setVisibility(View.VISIBLE);
                    holder.ult_unknown_layout.setVisibility(View.GONE);
                    holder.deltakult_banner_layout.setVisibility(View.VISIBLE);
                    holder.alarm_count_layout.setVisibility(View.GONE);
                    holder.device_status_layout.setVisibility(View.VISIBLE);

                    // A weight of 0.6 narrows the ambient column to make room for the device
                    // status column; the other branch restores 1.0.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ult_ambient_part_ll.getLayoutParams();
                    layoutParams.weight = 0.6f;
                    holder.ult_ambient_part_ll.setLayoutParams(layoutParams);

                    String deviceStatus;
                    // Alarming, Warning and Normal each choose an icon and tint, and any other
                    // status clears the image. A missing status leaves the previous icon.
                    if (metadata != null && metadata.get("deviceStatus") != null) {
                        deviceStatus = (String) metadata.get("deviceStatus");
                        if (deviceStatus.equalsIgnoreCase("Alarming")) {
                            holder.device_status_image.setColorFilter(context.getResources().getColor(R.color.arl_alarm), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            holder.device_status_image.setImageResource(R.drawable.deltakult_alarm);
                        } else if (deviceStatus.equalsIgnoreCase("Warning")) {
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
                    // When both counts are 0 the no-alarm row shows. Otherwise both count rows are
                    // shown first, and each is hidden again below when its own count is 0 or less;
                    // for alarmCount 0 and warningCount 2 only "warnings (2)" remains.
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
                        // warningCount is cast directly, so it must arrive as an Integer, while
                        // alarmCount is parsed from its text.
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

    /**
     * Hides the main panel and the banner and shows the unknown layout.
     */
    private void showDELTAKULTUnknownLayout(ViewHolder holder) {
        holder.ult_main_layout.setVisibility(View.GONE);
        holder.deltakult_banner_layout.setVisibility(View.GONE);
        holder.ult_unknown_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Each banner line shows its status or "Data not available", and each colour marker uses the
     * metadata colour or a fixed default.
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
            monitor_status_color = Color.parseColor(dataLocationHashMap.get("monitorStatusColor").toString());
        } else {
            monitor_status_color = Color.parseColor("#b0b0b0");
        }
        holder.monitor_status_color.setColorFilter(monitor_status_color, PorterDuff.Mode.SRC_ATOP);

        int instrument_status_color;
        if (dataLocationHashMap.get("instrumentStatusColor") != null && !dataLocationHashMap.get("instrumentStatusColor").toString().isEmpty()) {
            instrument_status_color = Color.parseColor(dataLocationHashMap.get("instrumentStatusColor").toString());
        } else {
            instrument_status_color = getColorFromXml(R.color.seqstudioFlex_text_color);
        }
        holder.instrument_status_color.setColorFilter(instrument_status_color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rebuilds the incubator row on every bind: old child views are removed, then one column per
     * visible label and the alarm column are added. A label is visible when it is not blank and
     * not NA. Three or more labels get 2.8 each and 1.2 for the alarm (3 × 2.8 + 1.2 = 9.6), two
     * get 3.5 each and 2.5 (9.5), one gets 5.0 and 5.0 (10). With no labels list, one placeholder
     * column and the alarm column share the row equally.
     */
    private void prepareIncubatorSecondaryView(ViewHolder holder, Instrument instrumentDetail) {
        HashMap dataLocationHashMap = instrumentDetail.getMetadata();
        int visibleLabelCount = 0;
        float dividerWeight = 0;
        float alarmWeight = 0;
        if (dataLocationHashMap != null && dataLocationHashMap.get("labels") != null && !((List) dataLocationHashMap.get("labels")).isEmpty()) {
            holder.incubator_ll.removeAllViews();
            List<HashMap> labelsList = (List) dataLocationHashMap.get("labels");
            for (HashMap labelValObject : labelsList) {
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
                // With zero visible labels no label column is added and the alarm column gets
                // weight 0.
                dividerWeight = 0;
            }
            // Columns are taken from the first visibleLabelCount entries in list order.
            int counter = 0;
            for (HashMap labelValObject : labelsList) {
                if (counter == visibleLabelCount) break;
                String labelStr = (String) labelValObject.get("label");
                String valueStr = (String) labelValObject.get("value");
                // The counter passed as the index decides the unit: the first column gets degrees
                // Celsius, every later one a percent sign.
                setUpLabelViewForIncubator(labelStr, valueStr, holder.incubator_ll, counter, dividerWeight);
                counter++;
            }
            setUpAlarmViewForIncubator(dataLocationHashMap, holder.incubator_ll, alarmWeight);
        } else {
            holder.incubator_ll.removeAllViews();
            // The placeholder value "--" is not null, so the column shows the degree unit after
            // it.
            setUpLabelViewForIncubator("--", "--", holder.incubator_ll, 0, 5.0f);
            setUpAlarmViewForIncubator(dataLocationHashMap, holder.incubator_ll, 5.0f);
        }
    }

    /**
     * Labels come from the static strings with English fallbacks. Each value is written only when
     * its key is present, so a missing key leaves the text from an earlier bind.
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

    /**
     * Same pattern with the serial, software, EPI firmware and firmware keys; the last two are
     * read only when the type is MICROSCOPE.
     */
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

        /**
         * Values that are present but empty show "---"; missing keys leave the previous text.
         */
        private void prepareRevosSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
            holder.revosSerialLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel00", "Serial Number:"));
            holder.revosFirmLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel01", "Firmware Version:"));
            holder.revosSoftLabelTV.setText(icmaUtil.getStaticString("NanoSecondaryViewLabel11", "Software Version:"));
            if (dataLocationHashMap != null) {
                if (dataLocationHashMap.get("instrumentSerialNumber") != null) {
                    holder.revosSerialTV.setText(dataLocationHashMap.get("instrumentSerialNumber").toString());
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

    /**
     * Blank or missing statuses show "---". The next-plate label is read from the configuration's
     * static messages even when the metadata is null.
     */
    private void prepareGeneTitanSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
        if (dataLocationHashMap != null) {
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
        holder.geneNextPlateLabelTV.setText(icmaUtil.getConfigInfo().getStaticMessages().get("GeneTitan_Standalone_NextAvailableLabel"));
    }

    /**
     * The scanner name is fixed; the status and next load time are written only when present and
     * not blank.
     */
    private void prepareGeneTitanStandaloneSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
        holder.scannerName.setText("Imager");
        holder.nextAvailableText.setText(icmaUtil.getConfigInfo().getStaticMessages().get("GeneTitan_Standalone_NextAvailableLabel"));
        if (dataLocationHashMap != null) {
            if (dataLocationHashMap.get("scannerStatus") != null && !dataLocationHashMap.get("scannerStatus").toString().trim().isEmpty()) {
                holder.scannerStatus.setText(dataLocationHashMap.get("scannerStatus").toString());
            }
            if (dataLocationHashMap.get("nextAvailableLoadTime") != null && !dataLocationHashMap.get("nextAvailableLoadTime").toString().trim().isEmpty()) {
                holder.nextAvailableTextValue.setText(dataLocationHashMap.get("nextAvailableLoadTime").toString());
            }
        }
    }

    /**
     * UNKNOWN shows the unknown panel. Otherwise the fixed labels are set and each status shows
     * "---" when missing or blank.
     */
    private void prepareGSC3000SecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        if(!instrumentDetail.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){
            holder.gcs3000_online.setVisibility(View.VISIBLE);
            holder.gcs3000_unknown.setVisibility(View.GONE);
            holder.gcs_fluidic_label.setText("Fluidics");
            holder.gcs_scanner_label.setText("Scanner");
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

    /**
     * UNKNOWN shows the unknown panel. Otherwise each reading shows "- -" when missing or blank;
     * the device status gives a red-tinted alarm icon for ALARMING, a green-tinted heart for
     * NORMAL and no image for anything else.
     */
    private void prepareARLSecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder, Instrument instrumentDetail) {
        if(!instrumentDetail.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){
            holder.arl_online.setVisibility(View.VISIBLE);
            holder.arl_unknown.setVisibility(View.GONE);
            if (dataLocationHashMap != null) {
                if (dataLocationHashMap.get("xrfPower") != null && !dataLocationHashMap.get("xrfPower").toString().trim().isEmpty()) {
                    holder.xrf_power_value.setText(dataLocationHashMap.get("xrfPower").toString());
                }else{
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

    /**
     * Fills the injection, plate name and status when present. The dial colour is a fixed hex
     * string unless the metadata supplies one. Outside demo mode the GA timer fills the whole dial
     * in that colour; in demo mode the demo colours go to the three-dial and mass-spec dial views
     * of this holder instead.
     */
    private void prepareGASecondaryView(Map<String, Object> dataLocationHashMap, ViewHolder holder) {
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
        boolean isDemoMode = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false);
        if (!isDemoMode)
            startDialTimerForGA(holder.miniDial1_ga, colourStr);
        else {
            populateSecondaryDialView(getDemoDialInfo(), holder.miniDialView1, holder.miniDialView2, holder.miniDialView3, holder.miniDialView1_MassSpec);
        }
    }

    /*---------------------------------------------------
     * Prepare secondary view for KF
     * --------------------------------------------------*/

    private void prepareKFSecondaryView(Map<String, Object> profileResult, ViewHolder holder, final Instrument instrument) {
        // UNKNOWN shows the unknown panels with the last-updated time. Otherwise every panel and
        // temperature view is first made visible and then hidden case by case, so a recycled
        // holder starts from a known state.
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN")){

            dialTimeTVS = new TextView[1];
            secondaryDialViews = new SecondaryDialView[1];

            dialTimeTVS[0] = holder.dial1Time_KFTV;

            secondaryDialViews[0] = holder.kfSecondaryDial;


            List<Map<String, Object>> blocks = new ArrayList<>();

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
                // Both temperature texts are reset to the normal size on every bind, before the
                // check that may shrink them.
                holder.kfTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize));
                holder.kfTargetTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize));
                // With both temperatures present, equal values show one and hide the target, while
                // different values show both, in smaller text when the current one has more than
                // three digits once the dot is removed; "37.25" has four and "37.2" three. equals
                // compares the stored objects, so 37 stored as an integer and 37.0 stored as a
                // decimal count as different.
                if(profileResult.get("currentBlockTemperature") != null && !profileResult.get("currentBlockTemperature").toString().isEmpty() && profileResult.get("targetTemperature") != null && !profileResult.get("targetTemperature").toString().isEmpty()){

                    if(profileResult.get("currentBlockTemperature").equals(profileResult.get("targetTemperature"))){
                        holder.kfTempTV.setText(profileResult.get("currentBlockTemperature").toString()+"°C");
                        holder.kfTargetIV.setVisibility(View.GONE);
                        holder.kfTargetTempTV.setVisibility(View.GONE);
                    } else {

                        String temperatureValue = profileResult.get("currentBlockTemperature").toString();
                        String withoutDot = temperatureValue.replaceAll("\\.", "");
                        if (withoutDot.length() > 3) {
                            holder.kfTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize_more_digits));
                            holder.kfTargetTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelOffset(R.dimen.kingfisher_temperature_textsize_more_digits));

                        }
                        holder.kfTempTV.setText(profileResult.get("currentBlockTemperature").toString()+"°C");
                        holder.kfTargetTempTV.setText(profileResult.get("targetTemperature").toString()+"°C");
                    }

                } else if ((profileResult.get("targetTemperature") != null && !profileResult.get("targetTemperature").toString().isEmpty()) || (profileResult.get("currentBlockTemperature") != null && !profileResult.get("currentBlockTemperature").toString().isEmpty())){
                    // With only one temperature present, only that one is shown and the target
                    // icon is hidden.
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
                    // With neither temperature present, every temperature view is hidden.
                    holder.kfTempTV.setVisibility(View.GONE);
                    holder.kfTargetIV.setVisibility(View.GONE);
                    holder.kfTempTV.setVisibility(View.GONE);
                    holder.kfTempLabel.setVisibility(View.GONE);
                    holder.kfTempIconIv.setVisibility(View.GONE);
                    holder.kfTargetTempTV.setVisibility(View.GONE);
                }
                // ERROR swaps to the error panel and skips the pause countdown and the step name.
                if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("error")){
                    holder.kf_normal.setVisibility(View.GONE);
                    holder.kf_error.setVisibility(View.VISIBLE);
                    holder.kf_temp_ll.setGravity(Gravity.CENTER);
                } else {
                    holder.kf_normal.setVisibility(View.VISIBLE);
                    holder.kf_error.setVisibility(View.GONE);
                    holder.kf_temp_ll.setGravity(Gravity.TOP);
                    // timeToNextPause is in seconds and may have decimals. It is formatted once
                    // and, when its whole part is above 0, a one-second countdown rewrites it, so
                    // 90.7 shows 00:01:30 and counts down from 90 seconds. A missing value shows
                    // 00:00:00.
                    if(profileResult.get("timeToNextPause") != null && !profileResult.get("timeToNextPause").toString().isEmpty()){
                        holder.kf_next_pause_time.setText(formatTime(profileResult.get("timeToNextPause").toString()));
                        int pauseTime = (int) Float.parseFloat(profileResult.get("timeToNextPause").toString());
                        if(pauseTime > 0){
                            if (kFnextPauseTimer != null) {
                                kFnextPauseTimer.cancel();
                            }
                            // This countdown is adapter-wide; starting it for one tile stops the
                            // one running for any other tile.
                            kFnextPauseTimer = new CountDownTimer(pauseTime * 1000, 1000L) {
                                public void onTick(long millisUntilFinished) {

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

                    // Paused stops the countdown and shows the fixed value from the metadata.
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

            // Offline shows the unknown panel at full weight and hides the dial and info panels.
            if (instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("offline")){
                holder.dialLayout_kf.setVisibility(View.GONE);
                holder.kf_info_LL.setVisibility(View.GONE);
                holder.kf_unknown_info.setVisibility(View.GONE);
                holder.kf_unknown.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.kf_unknown.getLayoutParams();
                layoutParams.weight = 10;
                holder.kf_unknown.setLayoutParams(layoutParams);

            }

            // The countdown runs only when the tile is not offline.
            if(!holder.desc1.getText().toString().equalsIgnoreCase("OFFLINE")){
                holder.kfSecondaryDial.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                startDialTimer(blocks, instrument, "KF_DIAL");
            }

            // The first block's empty colour, and then its fill colour, replace the dial colour
            // when present, so the fill colour wins when both exist.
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
        // UNKNOWN and OFFLINE show the unknown panel, and null metadata changes nothing. Otherwise
        // the sash position, airflow and fan come from the nested currentSettings map, with "---"
        // for missing or blank values, and the health text and icon come from healthState.
        if(!instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") && !instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("OFFLINE")){
            if(profileResult != null){
                // A missing healthState becomes the text "null", which falls through to the
                // warning icon below.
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
                // GOOD shows the heart, ALARMING or SNOOZED the alarm, and ALERT or anything else
                // the warning icon.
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
        // The panel is built in code, so its children are removed on every bind; null metadata
        // leaves it empty. UNKNOWN, or both status keys present with null values, shows the
        // unknown block. Otherwise each present sensor label key adds a column, an alarm column
        // follows, and the instrument and monitor status row is added below.
        HashMap metaData = instrument.getMetadata();
        holder.insight.removeAllViews();
        if (metaData != null) {
            // && binds tighter than ||, so either the subtitle alone or the four key checks
            // together select the unknown block.
            if(instrument.getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") || metaData.containsKey("instrumentStatus") && metaData.containsKey("monitorStatus") && metaData.get("instrumentStatus") == null && metaData.get("monitorStatus") == null) {
                LinearLayout linearLayoutUnknown = createUnknownLinearLayoutForInsight();
                holder.insight.addView(linearLayoutUnknown);
            } else {
                LinearLayout linearLayout = createLinearLayoutForInsight();
                int sensorCount = 0;
                float width = 0, userdWidth=0;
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
                    // Widths are chosen so the columns always fill 9.6 of the container's weight
                    // sum of 10: 3 × 2.8 + 1.2, 2 × 4.2 + 1.2 and 1 × 8.4 + 1.2 each give 9.6.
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
                    // Label and data values are cast to String, so they must be text or null.
                    if(metaData.containsKey("firstSensorLabel")){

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
     * Full-size container with a centred column of fixed width holding the unknown icon and the
     * "No data available" text.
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
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) (context.getResources()
                .getDimensionPixelOffset(R.dimen.normal_textsize) / context.getResources().getDisplayMetrics().density));

        unknownIconLayout.addView(imageView);
        unknownIconLayout.addView(textView);

        linearLayout.addView(unknownIconLayout);

        return linearLayout;
    }

    /**
     * Builds the status row with two halves of weight 1 in a weight sum of 2, one for instruments
     * and one for monitors. Each colour bar uses the metadata colour only when it contains "#" and
     * a default colour otherwise; each text shows its status or "Data not available".
     */
    private LinearLayout setUpStatusViewForInsight(HashMap metaData){
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
        linearLayoutParams.setMargins(0, 0, 0, 20);
        linearLayout.setLayoutParams(linearLayoutParams);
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

        // The colour value is cast to String, so it must be text.
        if (metaData.containsKey("instrumentStatusColor") && metaData.get("instrumentStatusColor") != null) {
            String color = (String) metaData.get("instrumentStatusColor");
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

    /**
     * Container for the sensor and alarm columns: a weight sum of 10, of which the columns fill
     * 9.6, and a height weight of 8 in the insight panel.
     */
    private LinearLayout createLinearLayoutForInsight(){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8));
        linearLayout.setWeightSum(10f);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }


    /**
     * Loads the tile image through the cache, shows the secondary-view indicator, sizes and places
     * the image, and dims it when desc1 reads OFFLINE.
     */
    private void setAllTheIcons(ViewHolder viewHolder, Instrument instrument) {

        imageCache.getImage(instrument.getIcmaInstrumentImage(),viewHolder.img,imagesUpdatedOn);

        // The indicator shows whenever a secondary view exists, except for one type, where a
        // preference flag must also be set.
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

        // Each size is the resource's pixel size, already scaled for the display density.
        int imgHeight= context.getResources().getDimensionPixelSize(R.dimen.proflex_image_height_list);
        int imgWidth= context.getResources().getDimensionPixelSize(R.dimen.proflex_image_width_list);
        int left_margin = context.getResources().getDimensionPixelSize(R.dimen.image_left_margin_list);
        int top_margin = context.getResources().getDimensionPixelSize(R.dimen.proflex_image_top_margin_list);
        int right_margin = context.getResources().getDimensionPixelSize(R.dimen.image_right_margin_list);
        int bottom_margin = context.getResources().getDimensionPixelSize(R.dimen.proflex_image_bottom_margin_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        params.setMargins(left_margin,top_margin,right_margin,bottom_margin);
        params.gravity = Gravity.CENTER;
        viewHolder.img.setLayoutParams(params);
        // In a full bind desc1 still holds the previous text here; updateAllSecondaryViews sets
        // the alpha again afterwards.
        if (viewHolder.desc1.getText().toString().equalsIgnoreCase("OFFLINE"))
            viewHolder.img.setImageAlpha(context.getResources().getDimensionPixelSize(R.dimen.alpha_list));
    }
    /**
     * Cancels the timer of one dial of the given sub-type; unmatched sub-types do nothing. For the
     * first dial of three kinds, onFinish is also called directly before cancel, so the timer's
     * end-of-run handling runs once even though the timer did not finish.
     */
    private void cancelTimers(String instrumnetName, int dialPosition){
        if (instrumnetName.contains("PROFLEX_DIAL_")) {
            if (dialPosition == 0) {
                if (proflex_dial1_timer != null) {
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
        // parseFloat accepts decimals and the fraction is dropped, so "3725.9" gives 01:02:05;
        // non-numeric text throws NumberFormatException. Hours are not wrapped, so 360000 seconds
        // prints 100:00:00.
        int time = (int) Float.parseFloat(value);
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        int hours = time / 3600;
        value = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return value;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView only reuses a holder for the
        // position it was created for, even though every type inflates the same layout.
        return position;
    }

    /**
     * Gson-to-Jackson conversion into Plate; returns null when parsing fails.
     */
    private Plate getPlateInfo(Object object) {
        Plate plate = null;
        try {
            plate = mapper.readValue(new Gson().toJson(object), Plate.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return plate;
    }
    /**
     * The timestamp is epoch milliseconds as text. It is formatted as hour, minutes and AM/PM in
     * the device's default time zone and locale, after the preference prefix (default "Est. "),
     * for example "Est. 3:05PM". Null, blank or non-numeric input gives "Unknown".
     */
    private String getEstTimeInLocal(String timestamp){
        String estimatedTimeTxt = "Unknown";
        if(timestamp!=null && !timestamp.trim().isEmpty()){
            try{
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
     * Whole seconds as text become HH:MM:SS, so "59" gives 00:00:59 and "3661" gives 01:01:01.
     * Null, blank or non-numeric text gives "Unknown".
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

            int remainingTime = time.intValue();
            int seconds = remainingTime % 60;
            int minutes = (remainingTime / 60) % 60;
            int hours = remainingTime / 3600;
            formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return formattedTime;
    }
    /**
     * Parses whole seconds. Null or non-numeric text, decimals included, gives 0, and the caller
     * then starts no countdown.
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
     * Holds references to every view of the shared item layout, grouped by instrument type; the
     * prepare methods decide which group is visible.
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

        /**
         * Each lookup runs once per holder; a view ID that the inflated layout does not contain
         * leaves its field null.
         */
        public ViewHolder(View instrumentsPageItemView) {
            super(instrumentsPageItemView);

            //We use the same layout file for all instrument types, so we need to remember
            //all the possible views

            txtTitle = instrumentsPageItemView.findViewById(R.id.instrumentTitle);
            rotIma = instrumentsPageItemView.findViewById(R.id.rotIma);
            desc2 = instrumentsPageItemView.findViewById(R.id.instrumentText2);
            desc1 = instrumentsPageItemView.findViewById(R.id.instrumentStatus);

            col = instrumentsPageItemView.findViewById(R.id.instrumentColour);

            //Instrument/model image
            img = instrumentsPageItemView.findViewById(R.id.instrumentImage);

            //DLH icon
            dlhImage = instrumentsPageItemView.findViewById(R.id.dlh_image);
            sensorIcon = instrumentsPageItemView.findViewById(R.id.sensor_image);
            dlh_triangle_view=instrumentsPageItemView.findViewById(R.id.dlh_triangle_view);

            // FOR QPCR
            dial1Time = instrumentsPageItemView.findViewById(R.id.proflex_dial1Time);
            dial2Time = instrumentsPageItemView.findViewById(R.id.proflex_dial2Time);
            dial3Time = instrumentsPageItemView.findViewById(R.id.proflex_dial3Time);
            miniDialView1 = instrumentsPageItemView.findViewById(R.id.miniDial1);
            miniDialView2 = instrumentsPageItemView.findViewById(R.id.miniDial2);
            miniDialView3 = instrumentsPageItemView.findViewById(R.id.miniDial3);
            //FOR MASSSPEC
            dial1Time_MassSpec=	instrumentsPageItemView.findViewById(R.id.dial1Time_massspec);
            desc1 = instrumentsPageItemView.findViewById(R.id.instrumentStatus);

            //Sequence Half
            massSpec_currentSampleQueue_Layout = instrumentsPageItemView.findViewById(R.id.currentSampleQueue_Layout);
            massSpec_currentOperator_Layout = instrumentsPageItemView.findViewById(R.id.currentOperator_Layout);
            currentOperator = instrumentsPageItemView.findViewById(R.id.massspec_current_operator);
            sampleQueue = instrumentsPageItemView.findViewById(R.id.massspec_sample);
            sequenceQueue = instrumentsPageItemView.findViewById(R.id.massspec_operator);

            //Sample Half
            miniDialView1_MassSpec =  instrumentsPageItemView.findViewById(R.id.miniDial1_massspec);
            massSpecLayout = instrumentsPageItemView.findViewById(R.id.massspec_secdial);
            massSpecQueue = instrumentsPageItemView.findViewById(R.id.massspec_queue);
            massspec_dialLayout = instrumentsPageItemView.findViewById(R.id.dialLayout_massspec_standalone);
            massspec_infoLayout = instrumentsPageItemView.findViewById(R.id.massSpec_info_LL);
            nodataIcon = instrumentsPageItemView.findViewById(R.id.nodata_icon);
            connectedUserIcon = instrumentsPageItemView.findViewById(R.id.connected_user_icon);

            //MUSKY
            muskySecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_musky);
            dial1Time_muskyTV = instrumentsPageItemView.findViewById(R.id.dial1Time_musky);
            muskyTempTV = instrumentsPageItemView.findViewById(R.id.musky_temp_tv);
            muskyUpdateTimeTV = instrumentsPageItemView.findViewById(R.id.musky_unknown_update_time_tv);
            muskyTargetTempTV = instrumentsPageItemView.findViewById(R.id.musky_target_temp_tv);
            muskyTargetIV = instrumentsPageItemView.findViewById(R.id.musky_target_temp_iv);
            dialLayout_musky = instrumentsPageItemView.findViewById(R.id.dialLayout_musky);
            musky_info_LL = instrumentsPageItemView.findViewById(R.id.musky_info_LL);
            musky_unknown = instrumentsPageItemView.findViewById(R.id.musky_unknown);
            musky_unknown_info = instrumentsPageItemView.findViewById(R.id.musky_unknown_info);
            massspec_unknown = instrumentsPageItemView.findViewById(R.id.massspec_unknown);
            massspec_unknown_info = instrumentsPageItemView.findViewById(R.id.massspec_unknown_info);
            massspec_updatedTV = instrumentsPageItemView.findViewById(R.id.massspec_unknown_update_time_tv);

            //AZURE
            azureSecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_azure);
            dial1Time_azureTV = instrumentsPageItemView.findViewById(R.id.dial1Time_azure);
            azureStepsTV = instrumentsPageItemView.findViewById(R.id.azure_steps_TV);
            azureStepsStatusTV = instrumentsPageItemView.findViewById(R.id.azure_steps_status_TV);
            dialLayout_azure = instrumentsPageItemView.findViewById(R.id.dialLayout_azure);
            azure_unknown = instrumentsPageItemView.findViewById(R.id.azure_unknown);
            azure_info_LL = instrumentsPageItemView.findViewById(R.id.azure_info_LL);
            azure_unknown_info = instrumentsPageItemView.findViewById(R.id.azure_unknown_info);
            azureUnknownTV = instrumentsPageItemView.findViewById(R.id.unknown_azure_time_tv);

            scannerName = instrumentsPageItemView.findViewById(R.id.scanner_name);
            scannerStatus = instrumentsPageItemView.findViewById(R.id.scanner_status);
            nextAvailableText = instrumentsPageItemView.findViewById(R.id.next_available_text);
             nextAvailableTextValue = instrumentsPageItemView.findViewById(R.id.next_available_text_value);

            unknown_device_ll = instrumentsPageItemView.findViewById(R.id.device_unknown_ll);
            unknown_updated_timeTV = instrumentsPageItemView.findViewById(R.id.unknown_update_time_tv);

            //KF
            dial1Time_KFTV = instrumentsPageItemView.findViewById(R.id.dial1Time_kf);
            kfSecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_kf);
            dialLayout_kf = instrumentsPageItemView.findViewById(R.id.dialLayout_kf);
            kf_info_LL = instrumentsPageItemView.findViewById(R.id.kf_info_LL);
            kf_unknown = instrumentsPageItemView.findViewById(R.id.kf_unknown);
            kf_unknown_info = instrumentsPageItemView.findViewById(R.id.kf_unknown_info);
            kfTempTV = instrumentsPageItemView.findViewById(R.id.kf_temp_tv);
            kfTempLabel = instrumentsPageItemView.findViewById(R.id.kf_temp_label);
            kfTempIconIv = instrumentsPageItemView. findViewById(R.id.kf_temp_iv);
            kfUpdateTimeTV = instrumentsPageItemView.findViewById(R.id.kf_unknown_update_time_tv);
            kfTargetTempTV = instrumentsPageItemView.findViewById(R.id.kf_target_temp_tv);
            kfTargetIV = instrumentsPageItemView.findViewById(R.id.kf_target_temp_iv);
            kf_next_pause_time = instrumentsPageItemView.findViewById(R.id.kf_next_pause_time);
            kf_step_name = instrumentsPageItemView.findViewById(R.id.kf_step_name_tv);
            kf_step_name = instrumentsPageItemView.findViewById(R.id.kf_step_name_tv);
            kf_error  = instrumentsPageItemView.findViewById(R.id.kf_error);
            kf_normal = instrumentsPageItemView.findViewById(R.id.kf_normal);
            kf_temp_ll = instrumentsPageItemView.findViewById(R.id.kf_temp_ll);
            incubator_ll = instrumentsPageItemView.findViewById(R.id.incubator_ll);

            //ULT
            ult_alarm_iv = instrumentsPageItemView.findViewById(R.id.ult_alarm_iv);
            ultAmbientTV = instrumentsPageItemView.findViewById(R.id.ambient_tv);
            ultTempTV = instrumentsPageItemView.findViewById(R.id.ult_temp_tv);
            ultalarmTV = instrumentsPageItemView.findViewById(R.id.ult_alarm_tv);
            ultWarningTV = instrumentsPageItemView.findViewById(R.id.ult_warning_tv);
            ultAlarmLL = instrumentsPageItemView.findViewById(R.id.ult_alarm_ll);
            ultWarningLL = instrumentsPageItemView.findViewById(R.id.ult_warning_ll);
            ultNoAlarmLL = instrumentsPageItemView.findViewById(R.id.ult_no_alarm_ll);

            deltakult_banner_layout = instrumentsPageItemView.findViewById(R.id.banner_layout);
            device_status_layout = instrumentsPageItemView.findViewById(R.id.device_status_layout);
            device_status_image = instrumentsPageItemView.findViewById(R.id.device_status_image);
            alarm_count_layout = instrumentsPageItemView.findViewById(R.id.count_layout);
            ult_ambient_part_ll = instrumentsPageItemView.findViewById(R.id.ult_ambient_part_label);
            ult_temperature_part_ll = instrumentsPageItemView.findViewById(R.id.ult_temperature_part_ll);
            monitor_status_color = instrumentsPageItemView.findViewById(R.id.monitor_status_color);
            instrument_status_color = instrumentsPageItemView.findViewById(R.id.instrument_status_color);
            monitor_status_text = instrumentsPageItemView.findViewById(R.id.monitor_status_text);
            instrument_status_text  = instrumentsPageItemView.findViewById(R.id.instrument_status_text);

            ult_unknown_layout= instrumentsPageItemView.findViewById(R.id.ult_unknown_layout);
            ult_main_layout= instrumentsPageItemView.findViewById(R.id.ult_main_layout);

            //Nano and Nicolet
            nanoFirmLabelTV = instrumentsPageItemView.findViewById(R.id.nano_firm_label);
            nanoFirmTV = instrumentsPageItemView.findViewById(R.id.nano_firm_tv);
            nanoSoftLabelTV = instrumentsPageItemView.findViewById(R.id.nano_soft_label);
            nanoSoftTV = instrumentsPageItemView.findViewById(R.id.nano_soft_tv);
            nanoModelLabelTV = instrumentsPageItemView.findViewById(R.id.nano_model_label);
            nanoModelTV = instrumentsPageItemView.findViewById(R.id.nano_model_tv);
            nanoSerialLabelTV = instrumentsPageItemView.findViewById(R.id.nano_serial_label);
            nicoletFirmTV = instrumentsPageItemView.findViewById(R.id.nicolet_firm_tv);
            nicoletFirmLabelTV= instrumentsPageItemView.findViewById(R.id.nicolet_firm_label);
            nanoSerialTV = instrumentsPageItemView.findViewById(R.id.nano_serial_tv);

           //EVOS
            evosSerialLabelTV = instrumentsPageItemView.findViewById(R.id.evos_serial_label);
            evosSerialTV = instrumentsPageItemView.findViewById(R.id.evos_serial_tv);
            evosSoftLabelTV = instrumentsPageItemView.findViewById(R.id.evos_software_label);
            evosSoftTV = instrumentsPageItemView.findViewById(R.id.evos_software_tv);
            evosEPILabelTV = instrumentsPageItemView.findViewById(R.id.evos_epi_label);
            evosEPITV = instrumentsPageItemView.findViewById(R.id.evos_epi_tv);
            evosFirmLabelTV = instrumentsPageItemView.findViewById(R.id.evos_firm_label);
            evosFirmTV = instrumentsPageItemView.findViewById(R.id.evos_firm_tv);

            //Revos
            revosFirmLabelTV = instrumentsPageItemView.findViewById(R.id.revos_firm_label);
           revosFirmTV = instrumentsPageItemView.findViewById(R.id.revos_firm_tv);
            revosSoftLabelTV = instrumentsPageItemView.findViewById(R.id.revos_soft_label);
           revosSoftTV = instrumentsPageItemView.findViewById(R.id.revos_soft_tv);
            revosSerialLabelTV = instrumentsPageItemView.findViewById(R.id.revos_serial_label);
            revosSerialTV = instrumentsPageItemView.findViewById(R.id.revos_serial_tv);

                //GA
            gaSecLayout=instrumentsPageItemView.findViewById(R.id.ga_secdial);
            miniDial1_ga=instrumentsPageItemView.findViewById(R.id.miniDial1_ga);
         ga_dial_injections= instrumentsPageItemView.findViewById(R.id.ga_dial_injections);
         ga_dial_status= instrumentsPageItemView.findViewById(R.id.ga_dial_status);
         ga_plate_name=instrumentsPageItemView.findViewById(R.id.ga_plate_name);
         ga_plate_title=instrumentsPageItemView.findViewById(R.id.ga_plate_title);

                //Gene
            geneHybridStatusTV = instrumentsPageItemView.findViewById(R.id.hybridization_status_tv);
            geneFluidicsStatusTV = instrumentsPageItemView.findViewById(R.id.fluidics_status_tv);
            geneImagerStatusTV = instrumentsPageItemView.findViewById(R.id.imager_status_tv);
            geneNextPlateTV = instrumentsPageItemView.findViewById(R.id.gene_next_plate_tv);
            geneNextPlateLabelTV =  instrumentsPageItemView.findViewById(R.id.gene_next_plate_label_tv);

            //GCS
            gcs3000_unknown = instrumentsPageItemView.findViewById(R.id.gcs30000_unknown);
            gcs3000_online =instrumentsPageItemView.findViewById(R.id.gcs30000_online);
            gcs_fluidic_status = instrumentsPageItemView.findViewById(R.id.gcs_fluidics_status);
            gcs_fluidic_label=instrumentsPageItemView.findViewById(R.id.gcs_fluidics_label);
            gcs_scanner_label=instrumentsPageItemView.findViewById(R.id.gcs_scanner_label);
            gcs_scanner_status = instrumentsPageItemView.findViewById(R.id.gcs_scanner_status);

            //ARL
            arl_online= instrumentsPageItemView.findViewById(R.id.arl_online);
            arl_unknown= instrumentsPageItemView.findViewById(R.id.arl_unknown);
           xrf_power_value = instrumentsPageItemView.findViewById(R.id.xrf_power_value);
            xrf_energy_value = instrumentsPageItemView.findViewById(R.id.xrf_energy_value);
            xrf_active_value = instrumentsPageItemView.findViewById(R.id.xrf_active_value);
           arl_device_status= instrumentsPageItemView.findViewById(R.id.arl_device_status);
           arl_message = instrumentsPageItemView.findViewById(R.id.arl_message);


             //BSC
            bsc_unknown = instrumentsPageItemView.findViewById(R.id.bsc_unknown);
            bsc_online = instrumentsPageItemView.findViewById(R.id.bsc_online);
            bsc_sash_position = instrumentsPageItemView.findViewById(R.id.bsc_sash_position);
            bsc_airflow = instrumentsPageItemView.findViewById(R.id.bsc_airflow);
            bsc_fan = instrumentsPageItemView.findViewById(R.id.bsc_fan);
            bsc_health = instrumentsPageItemView.findViewById(R.id.bsc_health);
            bsc_health_image = instrumentsPageItemView.findViewById(R.id.bsc_health_image);

            //SEYCHELLES
            seychelles_unknown= instrumentsPageItemView.findViewById(R.id.seychelles_unknown);
            seychelles_online = instrumentsPageItemView.findViewById(R.id.seychelles_online);
            seychelles_plate_a = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a);
            seychelles_plate_b = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b);
            seychelles_plate_c = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c);
            seychelles_plate_d = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d);
            seychelles_plate_a_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_progress);
            seychelles_plate_b_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_progress);
            seychelles_plate_c_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_progress);
            seychelles_plate_d_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_progress);
            seychelles_plate_a_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_name);
            seychelles_plate_b_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_name);
            seychelles_plate_c_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_name);
            seychelles_plate_d_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_name);
            seychelles_plate_a_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_icon);
            seychelles_plate_b_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_icon);
            seychelles_plate_c_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_icon);
            seychelles_plate_d_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_icon);
            seychelles_plate_a_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_status);
            seychelles_plate_b_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_status);
            seychelles_plate_c_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_status);
            seychelles_plate_d_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_status);

            //SKYHIGH
            skyhigh_dial_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_dial_layout);
            skyhigh_mini_dial = instrumentsPageItemView.findViewById(R.id.skyhigh_mini_dial);
            skyhigh_dial_time = instrumentsPageItemView.findViewById(R.id.skyhigh_dial_time);
            skyhigh_unknown_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_layout);
            skyhigh_info_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_info_layout);
            skyhigh_temp_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_temp_tv);
            skyhigh_target_temp_iv = instrumentsPageItemView.findViewById(R.id.skyhigh_target_temp_iv);
            skyhigh_target_temp_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_target_temp_tv);
            skyhigh_unknown_info_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_info_layout);
            skyhigh_unknown_update_time_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_update_time_tv);
            skyhigh_error_layout =  instrumentsPageItemView.findViewById(R.id.skyhigh_error_layout);
            skyhigh_executing_layout =  instrumentsPageItemView.findViewById(R.id.skyhigh_executing_layout);
            skyhigh_executing_status =  instrumentsPageItemView.findViewById(R.id.skyhigh_executing_status);
            insight = instrumentsPageItemView.findViewById(R.id.insight_linear_layout);

            //CYTOMETER

            cytometer_sample = instrumentsPageItemView.findViewById(R.id.cytometer_sample);
            cytometer_event_1_desc = instrumentsPageItemView.findViewById(R.id.cytometer_event_1_desc);
            cytometer_event_2_desc = instrumentsPageItemView.findViewById(R.id.cytometer_event_2_desc);
            cytometer_dialLayout = instrumentsPageItemView.findViewById(R.id.dialLayout_cytometer);
            cytometer_infoLayout = instrumentsPageItemView.findViewById(R.id.cytometer_info_ll);
            cytometer_unknown = instrumentsPageItemView.findViewById(R.id.cytometer_unknown);
            cytometer_event_1_image = instrumentsPageItemView.findViewById(R.id.cytometer_event_1_image);
            cytometer_event_2_image = instrumentsPageItemView.findViewById(R.id.cytometer_event_2_image);
            dial_cytometer = instrumentsPageItemView.findViewById(R.id.dial_cytometer);
            dial_time_cytometer = instrumentsPageItemView.findViewById(R.id.dial_time_cytometer);
            cytometer_event_1 = instrumentsPageItemView.findViewById(R.id.cytometer_event_1);
            cytometer_event_2 = instrumentsPageItemView.findViewById(R.id.cytometer_event_2);
            cytometer_image_1_ll = instrumentsPageItemView.findViewById(R.id.cytometer_image_1_ll);
            cytometer_sample_image = instrumentsPageItemView.findViewById(R.id.cytometer_sample_image);

            itemUpperLayout = instrumentsPageItemView.findViewById(R.id.itemUpperLayout);
            dlh_rl = instrumentsPageItemView.findViewById(R.id.dlh_ll);
        }
    }
}

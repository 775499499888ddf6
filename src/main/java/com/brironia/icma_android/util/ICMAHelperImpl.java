package com.brironia.icma_android.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brironia.icma_android.R;
import com.brironia.icma_android.fragment.DLHProgressDialogFragment;
import com.brironia.icma_android.fragment.SessionExpiredProgressDialogFragment;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ConfigurableStrings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Common ICMA helper class,provides common methods across the application.
 */
public class ICMAHelperImpl {

    public static final String GATEWAY_URL = "gatewayUrl";

    public static final String FRIENDLY_NAME = "friendlyName";
    public static final String FAMILY_NAME = "familyName";
    public static final String PRINCIPAL_ID = "principalId";

    private static SharedPreferences sharedPreferences;
    private static ConfigurableStrings configurableStrings;

    private static Dialog errorDialog;
    private static Dialog progressDialog;


    public ICMAHelperImpl() {
    }

    /**
     * Converts an InputStream to a String.
     *
     * @param inputStream stream to read
     * @return the content as a String, or null on failure
     */
    public static String convertInputStreamToString(InputStream inputStream) {
        String returnString = null;
        try {
            // The stream is read in chunks until its end. On IOException
            // this returns null, and the stream is closed only when reading succeeds.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            byte[] inputBytes = outputStream.toByteArray();
            // Close the input stream and return bytes
            inputStream.close();
            // The bytes are decoded as UTF-8 whatever encoding the source used.
            returnString = new String(inputBytes, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * Method used to convert the json to a list of objects.
     *
     * @param rawJson      json string which needs to be parsed
     * @param elementClass type on which json to be converted.
     * @return list after successfully parsing, empty list on failure.
     */
    public static <T> List<T> mapJsonToObjectList(T object, String rawJson, Class elementClass) {
        List<T> resultList = new ArrayList();
        ObjectMapper mapper = new ObjectMapper();
        TypeFactory typeFactory = TypeFactory.defaultInstance();
        try {
            // Parses a JSON array into an ArrayList of elementClass. Any parse or mapping
            // IOException is logged and an empty list is returned instead.
            resultList = mapper.readValue(rawJson, typeFactory.constructCollectionType(ArrayList.class, elementClass));
        } catch (IOException e) {
            Log.d("ERROR", "error while converting raw json to object");
        }
        return resultList;
    }

    /**
     * Method to get the drawable from resource
     *
     * @param id       - resource id
     * @param activity - Caller activity context
     */
    public static Drawable getDrawable(int id, Activity activity) {
        Drawable imageView = null;
        // From Lollipop on, the drawable is resolved against the activity theme, so theme
        // attributes inside it apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView = activity.getResources().getDrawable(id, activity.getTheme());
        } else {
            imageView = activity.getResources().getDrawable(id);
        }
        return imageView;
    }

    /*
     * method to return the time in the local zone in format hh:mm a
     */
    public static String getScheduleTime(String scheduleTime) {
        // DateTime.now() only supplies the device's default zone. The parsed instant is shifted
        // into it, so a value at 13:05 local time yields "01:05 PM".
        DateTime utcDateTime = DateTime.now();
        return DateTime.parse(scheduleTime).toDateTime(utcDateTime.getZone()).toString("hh:mm a");
    }

    /*
    * method to return the date in format MMM DD, YYYY
    *
    * */
    public static String getScheduleDate(String scheduleTime) {
        // Uses the same zone shift as getScheduleTime, so the date can differ from the date
        // written in the input string.
        DateTime utcDateTime = DateTime.now();
        return DateTime.parse(scheduleTime).toDateTime(utcDateTime.getZone()).toString("MMM dd, yyyy");
    }


    /**
     * method to check whether global static messages are available or not.
     *
     * @param messageKey - message key whose values to be checked.
     */
    public static boolean isMessageAvailable(String messageKey) {
        boolean isMessageAvailable = false;
        // True only when the map exists and is non-empty and the key maps to a non-null, non-empty
        // string.
        if (ConfigurableStrings.getInstance().getStaticMessages() != null && !ConfigurableStrings.getInstance().getStaticMessages().isEmpty() &&
                ConfigurableStrings.getInstance().getStaticMessages().get(messageKey) != null && !ConfigurableStrings.getInstance().getStaticMessages().get(messageKey).isEmpty()) {
            isMessageAvailable = true;
        }
        return isMessageAvailable;
    }

    public static void showValidationErrorDialog(String errorMessage, Context context) {
        // There is a single static error dialog. If it is already showing on this screen, only its
        // text is replaced, so repeated errors never stack dialogs; another screen gets a new one.
        if (errorDialog != null && errorDialog.isShowing() && errorDialog.getOwnerActivity() == context) {
            TextView errorMessageTv = errorDialog.findViewById(R.id.validation_error_message_tv);
            errorMessageTv.setText(errorMessage);

        } else {

            // Full-width, top-aligned, translucent window that can be closed by back or by an
            // outside touch.
            errorDialog = new Dialog(context, android.R.style.Theme_Translucent);
            //setting the position of the close button with respect to the message
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            // requestWindowFeature must run before setContentView, or Android throws.
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.notify_error_layout);
            TextView errorMessageTv = errorDialog.findViewById(R.id.validation_error_message_tv);
            errorMessageTv.setText(errorMessage);
            // Touching the right-hand drawable of the message closes the dialog.
            errorMessageTv.setOnTouchListener(closeButtonListener(errorMessageTv));
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (errorDialog == dialog) {
                        errorDialog = null;
                    }
                }
            });
            errorDialog.show();
        }
    }

    public static View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables() is ordered left, top, right, bottom. The text view must
                // have a right drawable, otherwise this access throws.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A hit is a touch on the right-drawable strip: within drawable width plus
                    // right padding of the right edge, but not inside the padding itself.
                    if (event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - tv.getPaddingRight())
                            && (tv.getRight() - event.getRawX()) > tv.getPaddingRight()) {
                        // Closes the shared static error dialog, not whichever dialog holds tv.
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static String getHostName(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
        String gatewayUrl = sharedPreferences.getString(GATEWAY_URL, null);
        // "/mag/" is checked first so a path ending in ".../mag/x" becomes ".../x". Otherwise
        // "/mag" becomes "/". A URL without either gives null. A gateway URL must already be
        // stored, or contains() throws.
        if (gatewayUrl.contains("/mag/")) {
            gatewayUrl = gatewayUrl.replace("/mag/", "/");
        } else if (gatewayUrl.contains("/mag")) {
            gatewayUrl = gatewayUrl.replace("/mag", "/");
        } else {
            gatewayUrl = null;
        }
        return gatewayUrl;
    }

    /**
     * A common method for invoking the LoginActivity
     */
    public static void invokeLoginActivity(Object obj) {

        if (obj != null) {
            // obj must be an androidx Fragment or the cast throws. The host activity is finished
            // after login starts, so back does not return to it.
            Fragment fragment = (Fragment) obj;
            Context context = fragment.getContext();
            if (context != null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                fragment.getActivity().finish();
            }
        }
    }

    public static void invokeLoginActivityFromFragment(FragmentActivity activity, Context context) {
        if (activity != null && context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * A common method for retrieving the user name
     *
     * @param obj object either Context or fragment used for this operation
     * @return logged in user name
     */
    public static String getUsername(Object obj) {
        String username = null;
        Context context = null;
        if (obj != null) {
            // Accepts a Context or an androidx Fragment; any other non-null type throws
            // ClassCastException. A fragment that is not attached yields null.
            if (obj instanceof Context) {
                context = (Context) obj;
            } else {
                context = ((Fragment) obj).getContext();
            }
            if (context != null) {
                // Each getter overwrites the static sharedPreferences field with the same named
                // file.
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
                username = sharedPreferences.getString("registeredEmaiId", null);
            }
        }
        return username;
    }

    /**
     * A common method for retrieving the principal id
     *
     * @param obj object either Context or fragment used for this operation
     * @return principal id of the logged in user
     */
    public static String getPrincipalId(Object obj) {
        String principalId = null;
        Context context = null;
        if (obj != null) {
            if (obj instanceof Context) {
                context = (Context) obj;
            } else {
                context = ((Fragment) obj).getContext();
            }
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
                principalId = sharedPreferences.getString(PRINCIPAL_ID, null);
            }
        }
        return principalId;
    }

    /**
     * A common method for retrieving the token
     *
     * @param obj object either Context or fragment used for this operation
     * @return access token
     */
    public static String getToken(Object obj) {
        Context context = null;
        String token = null;
        if (obj != null) {
            if (obj instanceof Context) {
                context = (Context) obj;
            } else {
                context = ((Fragment) obj).getContext();
            }
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
                token = sharedPreferences.getString("registeredToken", null);
            }

        }
        return token;
    }

    /**
     * A common method for removing the token from Shared preferences.
     *
     * @param obj object either Context or fragment used for this operation
     */
    public static boolean removeToken(Object obj) {
        Context context = null;
        if (obj != null) {
            if (obj instanceof Context) {
                context = (Context) obj;
            } else {
                context = ((Fragment) obj).getContext();
            }
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit writes synchronously. The method reports true whenever a context was
                // found, whatever commit returns.
                editor.remove("registeredToken");
                editor.commit();
                Log.d("ICMAHelper", "Removed token from SharedPreferences");
                return true;
            }
        }
        return false;
    }

    public static void showLoadingDialog(Context context) {
        try {

            // context must be a FragmentActivity. A failed cast is caught and printed. This uses
            // the platform FragmentManager, not the androidx one.
            FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
            SessionExpiredProgressDialogFragment sessionExpiredDialogFragment = (SessionExpiredProgressDialogFragment) fragmentManager.findFragmentByTag("SessionExpiredProgressDialogFragment");
            // The tag lookup keeps a second session-expired dialog from being added while one
            // exists.
            if (sessionExpiredDialogFragment == null) {
                sessionExpiredDialogFragment = new SessionExpiredProgressDialogFragment();
                sessionExpiredDialogFragment.setCancelable(false);
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                sessionExpiredDialogFragment.show(transaction,
                        "SessionExpiredProgressDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method used to hide the progress dialog for session expiry pop
     *
     * @param context
     */
    public static void hideLoadingDialog(Context context) {
        // Not guarded: a null or non-FragmentActivity context throws here.
        SessionExpiredProgressDialogFragment sessionExpiredDialogFragment = (SessionExpiredProgressDialogFragment) ((FragmentActivity) context).getFragmentManager().findFragmentByTag("SessionExpiredProgressDialogFragment");
        if (sessionExpiredDialogFragment != null) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing.
            sessionExpiredDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Stores the static string map for the given region and refreshes the active messages when it applies.
     *
     * @param staticStringMap messages to store
     * @param context
     * @param regionCode      region of the messages, null for all regions
     */
    public static void saveStaticStringMap(Map<String, String> staticStringMap, Context context, String regionCode) {
        // With a null regionCode, the map is written to all three keys. A CN or US code writes its
        // own key, and replaces the active map only when it matches the stored REGION_CODE. Any
        // other code stores nothing. A null or empty map stores nothing.
        configurableStrings = ConfigurableStrings.getInstance();
        sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);

        if (sharedPreferences != null && staticStringMap != null && !staticStringMap.isEmpty()) {
            JSONObject jsonObject = new JSONObject(staticStringMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (regionCode == null) {
                editor.putString("China_static_string_map", jsonString);
                editor.putString("Us_static_string_map", jsonString);
                editor.putString("Static_string_map", jsonString);
                editor.commit();
                // Committed before reloading, so the refreshed messages are read from what was
                // just saved.
                configurableStrings.setStaticMessages(fetchStaticStringMap(context));
            } else if (context.getString(R.string.CN).equalsIgnoreCase(regionCode)) {
                editor.putString("China_static_string_map", jsonString);
                if (regionCode.equalsIgnoreCase(sharedPreferences.getString("REGION_CODE", null))) {
                    editor.putString("Static_string_map", jsonString);
                    editor.commit();
                    configurableStrings.setStaticMessages(fetchStaticStringMap(context));
                }
            } else if (context.getString(R.string.US).equalsIgnoreCase(regionCode)) {
                editor.putString("Us_static_string_map", jsonString);
                if (regionCode.equalsIgnoreCase(sharedPreferences.getString("REGION_CODE", null))) {
                    editor.putString("Static_string_map", jsonString);
                    editor.commit();
                    configurableStrings.setStaticMessages(fetchStaticStringMap(context));
                }
            }
            // Persists the region-only write when the region is not the active one.
            editor.commit();
        }
    }

    /**
     * Reads the active static string map from shared preferences.
     *
     * @param context
     * @return the stored messages, empty if none
     */
    public static Map<String, String> fetchStaticStringMap(Context context) {

        Map<String, String> staticStringMap = new HashMap<String, String>();
        sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", 0);

        try {
            if (sharedPreferences != null) {
                // A missing key falls back to "{}", so the result is an empty map.
                JSONObject jsonObject = new JSONObject(sharedPreferences.getString("Static_string_map", (new JSONObject()).toString()));
                Iterator<String> jsonKeys = jsonObject.keys();
                String jsonKey = null;
                while (jsonKeys.hasNext()) {
                    jsonKey = jsonKeys.next();
                    // Values must be strings. A non-string value throws, is caught, and the map
                    // keeps only the keys read before it.
                    String propertyValue = (String) jsonObject.get(jsonKey);
                    staticStringMap.put(jsonKey, propertyValue);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return staticStringMap;
    }


    public static final Drawable getFilteredDrawable(Context context, @DrawableRes int drawableId, @ColorRes int colorFilterId) {
        // newDrawable().mutate() gives this drawable its own state, so the tint does not reach
        // other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorFilterId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static void showLoadingDialog(Context context, String tag, String message) {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
            // Only the DLHProgressDialogFragment tag is handled; other tags are ignored. An
            // existing dialog gets the new message instead of a second dialog being added.
            if (tag.equalsIgnoreCase("DLHProgressDialogFragment")) {
                DLHProgressDialogFragment dlhProgressDialogFragment = (DLHProgressDialogFragment) fragmentManager.findFragmentByTag(tag);

                if (dlhProgressDialogFragment == null) {

                    dlhProgressDialogFragment = new DLHProgressDialogFragment();
                    dlhProgressDialogFragment.setMessage(message);
                    dlhProgressDialogFragment.setCancelable(false);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    dlhProgressDialogFragment.show(transaction, "DLHProgressDialogFragment");
                } else {
                    dlhProgressDialogFragment.setMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * method used to hide the progress dialog show on screen while data is waited for
     *
     * @param context
     */
    public static void hideLoadingDialog(Context context, String tag) {
        // A null context is ignored, but tag must be non-null.
        if (context != null) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getFragmentManager();
            if (tag.equalsIgnoreCase("DLHProgressDialogFragment")) {
                DLHProgressDialogFragment dlhProgressDialogFragment = (DLHProgressDialogFragment) fragmentManager.findFragmentByTag(tag);
                if (dlhProgressDialogFragment != null) {
                    dlhProgressDialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * method to set the image in the textview depending upon the rssi values given.
     *
     * @param wifiSignalLevel
     * @param rssi
     */
    public static void setLeftDrawableInTV(TextView wifiSignalLevel, int rssi) {

        // Bands in dBm: -30 to -67 very strong, -68 to -70 strong, -71 to -80 weak, below -80 very
        // weak. Values above -30 leave the current drawable unchanged.
        if (rssi <= -30 && rssi >= -67) {
            wifiSignalLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.secure_wifi_very_strong, 0, 0, 0);
        } else if (rssi < -67 && rssi >= -70) {
            wifiSignalLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.secure_wifi_strong, 0, 0, 0);
        } else if (rssi < -70 && rssi >= -80) {
            wifiSignalLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.secure_wifi_weak, 0, 0, 0);
        } else if (rssi < -80) {
            wifiSignalLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.secure_wifi_very_weak, 0, 0, 0);
        }
    }

    /**
     * method used to hide the Soft keyboard forcefully once process done
     *
     * @param view
     */
    public static void hideSoftKeyBoard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view must be attached so it has a window token to hide the keyboard from.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

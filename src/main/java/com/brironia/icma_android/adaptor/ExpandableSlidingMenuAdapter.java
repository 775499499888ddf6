/*
 * Drives a sliding, expandable menu whose groups are SlidingMenuItem objects and whose children
 * are plain strings. Each group row copies its label from the model, and copies the visibility of
 * the model's own image and demo-switch views onto the row's views. The "US" and "China" labels
 * get a smaller, grey, less-indented style. The demo switch reads and writes the "isDemoMode" flag
 * in the "icmaSharedPreferences" store. Turning it on needs confirmation through a dialog, and
 * both confirming and turning it off replace the container with a new InstrumentListFragment, then
 * toggle and refresh the menu on the host. The activity must be a MainActivity for those click
 * paths.
 */
package com.brironia.icma_android.adaptor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment;
import com.brironia.icma_android.model.SlidingMenuItem;

import java.util.ArrayList;

public class ExpandableSlidingMenuAdapter extends BaseExpandableListAdapter {
    /**
     * Must be a MainActivity at runtime, because the switch and dialog handlers cast it to one;
     * any other FragmentActivity throws ClassCastException on click.
     */
    private FragmentActivity activity;
    private ArrayList<SlidingMenuItem> items;


    public ExpandableSlidingMenuAdapter(FragmentActivity activity, ArrayList<SlidingMenuItem> items) {
        super();
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children come from each group's menuChildList, and getChildView casts every child to
        // String.
        return items.get(groupPosition).getMenuChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getMenuChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the position within its group, so children at the same index in
        // different groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflating against the parent without attaching applies the XML layout params while
            // leaving the list to add the row itself.
            convertView = inflater.inflate(R.layout.item_menu, parent, false);
        }
        LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayoutForHam);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        SlidingMenuItem group = (SlidingMenuItem) getGroup(groupPosition);
        name.setText(group.getMenuItemName());
        // The model's ImageView is only read for its visibility, which is copied to the row's own
        // image view further down.
        ImageView image = group.getImageResource();
        int visible = image.getVisibility();
        name.getLayoutParams();

        // Zero width with weight 0.5 makes the label's width come from the parent LinearLayout's
        // spare space rather than from its text.
        LinearLayout.LayoutParams tw_param = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);

        // Matched by displayed text: these two entries get a fixed 15 px left margin, 15 sp text
        // and a grey colour. Every other entry takes the dimension-based style in the else branch.
        if (name.getText().toString().equalsIgnoreCase("US") || name.getText().toString().equalsIgnoreCase("China")) {
            tw_param.leftMargin = 15;
            name.setLayoutParams(tw_param);
            name.setTextSize(15);
            name.setTextColor(Color.parseColor("#ACABAB"));


        } else {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            tw_param.leftMargin = (int) activity.getResources().getDimension(R.dimen.hamburger_menu_text_left_padding);
            float fpixels = activity.getResources().getDimension(R.dimen.item_menu_text_size);
            // getDimension returns pixels; dividing by density gives the dp value, which
            // setTextSize reads as sp. For example, 32 px at density 2.0 becomes 16, matching the
            // dimen when the font scale is 1.0.
            name.setTextSize(fpixels / metrics.density);
            name.setLayoutParams(tw_param);
            // The overload that takes a Theme exists only from API 23, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                name.setTextColor(activity.getResources().getColor(R.color.bottom_logo_text_color, null));
            } else {
                name.setTextColor(activity.getResources().getColor(R.color.bottom_logo_text_color));
            }
        }


        ((ImageView) convertView.findViewById(R.id.image)).setVisibility(visible);
        int switchVisibible = group.getDemoSwitch().getVisibility();

        final ToggleButton demoSwitch = (ToggleButton) convertView.findViewById(R.id.mySwitch1);
        demoSwitch.setVisibility(switchVisibible);

        SharedPreferences icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // Read fresh on every bind, defaulting to false when the key is absent, so the switch
        // reflects the stored mode after each menu refresh.
        boolean isDemo = icmaSharedPreferences.getBoolean("isDemoMode", false);
        demoSwitch.setChecked(isDemo);
        // A new listener replaces the old one on each bind, so a recycled row never keeps the
        // previous group's handler.
        demoSwitch.setOnClickListener(new View.OnClickListener() {
            // These initializers run when the listener is created at bind time, and the one editor
            // is reused on every click.
            SharedPreferences icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor regularPrefsEditor = icmaSharedPreferences.edit();

            @Override
            public void onClick(View v) {

                // A ToggleButton flips its checked state before the click listener runs, so true
                // here means the user has just turned demo mode on.
                if (demoSwitch.isChecked()) {
                    // Nothing is saved yet; the dialog's buttons decide whether the flag is stored
                    // or the switch is reset.
                    alertDialog(demoSwitch);
                } else {
                    // Turning off is saved at once. commit writes synchronously, so the new
                    // fragment reads the updated flags; isComingToListScreenFirstTime is also set
                    // to true for the list screen.
                    regularPrefsEditor.putBoolean("isDemoMode", false);
                    regularPrefsEditor.putBoolean("isComingToListScreenFirstTime", true);
                    regularPrefsEditor.commit();
                    InstrumentListFragment instrument_fragment = new InstrumentListFragment();
                    // A fresh InstrumentListFragment replaces the container so the list loads
                    // again under the new mode.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, instrument_fragment).commit();

                    MainActivity mainActivity = (MainActivity) activity;
                    // toggle acts on the sliding menu, and invalidateOptionsMenu makes the host
                    // rebuild its options menu for the new mode.
                    mainActivity.toggle();
                    mainActivity.invalidateOptionsMenu();
                }

            }
        });


        return convertView;

    }


    /**
     * Builds the confirmation dialog with centred custom title and message views; only its OK
     * button stores demo mode as on.
     */
    private void alertDialog(final ToggleButton demoSwitch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText(activity.getResources().getString(R.string.demo_mode_alert_title));

        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        builder.setCustomTitle(title);

        TextView m = new TextView(activity);
        m.setGravity(Gravity.CENTER);
        m.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String demoSwitchOnMessage = activity.getResources().getString(R.string.demo_mode_alert_message);

        m.setText(demoSwitchOnMessage);
        m.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        m.setPadding(20, 10, 20, 10);
        m.setTextSize(15);
        builder.setView(m);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();

                        SharedPreferences icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor regularPrefsEditor = icmaSharedPreferences.edit();
                        // Unlike the switch-off path, this path does not set
                        // isComingToListScreenFirstTime.
                        regularPrefsEditor.putBoolean("isDemoMode", true);
                        regularPrefsEditor.commit();


                        InstrumentListFragment instrument_fragment = new InstrumentListFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, instrument_fragment).commit();

                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.toggle();
                        mainActivity.invalidateOptionsMenu();


                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The click has already checked the switch, so Cancel unchecks it and
                        // stores false so the view and the store agree.
                        demoSwitch.setChecked(false);
                        SharedPreferences icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor regularPrefsEditor = icmaSharedPreferences.edit();
                        regularPrefsEditor.putBoolean("isDemoMode", false);
                        regularPrefsEditor.commit();

                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.invalidateOptionsMenu();
                    }
                });

        // Back or an outside tap skips both buttons; only the switch is reset, because the flag
        // was never written as true.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                demoSwitch.setChecked(false);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException if a group's child list holds anything other than
        // Strings.
        final String children = (String) getChild(groupPosition, childPosition);

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_item_menu, parent, false);
        }

        TextView childName = (TextView) convertView.findViewById(R.id.childName);
        childName.setText(children);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns a new full-width, 1 px high view in white at alpha 0x4D, which lets the background
     * show through.
     */
    private View addDeviderView() {
        View view = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        return view;
    }
}

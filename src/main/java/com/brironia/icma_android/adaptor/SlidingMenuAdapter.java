/*
 * Builds the rows of the sliding menu, each with a label and a demo-mode toggle whose checked
 * state mirrors the isDemoMode flag in the icmaSharedPreferences file. Turning the toggle off
 * writes false at once, shows a new InstrumentListFragment in the container and calls toggle on
 * MainActivity. Turning it on first shows a confirmation dialog, and only OK writes true and
 * reloads the list. Cancel, or dismissing the dialog, sets the toggle back off. The hosting
 * activity must be a MainActivity for the casts to succeed.
 */
package com.brironia.icma_android.adaptor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.SlidingMenuItem;

import java.util.ArrayList;

public class SlidingMenuAdapter extends ArrayAdapter<SlidingMenuItem>{
private ArrayList<SlidingMenuItem> items;
private FragmentActivity activity;
/**
 * This field is fetched in getView and read by alertDialog, so the dialog relies on getView having
 * run first; that holds because the dialog can only be reached from a listener set in getView.
 */
private ConfigurableStrings configurableStrings;
public SlidingMenuAdapter(FragmentActivity activity, int textViewResourceId,ArrayList<SlidingMenuItem> objects) {
    super(activity, textViewResourceId, objects);
    this.activity = activity;
    this.items = objects;
}

/**
 * Finds the label and the toggle once per inflated row; the row is then reused through its tag.
 */
private class ViewHolder {
    private TextView itemName;
    private ToggleButton demoSwitch;
    public ViewHolder(View view) {
        itemName = (TextView) view.findViewById(R.id.name);
        demoSwitch=(ToggleButton) view.findViewById(R.id.mySwitch1);
    }


}


@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	configurableStrings =ConfigurableStrings.getInstance();
    LayoutInflater infalInflater = (LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewHolder holder = null;
    if (convertView == null) {
		// Inflating against parent with attachToRoot false applies the row layout's parameters for
		// the list without adding the view, which the list does itself.
		convertView = infalInflater.inflate(R.layout.item_menu, parent, false);
		holder = new ViewHolder(convertView);
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
    holder.itemName.setText(getItem(position).getMenuItemName());
    // The toggle's visibility is copied from the item's own demo switch view, so an item whose
    // switch is hidden gets a row with no toggle.
    int visible=getItem(position).getDemoSwitch().getVisibility();
    holder.demoSwitch.setVisibility(visible);
    // The flag is read again on every bind and defaults to false when it was never written, so a
    // recycled row shows the stored state at bind time.
    boolean isDemoMode=getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false);
    holder.demoSwitch.setChecked(isDemoMode);
    // A listener is attached on every bind and replaces the previous one; by the time onClick
    // runs, the ToggleButton has already flipped, so isChecked reports the new state.
    final ToggleButton onOffSwitch = (ToggleButton) convertView.findViewById(R.id.mySwitch1);
    onOffSwitch.setOnClickListener(new View.OnClickListener() {
    // The preferences and the editor are captured once when the listener is created and are reused
    // for every click.
    SharedPreferences icmaSharedPreferences=getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor=icmaSharedPreferences.edit();
		@Override
		public void onClick(View v) {
			// A click that turned the toggle on only asks for confirmation; the flag is not
			// written until OK is pressed.
			if(onOffSwitch.isChecked()){
					 alertDialog(onOffSwitch);
			}
			else{			
					// commit writes synchronously, so the flag is stored before the list fragment
					// is replaced and the menu is toggled.
					editor.putBoolean("isDemoMode", false);
					editor.commit();
					InstrumentListFragment instrumentListFragment = new InstrumentListFragment();
					activity.
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, instrumentListFragment)
					.commit();
					((MainActivity) activity).toggle();
			}
		}
	});

    return convertView;

}

  private void alertDialog(final ToggleButton toggleButton)
  {
      // The title and message are plain TextViews whose texts are looked up by key in the
      // configurable static messages.
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      TextView myTitle = new TextView(activity);
      myTitle.setGravity(Gravity.CENTER);
      myTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      myTitle.setText(configurableStrings.getStaticMessages().get(
				"DemoModeTitle"));
      myTitle.setTextSize(20); 
      myTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      builder.setCustomTitle(myTitle);
      
      TextView myDescription = new TextView(activity);
      myDescription.setGravity(Gravity.CENTER);
      myDescription.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    		  ViewGroup.LayoutParams.WRAP_CONTENT));
      myDescription.setText(configurableStrings.getStaticMessages().get("DemoModeDescription"));
      myDescription.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      myDescription.setPadding(20, 10, 20, 10);
      myDescription.setTextSize(15);
      builder.setView(myDescription); 
      builder.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
            
  		// OK stores true, then swaps in a fresh InstrumentListFragment and calls toggle on
  		// MainActivity, which are the same steps as switching off but with the flag reversed.
  		public void onClick(DialogInterface dialog,
  				int whichButton) {
  			dialog.dismiss();
  			SharedPreferences.Editor editor=getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).edit();
 				editor.putBoolean("isDemoMode", true);
 				editor.commit();
 				InstrumentListFragment instrumentListFragment = new InstrumentListFragment();
 				activity.
 				getSupportFragmentManager()
 				.beginTransaction()
 				.replace(R.id.container, instrumentListFragment)
 				.commit();
 				((MainActivity) activity).toggle();
  		}
  	});
  builder.setNegativeButton("Cancel",
          new DialogInterface.OnClickListener() {
          
		// Cancel unchecks the toggle and stores false, undoing the click.
		public void onClick(DialogInterface dialog,
				int whichButton) {
			dialog.dismiss();
			toggleButton.setChecked(false);
			SharedPreferences.Editor editor=getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isDemoMode", false);
				editor.commit();
		}
	});
     AlertDialog alertDialog=builder.create();
     // A back press or a touch outside cancels the dialog without pressing a button, so this only
     // resets the toggle and does not write the stored flag.
     alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
         public void onCancel(DialogInterface dialog) {
             toggleButton.setChecked(false);
         }
     });
 
      alertDialog.show(); 
  }
}

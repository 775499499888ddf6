/*
 * Supplies list rows for a collection of Instrument objects, each row showing the instrument's
 * title, its detail text and an image picked from the instrument type. getView inflates
 * schedule_item only when no recycled row is given, caches the three child views in a ViewHolder
 * stored as the row's tag, and then rebinds every field on each call. The image comes from a chain
 * of case-insensitive type comparisons, and its size and margins are then reset from pixel
 * dimensions read from resources on every call.
 */
package com.brironia.icma_android.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.Instrument;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, so changes the caller makes to it are seen on the next
	 * getCount or getView call.
	 */
	private List<Instrument> items;
	
	public ScheduleAdapter (Context context, List<Instrument> items) {
		this.context=context;
		this.items= items;
	
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with an instrument if the list is
		// reordered.
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Caches the child views of one inflated row so that reused rows skip the findViewById
	 * lookups; title holds the view with id instrumentName, and instrumentName holds the view with
	 * id instrumentType.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView instrumentName;
		private ImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is attached as the tag; otherwise the holder saved earlier is read back from that
		// tag.
		if (convertView == null) {
			convertView = infalInflater.inflate(R.layout.schedule_item, null);
			holder = new ViewHolder();
            holder.title=(TextView) convertView.findViewById(R.id.instrumentName);
			holder.instrumentName = (TextView) convertView.findViewById(R.id.instrumentType);
			holder.img=(ImageView) convertView.findViewById(R.id.instrumentImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Matching ignores case, so "proflex" and "PROFLEX" both pick the proflex drawable; the
		// first matching branch wins, and several types share one drawable, for example MODBOX and
		// ULT both use modbox. getInstrumentType must return non-null here, since equalsIgnoreCase
		// is called on its result.
		if(items.get(position).getInstrumentType().equalsIgnoreCase("SIMPLIAMP")){
			holder.img.setImageResource(R.drawable.simpli_amp);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("PROFLEX")){
			holder.img.setImageResource(R.drawable.proflex);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("MultiskanSky")){
			holder.img.setImageResource(R.drawable.musky);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("Mass_spec")){
			holder.img.setImageResource(R.drawable.massspec_instrument);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("MODBOX") || items.get(position).getInstrumentType().equalsIgnoreCase("ULT")){
			holder.img.setImageResource(R.drawable.modbox);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("Monarch") || items.get(position).getInstrumentType().equalsIgnoreCase("SeqStudio")){
			holder.img.setImageResource(R.drawable.monarch);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMI") || items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER") || items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMIFLUORO")){
			holder.img.setImageResource(R.drawable.g2_imager);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("BSC")){
			holder.img.setImageResource(R.drawable.bsc);
		}else if(items.get(position).getInstrumentType().equalsIgnoreCase("Skyhigh")){
			holder.img.setImageResource(R.drawable.skyhigh);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("VeritiPro")){
			holder.img.setImageResource(R.drawable.veritipro);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("SeqStudioFlex") || items.get(position).getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")){
			holder.img.setImageResource(R.drawable.seqstudioflex);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("AT_QPCR_SYSTEM") || items.get(position).getInstrumentType().equalsIgnoreCase("RIO_QPCR_SYSTEM") || items.get(position).getInstrumentType().equalsIgnoreCase("PIC_QPCR_SYSTEM")){
			holder.img.setImageResource(R.drawable.at_qpcr_system);
		}
		else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_ULT") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_ULT")) {
			holder.img.setImageResource(R.drawable.ult);
		} 
		else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Freezer") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Freezer")) {
			holder.img.setImageResource(R.drawable.freezer);
		} 
		else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Refrigerator") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Refrigerator")) {
			holder.img.setImageResource(R.drawable.refrigerator);
		} 
		else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Incubator") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Incubator")) {
			holder.img.setImageResource(R.drawable.dlc_incubator);
		} 
		else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_SensorGroup") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_SensorGroup")) {
			holder.img.setImageResource(R.drawable.quant_studio);
		}
		else if(items.get(position).getInstrumentType().equalsIgnoreCase("Cytometer")){
		holder.img.setImageResource(R.drawable.cytometer);
	}
	else if (items.get(position).getInstrumentType().equalsIgnoreCase("GCS3000")) {
		holder.img.setImageResource(R.drawable.gcs3000);
	}else if (items.get(position).getInstrumentType().equalsIgnoreCase("ARL_9900")) {
		holder.img.setImageResource(R.drawable.arl_9900);
	}else if (items.get(position).getInstrumentType().equalsIgnoreCase("ARL_PerformX")) {
		holder.img.setImageResource(R.drawable.arl_performx);
	}else if (items.get(position).getInstrumentType().equalsIgnoreCase("DXR3")) {
		holder.img.setImageResource(R.drawable.dxr3);
	}else {
		holder.img.setImageResource(R.drawable.quant_studio);
	}
		// Dimension pixel sizes, already scaled for screen density
		int intImgHeightList = context.getResources().getDimensionPixelSize(R.dimen.image_height_list);
		// For example, a 48 dp dimension at density 2.0 gives 96 px, which is used as is.
		int intImgWidthList = context.getResources().getDimensionPixelSize(R.dimen.image_width_list);
		// The top and bottom margins come from the simpliamp-named dimensions, but they apply to
		// every row whatever its type.
		int intImgLeftMarginList = context.getResources().getDimensionPixelSize(R.dimen.image_left_margin_list);
		int intImgTopMarginList = context.getResources().getDimensionPixelSize(R.dimen.simpliamp_image_top_margin_list);
		int intImgRightMarginList = context.getResources().getDimensionPixelSize(R.dimen.image_right_margin_list);
		int intImgBottomMarginList = context.getResources().getDimensionPixelSize(R.dimen.simpliamp_image_bottom_margin_list);

		// These parameters are built fresh and set on each call, so a recycled row's image never
		// keeps size or margins from an earlier item; CENTER gravity positions the image within
		// its LinearLayout parent.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(intImgHeightList,intImgWidthList);
		params2.setMargins(intImgLeftMarginList, intImgTopMarginList, intImgRightMarginList, intImgBottomMarginList);
		params2.gravity = Gravity.CENTER;
		holder.img.setLayoutParams(params2);

		// Both texts are set on every call, not only when the row is inflated, because a recycled
		// row still shows the previous item's title and detail.
		holder.title.setText(items.get(position).getIcmaInstrumentTitle());
		holder.instrumentName.setText(items.get(position).getIcmaInstrumentDetail());
		return convertView;

	}
}

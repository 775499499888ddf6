/*
 * Supplies list rows for the user's reserved instrument schedules, each showing a start and end
 * date, a start and end time, the instrument name and type, and an image. The image cache, the
 * base URL and the images-updated value are set through setters after construction. All three must
 * be in place before the list asks for its first row, since getView uses each of them. Rows are
 * recycled through a ViewHolder kept as the view tag, and every field is rebound on each call.
 */
package com.brironia.icma_android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.model.UserSchedulesInfo;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;

public class ShowReservedInstrumentsAdapter extends BaseAdapter {

	private Context context;
	private List<UserSchedulesInfo> items;
	/**
	 * This field is reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder = null;
	private String imagesUpdatedOn;
	private String imageBaseURL;
	private ICMAImageCache icmaImageCache;
	
	public ShowReservedInstrumentsAdapter (Context context, List<UserSchedulesInfo> items) {
		this.context=context;
		this.items= items;

	}
	
	public String getImagesUpdatedOn() {
		return imagesUpdatedOn;
	}

	public void setImagesUpdatedOn(String imagesUpdatedOn) {
		this.imagesUpdatedOn = imagesUpdatedOn;
	}

	public String getImageBaseURL() {
		return imageBaseURL;
	}

	public void setImageBaseURL(String imageBaseURL) {
		this.imageBaseURL = imageBaseURL;
	}
	
	public ICMAImageCache getIcmaImageCache() {
		return icmaImageCache;
	}

	public void setIcmaImageCache(ICMAImageCache icmaImageCache) {
		this.icmaImageCache = icmaImageCache;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}


	private class ViewHolder {
		private TextView scheduled_start_date;
		private TextView scheduled_end_date;
		private TextView scheduled_start_time;
		private TextView scheduled_end_time;
		private TextView scheduled_instrument_name;
		private TextView scheduled_instrument_type;
		private ImageView scheduled_instrument_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			convertView = infalInflater.inflate(R.layout.show_instruments_item, null);
			holder = new ViewHolder();
			holder.scheduled_start_date=(TextView) convertView.findViewById(R.id.scheduled_start_date);
			holder.scheduled_end_date = (TextView) convertView.findViewById(R.id.scheduled_end_date);
			holder.scheduled_start_time=(TextView) convertView.findViewById(R.id.scheduled_start_time);
			holder.scheduled_end_time=(TextView) convertView.findViewById(R.id.scheduled_end_time);
			holder.scheduled_instrument_name=(TextView) convertView.findViewById(R.id.scheduled_instrument_name);
			holder.scheduled_instrument_type=(TextView) convertView.findViewById(R.id.scheduled_instrument_type);
			holder.scheduled_instrument_image=(ImageView) convertView.findViewById(R.id.scheduled_instrument_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image URL is the base URL followed by the instrument type and ".png", so a base
		// ending in "/images/" with type ULT asks for ".../images/ULT.png"; the cache loads it
		// into this row's image view, with imagesUpdatedOn passed along.
		icmaImageCache.getImage(imageBaseURL+items.get(position).getInstrumentType()+".png", holder.scheduled_instrument_image,imagesUpdatedOn);
		
		// Each of start and end comes from a single timestamp field, which ICMAHelperImpl formats
		// once as a date and once as a time.
		holder.scheduled_start_date.setText(ICMAHelperImpl.getScheduleDate(items.get(position).getScheduleStartTime()));
		holder.scheduled_end_date.setText(ICMAHelperImpl.getScheduleDate(items.get(position).getScheduleEndTime()));
		holder.scheduled_start_time.setText(ICMAHelperImpl.getScheduleTime(items.get(position).getScheduleStartTime()));
		holder.scheduled_end_time.setText(ICMAHelperImpl.getScheduleTime(items.get(position).getScheduleEndTime()));
		holder.scheduled_instrument_name.setText(items.get(position).getInstrumentName());
		holder.scheduled_instrument_type.setText(items.get(position).getInstrumentType());
		
		
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a schedule if the list is reordered.
		return position;
	}
}

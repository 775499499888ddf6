/*
 * Feeds notification entries into a RecyclerView, each row showing the entry's title and an icon
 * tinted with the entry's colour. RecyclerView creates holders through onCreateViewHolder and
 * fills them through onBindViewHolder, which applies defaults when the title or colour is missing.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SeqstudioFlexDxNotification;

import java.util.List;

public class SeqStudioFlexDxNotificationRecyclerAdapter
        extends RecyclerView.Adapter<SeqStudioFlexDxNotificationRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<SeqstudioFlexDxNotification> notifications;

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout notificationLayout;
        TextView notificationText;
        ImageView notificationIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            notificationLayout = itemView.findViewById(R.id.seqstudioflexdx_notification_layout);
            notificationText = itemView.findViewById(R.id.notification_text);
            notificationIcon = itemView.findViewById(R.id.notification_icon);
        }
    }

    public SeqStudioFlexDxNotificationRecyclerAdapter(Context context,
                                                      List<SeqstudioFlexDxNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Only swaps the list; the caller must notify the adapter before RecyclerView rebinds rows.
     */
    public void setNotifications(List<SeqstudioFlexDxNotification> notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false so layout params come from the
        // RecyclerView while RecyclerView itself attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seqstudioflexdx_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Fallback colour when the entry has none; a non-empty colour must be a format
        // Color.parseColor accepts, such as "#RRGGBB", or parsing throws IllegalArgumentException.
        String notificationColor = "#cf3524";
        if (notifications.get(position).getColor() != null && !notifications.get(position).getColor().isEmpty()) {
            notificationColor = notifications.get(position).getColor();
        }

        int color = Color.parseColor(notificationColor);
        // Placeholder shown when the title is null or empty.
        String text = "No text available";
        if (notifications.get(position).getTitle() != null && !notifications.get(position).getTitle().isEmpty()) {
            text = notifications.get(position).getTitle();
        }
        holder.notificationText.setText(text);
        // SRC_ATOP keeps the icon's shape and fills its pixels with the chosen colour.
        holder.notificationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

}

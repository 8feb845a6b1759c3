/*
 * Shows each channel as one row whose root view is a TextView holding the channel's name. When a
 * row is tapped, its adapter position goes to the listener set through setOnChannelClickListener.
 * The caller then maps that position back to its own list.
 */
package com.daldetia.foodt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetia.foodt.plsddwfwdqs.R;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    public interface ChannelClickListener {
        void onChannelClick(int position);
    }

    private final List<Channel> channels;
    private ChannelClickListener listener;

    public ChannelAdapter(List<Channel> channels) {
        // The list is kept by reference, so the row count follows whatever the caller's list holds
        // at layout time.
        this.channels = channels;
    }

    public void setOnChannelClickListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    /**
     * The row root is cast straight to TextView, so item_channel's root must be one.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(channels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so one set after the rows were
                    // built still receives taps. getAdapterPosition gives RecyclerView.NO_POSITION
                    // (-1) if the row is detached from the data at that moment.
                    listener.onChannelClick(getAdapterPosition());
                }
            });
        }
    }
}

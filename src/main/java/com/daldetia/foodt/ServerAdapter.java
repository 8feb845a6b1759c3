/*
 * Binds each server of the playlist to a row, putting its name in a TextView and building a fresh
 * set of numbered stream buttons into a LinearLayout on every bind. A tap on the row goes to
 * onServerClick with the row's adapter position. A tap on a button goes to onStreamSelected with
 * that position and the stream's zero-based index. The listener is looked up at tap time.
 */
package com.daldetia.foodt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldetia.foodt.plsddwfwdqs.R;

/**
 * One row a server: its name and a button "1", "2", ... for each of its streams. A null playlist
 * (the load failed) gives no rows.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {

    public interface ServerSelectListener {
        void onServerClick(int position);

        void onStreamSelected(int server, int stream);
    }

    private final Playlist playlist;
    private final Context context;
    private ServerSelectListener listener;

    public ServerAdapter(Playlist playlist, Context context) {
        this.playlist = playlist;
        this.context = context;
    }

    public void setOnServerSelectListener(ServerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Server server = playlist.getServers().get(position);
        holder.name.setText(server.getName());
        // Rows are recycled, so buttons left by the server this row last showed must go before the
        // new ones are added.
        holder.streams.removeAllViews();
        for (int i = 0; i < server.getStreams().size(); i++) {
            // Copied into a final local so each click handler keeps its own index. The label is
            // one higher, e.g. stream 0 shows "1".
            final int stream = i;
            Button button = new Button(context);
            button.setText(String.valueOf(i + 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The server index is read from the holder when tapped rather than captured
                    // from position, so it stays correct if rows move.
                    listener.onStreamSelected(holder.getAdapterPosition(), stream);
                }
            });
            holder.streams.addView(button);
        }
    }

    @Override
    public int getItemCount() {
        // The null check is needed only here, because RecyclerView never binds a row when the
        // count is zero.
        return playlist == null ? 0 : playlist.getServers().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final LinearLayout streams;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.server_name);
            streams = itemView.findViewById(R.id.server_streams);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onServerClick(getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Shows the channel list once a remote config has been read. onCreate binds the views, sets a
 * one-column grid and calls checkVersion. checkVersion fills Config fields from JSON and either
 * shows an update dialog or runs loadChannels, then sets up OneSignal with the fetched id.
 * loadChannels queries Parse for Channel rows, and setupRecyclerView builds the adapter. A click
 * on a channel opens PlayerActivity2lkk after handing the tapped channel to the PlaybackManager
 * singleton.
 */
package com.daldetia.foodt;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.daldetia.foodt.plsddwfwdqs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivitylkk extends BaseActivity {

    ViewGroup main;
    RecyclerView recyclerView;
    ChannelAdapter channelAdapter;
    List<Channel> channels = new ArrayList<>();
    private LinearLayoutManager layoutManager;

	
	/**
	 * Any missing key or malformed body throws inside the try, and the catch then skips both
	 * loadChannels and the OneSignal setup.
	 */
	private void checkVersion() {
		// Ports 80 and 443 are used for http and https.
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient(false, 80, 443);
		client.get(Config.configUrl, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray array = jsonObject.getJSONArray(Config.configKey);
					// Only the first array element is read; an empty array throws and is caught
					// below.
					JSONObject object = array.getJSONObject(0);
					Config.playerPackage = object.getString("Pl");
					Config.externalPlayer = object.getString("inout");
					Config.update = object.getString("upd");
					Config.updateSource= object.getString("updInStOrSer");
					Config.updateLink= object.getString("link");
					Config.oneSignalId= object.getString("One");


					// This is an exact match on the string true; any other value, such as True,
					// goes to loadChannels.
					if (Config.update.equals("true")) {

						// In this branch the channel list is never loaded.
						UpdateDialog updateDialog = new UpdateDialog(MainActivitylkk.this,
								getString(R.string.updateMessage));
						updateDialog.show();

					} else {

						loadChannels();
					}

					// init OneSignal
					OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
					OneSignal.initWithContext(getApplicationContext());
					OneSignal.setAppId(Config.oneSignalId);

				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable throwable) {
				// Each failure sends the same request again at once, with no delay and no count.
				checkVersion();
			}
		});
	}
    
    /**
     * Channels come newest first; on a ParseException nothing is shown.
     */
    private void loadChannels() {
        ParseQuery<Channel> query = Channel.getQuery();
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<Channel>() {
            @Override
            public void done(List<Channel> channelList, ParseException e) {
                if (e == null) {
                    // The adapter is created after this assignment, so it holds the fetched list.
                    channels = channelList;
                    setupRecyclerView();
                }
            }
        });
    }

    private void setupRecyclerView() {
        
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        channelAdapter = new ChannelAdapter(channels);
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setHasFixedSize(true);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        
        // handle channel clicks
        channelAdapter.setOnChannelClickListener(new ChannelAdapter.ChannelClickListener() {
            @Override
            public void onChannelClick(int position) {
                Intent intent = new Intent(MainActivitylkk.this, PlayerActivity2lkk.class);
                startActivity(intent);
				// This runs after startActivity but is still in time: the new activity's onCreate,
				// which reads the channel, runs on the main thread only after this handler
				// returns.
				PlaybackManager.getInstance().setChannel(channels.get(position));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// A one-column grid lays the items out like a vertical list.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

		checkVersion();
    }


}

/*
 * Plays the channel picked on the list screen. onCreate reads that channel from PlaybackManager
 * and downloads its playlist in a background task; when the task finishes, it fills a server list.
 * Picking a stream stores the static serverIndex and streamIndex, sets streamUrl and userAgent,
 * and rebuilds playback through initializePlayer. initializePlayer either builds an in-app
 * ExoPlayer whose HTTP requests carry the server's Origin, Referer and up to five extra headers,
 * or, when Config.externalPlayer is non-empty, sends the same values by Intent to the package in
 * Config.playerPackage. Track parameters and position are saved when the player is released and in
 * the instance state bundle.
 */
package com.daldetia.foodt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.daldetia.foodt.plsddwfwdqs.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.PlaybackPreparer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Formatter;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class PlayerActivity2lkk extends androidx.appcompat.app.AppCompatActivity
        implements View.OnClickListener, PlaybackPreparer, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {


    /**
     * Holds the server and stream list that setupServerList fills.
     */
    RecyclerView show_tvs;
    /**
     * Written by PlaylistLoader on a background thread and read on the main thread after
     * onPostExecute; it stays null if the first download or parse throws.
     */
    Playlist playlist;
    ServerAdapter serverAdapter;
    public PackageManager packageManager;
    SimpleExoPlayer player;
    private Dialog fullscreenDialog;
    private RelativeLayout categoryLayout;
    private ImageView settingButton;
    private ImageView fullscreenButton;
    private Handler handler;
    private PlayerView playerView;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private MediaSource mediaSource;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters trackSelectorParameters;
    private TextView currentTimeView;
    private TextView endTimeView;
    private boolean fullscreen = false;
    private boolean autoPlay;
    private FrameworkMediaDrm mediaDrm;
    private int windowIndex;
    private long positionMs;
    /**
     * Static, so the last selection outlives this activity instance; buildMediaSource and the
     * external-player branch read it to pick the server.
     */
    public static int serverIndex;
    public static int streamIndex;
    String streamUrl;
    String userAgent;
    private String origin;
    private String referer;
    private String header1;
    private String header2;
    private String header3;
    private String header4;
    private String header5;
    /**
     * Selects the source kind in buildMediaSource: 1 DASH, 2 SmoothStreaming, 3 HLS, 4
     * progressive.
     */
    private int streamType;
    InputStream responseStream;
    String playlistUrl;
    View mViewNeedOffset;
    Channel channel;

    /**
     * Keeps the selector's current parameters so the next initializePlayer applies them again; it
     * does nothing before a selector exists.
     */
    private void saveTrackState() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private MediaSource buildMediaSource(Uri uri, int type) {
        return buildMediaSource(uri, null, type);
    }

    @SuppressWarnings("unchecked")
    private MediaSource buildMediaSource(Uri uri, String overrideExtension, int type) {

        HttpDataSource.Factory mediaDataSourceFactory;

        mediaDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent,
                null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        // The marker toto is removed before the value is sent as the Origin header.
        origin = playlist.getServers().get(serverIndex).getOrigin();
        origin = origin.replace("toto", "");

        referer = playlist.getServers().get(serverIndex).getReferer();
        // The same is done for the Referer with the marker titi.
        referer = referer.replace("titi", "");

        mediaDataSourceFactory.getDefaultRequestProperties().set("Origin", origin);

        mediaDataSourceFactory.getDefaultRequestProperties().set("Referer", referer);

        header1 = playlist.getServers().get(serverIndex).getHeader1();
        // The marker no1 is removed; if nothing is left, the header is skipped.
        header1 = header1.replace("no1", "");
        // Extra headers are sent only when non-empty and are written as "key:value", e.g.
        // "X-Token:abc" gives key X-Token and value abc; pieces after a second colon are dropped, and
        // with no value ("X-Token" or "X-Token:") the header is sent empty.
        if (header1.length() != 0) {
            String[] parts = header1.split(":");
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : "";
            mediaDataSourceFactory.getDefaultRequestProperties().set(key, value);
        }

        // Slots two to five follow the same key:value rule, each with its own marker no2 to no5.
        header2 = playlist.getServers().get(serverIndex).getHeader2();
        header2 = header2.replace("no2", "");
        if (header2.length() != 0) {
            String[] parts = header2.split(":");
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : "";
            mediaDataSourceFactory.getDefaultRequestProperties().set(key, value);
        }

        header3 = playlist.getServers().get(serverIndex).getHeader3();
        header3 = header3.replace("no3", "");
        if (header3.length() != 0) {
            String[] parts = header3.split(":");
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : "";
            mediaDataSourceFactory.getDefaultRequestProperties().set(key, value);
        }

        header4 = playlist.getServers().get(serverIndex).getHeader4();
        header4 = header4.replace("no4", "");
        if (header4.length() != 0) {
            String[] parts = header4.split(":");
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : "";
            mediaDataSourceFactory.getDefaultRequestProperties().set(key, value);
        }

        header5 = playlist.getServers().get(serverIndex).getHeader5();
        header5 = header5.replace("no5", "");
        if (header5.length() != 0) {
            String[] parts = header5.split(":");
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : "";
            mediaDataSourceFactory.getDefaultRequestProperties().set(key, value);
        }


        // Wraps the HTTP factory so that http and https URIs go through the headered source while
        // local URIs are also handled.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null, mediaDataSourceFactory);

        // Example: onCreate sets streamType to 3, so the HLS branch is taken, and chunkless
        // preparation lets preparation finish from the playlist when it declares codecs.
        switch (type) {
            case 1:
                return new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case 2:
                return new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case 3:
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.setAllowChunklessPreparation(true);
                return factory.createMediaSource(uri);
            case 4:
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                // Any type outside 1 to 4 throws here.
                throw new IllegalStateException("Unsupported type:");
            }
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it;
     * NEW_TASK is needed because the application context starts the activity.
     */
    private void openMarket(String packageName) {

        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(storeIntent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns at once; setupServerList runs later on the main thread from onPostExecute.
     */
    private void loadPlaylist(String url) {
        new PlaylistLoader().execute(url);
    }

    /**
     * Example: 3725000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s and formats as
     * 1:02:05; 65000 ms has no hours and formats as 01:05.
     */
    private String formatTime(int timeMs) {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * positionMs becomes C.TIME_UNSET, which savePlaybackPosition never stores because it
     * clamps to 0 or more.
     */
    private void resetPlaybackState() {
        // autoPlay true makes a fresh start play as soon as the player is ready.
        autoPlay = true;
        windowIndex = C.INDEX_UNSET;
        positionMs = C.TIME_UNSET;
    }

    /**
     * playerView is removed from the dialog before it is added to the frame, because a view can
     * have only one parent.
     */
    private void exitFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.frame_layout_main)).addView(playerView);
        fullscreen = false;
        fullscreenDialog.dismiss();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void createFullscreenDialog() {

        // Back in fullscreen first puts the player back inline, then lets the dialog handle the
        // key.
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (fullscreen) {
                    exitFullscreen();
                }
                super.onBackPressed();
            }
        };
    }


    private void initializePlayer() {
        // An empty Config.externalPlayer selects the in-app player; any other value hands the
        // stream to the package in Config.playerPackage.
        if (Config.externalPlayer.isEmpty()) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(this, com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            // trimOnReset is true, and each allocation is 13107200 bytes (12.5 MiB).
            DefaultAllocator allocator = new DefaultAllocator(true, 13107200);
            // Buffering uses a 15 s minimum and a 50 s maximum, with 2.5 s needed to start and 5 s
            // after a rebuffer; with no byte target and time prioritized, loading continues until
            // the minimum duration is buffered.
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(15000,
                    50000, 2500, 5000).setTargetBufferBytes(C.LENGTH_UNSET).setPrioritizeTimeOverSizeThresholds(true).build();
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            player.setPlayWhenReady(autoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));
            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
            // The time labels start updating before the source is prepared and show 00:00 until
            // media loads.
            startProgressUpdates();
            // With no servers the player exists but stays idle.
            if (playlist.getServers().size() != 0) {
                // This repeats the replacement done in onStreamSelected; it changes nothing
                // further, because a comma can't form $$$.
                streamUrl = streamUrl.replace("$$$", ",");
                userAgent = userAgent.replace("$$$", ",");
                mediaSource = buildMediaSource(Uri.parse(streamUrl), streamType);
                player.prepare(mediaSource);
                selectTracks();
            }
        } else {
            if (isPackageInstalled(Config.playerPackage, packageManager)) {
                streamUrl = streamUrl.replace("$$$", ",");
                userAgent = userAgent.replace("$$$", ",");

                origin = playlist.getServers().get(serverIndex).getOrigin();
                origin = origin.replace("toto", "");

                referer = playlist.getServers().get(serverIndex).getReferer();
                referer = referer.replace("titi", "");

                header1 = playlist.getServers().get(serverIndex).getHeader1();
                header1 = header1.replace("no1", "");

                header2 = playlist.getServers().get(serverIndex).getHeader2();
                header2 = header2.replace("no2", "");

                header3 = playlist.getServers().get(serverIndex).getHeader3();
                header3 = header3.replace("no3", "");

                header4 = playlist.getServers().get(serverIndex).getHeader4();
                header4 = header4.replace("no4", "");

                header5 = playlist.getServers().get(serverIndex).getHeader5();
                header5 = header5.replace("no5", "");

                // Targets the PlayerActivity2 class inside Config.playerPackage directly;
                // typestreaming is always 4 here whatever streamType holds, and the header slots
                // go out unsplit, with only their markers removed.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(Config.playerPackage, Config.playerPackage + ".PlayerActivity2"));
                intent.putExtra("typestreaming", 4);
                intent.putExtra("url", streamUrl);
                intent.putExtra("useragent", userAgent);
                intent.putExtra("origin", origin);
                intent.putExtra("referer", referer);
                intent.putExtra("e1", header1);
                intent.putExtra("e2", header2);
                intent.putExtra("e3", header3);
                intent.putExtra("e4", header4);
                intent.putExtra("e5", header5);
                startActivity(intent);
            } else {
                // When the external player isn't installed, the dialog offers the store page
                // instead of playing.
                showInstallDialog();
            }
        }
    }

    private void setupServerList() {
        // Called from onPostExecute, so playlist holds whatever the loader parsed.
        serverAdapter = new ServerAdapter(playlist, PlayerActivity2lkk.this);
        show_tvs.setAdapter(serverAdapter);
        show_tvs.setLayoutManager(new LinearLayoutManager(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(PlayerActivity2lkk.this, LinearLayoutManager.VERTICAL, false);
        show_tvs.setLayoutManager(layoutManager);
        serverAdapter.setOnServerSelectListener(new ServerAdapter.ServerSelectListener() {

            @Override
            public void onServerClick(int position) {

            }

            @Override
            public void onStreamSelected(int server, int stream) {
                // The indices are stored before initializePlayer, because buildMediaSource reads
                // the static fields rather than these arguments.
                serverIndex = server;
                streamIndex = stream;
                // Each stream entry is a list, and only its first URL is played.
                streamUrl = playlist.getServers().get(serverIndex).getStreams().get(streamIndex).get(0);
                streamUrl = streamUrl.replace("$$$", ",");
                userAgent = playlist.getServers().get(serverIndex).getUserAgent();
                userAgent = userAgent.replace("$$$", ",");
                if (player != null) {
                    // The old player is released without savePlaybackPosition, so the new stream
                    // doesn't pick up its position.
                    player.release();
                }
                initializePlayer();
            }

        });
    }

    /**
     * Moves playerView into the dialog filling the screen, then locks the screen to landscape;
     * exitFullscreen reverses this and returns to portrait.
     */
    private void enterFullscreen() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreen = true;
        fullscreenDialog.show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            throw null;
        }
    }

    /**
     * The state is saved before release so the position and track choice survive. The references
     * are then cleared so that checks like the one in the progress loop see no player.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackState();
            savePlaybackPosition();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
        releaseMediaDrm();
    }

    /**
     * Clears the callbacks of any earlier handler so only one loop runs. The posted runnable then
     * repeats every 1000 ms while a player exists and stops after releasePlayer sets it to null.
     */
    private void startProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    // The cast to int holds positions up to about 24.8 days.
                    currentTimeView.setText(formatTime((int) player.getCurrentPosition()));
                    endTimeView.setText(formatTime((int) player.getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void showInstallDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_addpl, null, false);
    	androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
    	builder.setView(dialogView);
        // The dialog can't be dismissed by tapping outside or pressing back; only its two buttons
        // close it.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.DownS), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                openMarket(Config.playerPackage);
            }
        });

        builder.setNegativeButton(getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets keys first, such as media and D-pad keys; the activity handles only
        // those it leaves unused.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the player is then stopped and released at once
        // rather than waiting for onStop.
        super.onBackPressed();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.img_setting) {
            if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
                com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder dialogBuilder =
                        new com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder(this, "Select Video Resolution", trackSelector, 0);
                dialogBuilder.setShowDisableOption(false);
                dialogBuilder.setAllowAdaptiveSelections(false);
                dialogBuilder.build().show();
            }
        } else if (view.getId() == R.id.img_full_screen_enter_exit) {
            if (!fullscreen) {
                enterFullscreen();
            } else {
                exitFullscreen();
            }
        }

    }


    /**
     * Playback state is cleared so the next player starts from the default position with autoPlay
     * on.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        resetPlaybackState();
        setIntent(intent);
    }


    /**
     * The checks on Util.SDK_INT split at 23, so exactly one of onPause and onStop releases the player.
     */
    public void onPause() {
        super.onPause();
        // Up to API 23 a paused activity is hidden, so release happens here; from API 24 a paused
        // activity can still be visible in multi-window, so release waits for onStop.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    protected void onRestart() {
        super.onRestart();
    }


    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the live player state first so the bundle holds current values; onCreate reads these
     * keys back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTrackState();
        savePlaybackPosition();
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
        outState.putBoolean("auto_play", autoPlay);
        outState.putInt("window", windowIndex);
        outState.putLong("position", positionMs);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    private void selectTracks() {
        // Returns early when there is no player or the selector has no mapped track info yet.
        if (player == null) {
            return;
        }
        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo trackGroups = trackSelector.getCurrentMappedTrackInfo();
        if (trackGroups == null) {
            return;
        }
        for (int i = 0; i < trackGroups.getRendererCount(); i++) {
            if (trackGroups.getTrackGroups(i).length != 0) {
                player.getRendererType(i);
            }

        }
    }

    private void savePlaybackPosition() {
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            // Clamping keeps negative positions, such as C.TIME_UNSET, out of positionMs.
            positionMs = Math.max(0, player.getContentPosition());
        }
    }


    /**
     * Requires PlaybackManager to hold a channel, set by the list screen's click handler. Views
     * and restored or default state are set up before the playlist load starts, and that load is
     * the last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout frameLayout = findViewById(R.id.frame_layout_main);
        categoryLayout = findViewById(R.id.allcat);
        categoryLayout.setVisibility(View.VISIBLE);

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        ImageView playButton = findViewById(R.id.exo_play);

        ImageView pauseButton = findViewById(R.id.exo_pause);

        currentTimeView = findViewById(R.id.tv_player_current_time);

        DefaultTimeBar progressBar = findViewById(R.id.exo_progress);

        endTimeView = findViewById(R.id.tv_player_end_time);

        settingButton = findViewById(R.id.img_setting);

        fullscreenButton = playerView.findViewById(R.id.img_full_screen_enter_exit);

        fullscreenButton.setOnClickListener(this);

        settingButton.setOnClickListener(this);

        packageManager = getApplicationContext().getPackageManager();

        // Fixed to 3, so the in-app player always builds an HLS source.
        streamType = 3;

        // A restored bundle brings back track parameters, autoPlay and position; a fresh start
        // gets default parameters and a cleared state.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
            autoPlay = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            positionMs = savedInstanceState.getLong("position");
        } else {
            trackSelectorParameters = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder().build();
            resetPlaybackState();
        }

        ButterKnife.bind(this);

        // Allows network and disk access on the main thread without StrictMode penalties.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        channel = PlaybackManager.getInstance().getChannel();
        playlistUrl = channel.getPlaylistUrl();

        if (savedInstanceState != null) {

            fullscreen = savedInstanceState.getBoolean("playerFullscreen");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // The dialog is created once here and reused by each fullscreen toggle.
        createFullscreenDialog();

        loadPlaylist(playlistUrl);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    // class used to load and parse the playlist file
    private class PlaylistLoader extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Opens a GET connection to the first argument and parses the body into playlist. Any
         * exception is printed, and playlist keeps its earlier value.
         */
        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                responseStream = conn.getInputStream();
                PlaylistParser parser = new PlaylistParser();
                playlist = parser.parse(responseStream);
                responseStream.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, even when loading failed.
            setupServerList();
        }
    }

}

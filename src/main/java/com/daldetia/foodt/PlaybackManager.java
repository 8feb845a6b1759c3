package com.daldetia.foodt;

/**
 * Hands the channel chosen on the main screen to PlayerActivity2lkk.
 */
public class PlaybackManager {

    private static PlaybackManager instance;
    private Channel channel;

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}

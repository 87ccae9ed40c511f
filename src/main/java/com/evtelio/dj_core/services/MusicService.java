package com.evtelio.dj_core.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtelio.dj_core.models.StandardTrack;

import java.io.IOException;

/**
 * Plays a list of tracks with one MediaPlayer, and tells the player screen what happened through
 * local broadcasts: media_prepared, seek_completed, track_complete, to_next and playback_ended.
 * Times are in milliseconds; the position is the index of the current track.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {

    private final IBinder binder = new MusicBinder();
    private MediaPlayer player;
    private StandardTrack[] tracks;
    private int position;
    private boolean prepared;
    // Set when the service itself moves to another track, which then starts once prepared.
    private boolean playWhenPrepared;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    public void setTracks(StandardTrack[] tracks) {
        this.tracks = tracks;
    }

    /**
     * Loads the track at index; media_prepared follows once it can play.
     */
    public void prepareTrack(int index) {
        load(index, false);
    }

    private void load(int index, boolean playWhenPrepared) {
        position = index;
        prepared = false;
        this.playWhenPrepared = playWhenPrepared;
        player.reset();
        try {
            player.setDataSource(tracks[index].getTrackUrl());
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("MusicService", "Cannot play " + tracks[index].getTrackUrl(), e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        Intent intent = new Intent("media_prepared");
        intent.putExtra("track_name", getCurrentTrack().getName());
        broadcast(intent);
        if (playWhenPrepared)
            play();
    }

    public void play() {
        player.start();
    }

    public void resume() {
        if (prepared)
            player.start();
    }

    public void pause() {
        if (isPlaying())
            player.pause();
    }

    /**
     * Plays the following track; on the last one it starts that track again.
     */
    public void next() {
        load(Math.min(position + 1, tracks.length - 1), true);
    }

    /**
     * Plays the track before; on the first one it starts that track again.
     */
    public void previous() {
        load(Math.max(position - 1, 0), true);
    }

    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        broadcast(new Intent("seek_completed"));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        broadcast(new Intent("track_complete"));
        if (position + 1 < tracks.length) {
            broadcast(new Intent("to_next"));
            load(position + 1, true);
        } else {
            broadcast(new Intent("playback_ended"));
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPlayingTrack(StandardTrack track) {
        return tracks != null && track.equals(getCurrentTrack());
    }

    public StandardTrack getCurrentTrack() {
        return tracks[position];
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getTimeElapsed() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

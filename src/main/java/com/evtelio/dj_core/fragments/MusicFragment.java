package com.evtelio.dj_core.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.activities.MainActivity;
import com.evtelio.dj_core.listeners.MusicControllerCallbacks;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.services.DownloadService;
import com.evtelio.dj_core.services.MusicService;
import com.evtelio.dj_core.views.MusicDashboard;

/**
 * A fragment which controls the {@link MusicService} for playing audio material.
 */
public class MusicFragment extends ImageLoadingFragment {

    /**
     * This fragment can take in a set of tracks.
     */
    public static final String MUSIC_TRACKS = "music_tracks";

    /**
     * The fragment can take in a preferred starting position.
     */
    public static final String TRACK_POSITION = "track_position";

    /**
     * This is important, if true then automatically start the content, else we are resuming after app is paused
     */
    public static final String IS_CREATED_BY_CLICKED = "is_created_by_click";

    /**
     * The music dashboard, giving the user some controls.
     */
    private MusicDashboard controller;

    /**
     * A spinner which pops up when the media is waiting for input.
     */
    private ProgressBar loadingSpinner;

    /**
     * The imageView for the current track.
     */
    private ImageView trackView;

    /**
     * Music service which we use throughout our operations.
     */
    private MusicService musicService;

    /**
     * this indicates whether we have bound service or not.
     */
    private boolean isServiceBound;

    /**
     * The intent used to start and bind the {@link MusicService}.
     */
    private Intent playIntent;

    /**
     * Implementations on what should be done when the {@link MusicDashboard} callbacks are fired.
     */
    private MusicControllerCallbacks controllerCallbacks = new MusicControllerCallbacks() {
        @Override
        public void onPreviousClicked() {
            // Every callback checks the binding first. Taps made before onServiceConnected, or
            // after a disconnect, are ignored.
            if (!isServiceReady()) {
                return;
            }

            // show the loading stuff again
            showLoading();

            // we aren't tracking anymore
            controller.stopTracking();

            // instruct to play previous
            musicService.previous();

            // start tracking again
            controller.beginTracking();
        }

        @Override
        public void onPlayClicked() {
            if (!isServiceReady()) {
                return;
            }
            musicService.resume();
        }

        @Override
        public void onPauseClicked() {
            if (!isServiceReady()) {
                return;
            }
            musicService.pause();
        }

        @Override
        public void onNextClicked() {
            if (!isServiceReady()) {
                return;
            }

            // The order matches onPreviousClicked. The spinner shows and tracking stops before the
            // service switches track, then tracking starts again. The spinner is hidden later,
            // when media_prepared reaches onMediaPrepared.
            showLoading();
            controller.stopTracking();
            musicService.next();
            controller.beginTracking();
        }

        @Override
        public void onSeekFinished(int targetPosition) {
            if (!isServiceReady()) {
                return;
            }
            Log.d("NewMusicStuff", "[NewMusicFragment] onSeekFinished; Target Position: " + targetPosition);
            // The spinner stays up until the service broadcasts seek_completed. Its handler hides
            // the spinner without reloading the artwork.
            showLoading();
            musicService.seekTo(targetPosition);
        }

        @Override
        public boolean isPlaying() {
            // While unbound this reports not playing, so the dashboard can ask at any time.
            return isServiceReady() && musicService.isPlaying();
        }

        @Override
        public int getTimeElapsed() {
            if (!isServiceReady()) {
                return 0;
            }
            return musicService.getTimeElapsed();
        }

        @Override
        public int getTimeRemaining() {
            if (!isServiceReady()) {
                return 0;
            }
            // Remaining time is derived in the service's units. For example, duration 180000 and
            // elapsed 45000 give 135000.
            return musicService.getDuration() - musicService.getTimeElapsed();
        }

        @Override
        public int getTrackDuration() {
            if (!isServiceReady()) {
                return 0;
            }
            return musicService.getDuration();
        }

        @Override
        public String getTrackTitle() {
            if (!isServiceReady()) {
                // While unbound the title is null, so callers must accept a null title.
                return null;
            }
            return musicService.getCurrentTrack().getName();
        }

        /**
         * Check that the {@link MusicService} is bound and ready to be utilized.
         */
        private boolean isServiceReady() {
            return musicService != null && isServiceBound;
        }
    };

    /**
     * A class to manage actions on the music service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("NewMusicStuff", "[NewMusicFragment: onServiceConnected]");
            // The bound flag is set first, so isServiceReady() passes as soon as musicService is
            // assigned below.
            isServiceBound = true;

            // onDestroyView unbinds but does not clear musicService, so the binder is only cast on
            // the first connection.
            if(musicService == null) {
                Log.d("NewMusicStuff", "musicService was null; getting service from the binder");
                MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
                musicService = binder.getService();
            }

            // make sure the tracks are only loaded once (no music duplicates)
            Bundle args = getArguments();
            // This flag is set by the resume overload of newInstance, or by an earlier connection
            // below. Either way the track array is not pushed to the service again; only the UI is
            // restored.
            if (args.getBoolean("is_resuming_player")) {
                Log.d("NewMusicStuff", "player is resuming!");
                showContent(true);
                activateMusicDashboard();
                return;
            }

            StandardTrack[] tracks = StandardTrack.toStandardTracks(getArguments().getParcelableArray(MUSIC_TRACKS));

            // lets not reuse
            // The array is dropped and the resume flag set. A later reconnection, such as after
            // the view is recreated from the back stack, then takes the branch above instead of
            // resetting the service's track list.
            args.remove(MUSIC_TRACKS);
            args.putBoolean("is_resuming_player", true);

            Log.d("NewMusicStuff", "player is not resuming! Getting tracks.");

            // check whether we have a preferred index, this is useful when we move from feeds to this fragment
            int targetIndex = getArguments().getInt(TRACK_POSITION);
            // TRACK_POSITION indexes into tracks. If the service is already on that track, it is
            // not prepared again.
            if(!musicService.isPlayingTrack(tracks[targetIndex])) {
                Log.d("NewMusicStuff", "We are not playing the target track! Update track list and prepare the player!");
                musicService.setTracks(tracks);
                // The dashboard and artwork wait for the media_prepared broadcast, which is
                // handled in onMediaPrepared.
                musicService.prepareTrack(targetIndex);

            } else {
                Log.d("NewMusicStuff", "We are playing the target track; just show the dashboard!");
                showContent(true);
                activateMusicDashboard();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("NewMusicStuff", "[NewMusicFragment: onServiceDisconnected]");
            // This is called when the service connection is lost, not on unbindService. The
            // controls are disabled until it returns.
            isServiceBound = false;
            deactivateMusicDashboard();
        }
    };

    /**
     * Listens for any broadcasted actions from the media player.
     */
    private BroadcastReceiver playerBroadcastReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("NewMusicStuff", "[NewMusicFragment: onReceive] " + intent.getAction());
            String action = intent.getAction();
            // Intents without an action are ignored.
            if(action == null || action.isEmpty()) {
                return;
            }

            // Each action handled here must also be registered in registerPlayerReceivers, or it
            // never arrives.
            switch (action) {
                case "media_prepared":
                    Log.d("NewMusicStuff", "Received media prepared action");
                    onMediaPrepared(intent.getStringExtra("track_name"));
                    break;

                case "track_complete":
                    deactivateMusicDashboard();
                    break;

                case "seek_completed":
                    Log.d("NewMusicStuff", "Received seek complete action");
                    // A seek keeps the same track, so the artwork is not reloaded.
                    showContent(false);
                    break;

                case "playback_ended":
                    // The controls are shown again without beginTracking.
                    controller.activateControllerView();
                    break;

                case "to_next":
                    Toast.makeText(getActivity(), "Please wait for the next track!", Toast.LENGTH_SHORT).show();
                    showLoading();
                    break;
            }
        }
    };

    /**
     * Inflates the player menu.
     *
     * @param menu The menu that will be consumed.
     * @param inflater The inflater used to expand the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.player, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both actions read the current track, which only the bound service has.
        if((id == R.id.action_download || id == R.id.action_tracklist) && musicService == null) {
            return true;
        }
        if(id == R.id.action_download) {
            onDownloadClicked();
            return true;
        }

        if(id == R.id.action_tracklist) {
            // The current track's description is used as the track list text.
            TrackListFragment.newInstance(getFragmentManager(), musicService.getCurrentTrack().getDescription());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * handles interactions when download is clicked.
     */
    private void onDownloadClicked() {

        // start the download service
        Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
        // Only the current track is passed, under the extra key "tracks".
        downloadIntent.putExtra("tracks", musicService.getCurrentTrack());
        getActivity().startService(downloadIntent);

        Toast.makeText(getActivity(), "Saving to downloads...", Toast.LENGTH_LONG).show();
    }

    /**
     * Create a new instance of this fragment!
     *
     * @param fm The fragment manager to be packed in this transaction.
     * @param tracks The tracks to be played.
     * @param startingPosition The index of the track to start with.
     * @param fragmentCreatedFromUserClick Whether playback should start automatically once prepared.
     */
    public static void newInstance(FragmentManager fm, StandardTrack[] tracks, int startingPosition, boolean fragmentCreatedFromUserClick) {
        Fragment musicFragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(MUSIC_TRACKS, tracks);
        args.putInt(TRACK_POSITION, startingPosition);
        args.putBoolean(IS_CREATED_BY_CLICKED, fragmentCreatedFromUserClick);
        musicFragment.setArguments(args);
        // Only this overload enables the options menu. The resume overload does not call
        // setHasOptionsMenu.
        musicFragment.setHasOptionsMenu(true);
        // The fragment replaces the content frame and joins the back stack under the class name,
        // so back returns to the previous screen.
        fm.beginTransaction().replace(R.id.content_frame, musicFragment).addToBackStack(MusicFragment.class.getName()).commit();
    }

    /**
     * used when we are resuming a previous session.
     */
    public static void newInstance(FragmentManager fm, boolean resumingSession) {
        Fragment musicFragment = new MusicFragment();
        Bundle args = new Bundle();
        // Only the resume flag is set. When it is true, onServiceConnected skips reading
        // MUSIC_TRACKS and TRACK_POSITION.
        args.putBoolean("is_resuming_player", resumingSession);
        musicFragment.setArguments(args);
        fm.beginTransaction().replace(R.id.content_frame, musicFragment).addToBackStack(MusicFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("NewMusicStuff", "[NewMusicFragment: onViewCreated]");

        // associate view objects
        loadingSpinner = view.findViewById(R.id.loading_spinner);
        trackView = view.findViewById(R.id.player_logo);

        final MainActivity activity = (MainActivity) getActivity();
        // The activity is marked as not playing while this screen is shown. onDestroyView writes
        // the real state on the way out.
        activity.setPlaying(false);

        Log.d("NewMusicStuff", "Creating music dashboard");
        createMusicDashboard(view);

        // Receivers are registered before binding, so a media_prepared broadcast that follows
        // prepareTrack() in onServiceConnected can be received.
        registerPlayerReceivers();

        // create a new intent that will attach to the music service only if we don't already have one
        if (playIntent == null) {
            Log.d("NewMusicStuff", "playIntent was null; creating a new intent!");
            playIntent = new Intent(activity, MusicService.class);
        }

        Log.d("NewMusicStuff", "Starting music service and binding");
        // startService keeps the service running after onDestroyView unbinds. BIND_AUTO_CREATE
        // creates the service if it is not running yet.
        activity.startService(playIntent);
        activity.bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("NewMusicStuff", "[MusicFragment] onDestroyView");

        // With this cleared, showContent skips the spinner once the view is gone.
        loadingSpinner = null;

        MainActivity mainActivity = (MainActivity) getActivity();
        // This pairs with registerPlayerReceivers in onViewCreated, giving one registration per
        // view.
        LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(playerBroadcastReceiver);

        if (musicService != null) {
            mainActivity.setPlaying(musicService.isPlaying());
            // The arguments outlive the view while the fragment sits on the back stack, so values
            // written here are still there when the view is recreated.
            getArguments().putInt(TRACK_POSITION, musicService.getCurrentPosition());
        }
        // Every view binds once, connected yet or not.
        mainActivity.unbindService(serviceConnection);
    }

    /**
     * One receiver is registered once per action. Any new action handled in onReceive needs its
     * own filter here.
     */
    private void registerPlayerReceivers() {
        Log.d("NewMusicStuff", "Registering: media_prepared");
        IntentFilter preparedFilter = new IntentFilter("media_prepared");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerBroadcastReceiver, preparedFilter);

        Log.d("NewMusicStuff", "Registering: seek_completed");
        IntentFilter seekFilter = new IntentFilter("seek_completed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerBroadcastReceiver, seekFilter);

        Log.d("NewMusicStuff", "Registering: track_complete");
        IntentFilter completeFilter = new IntentFilter("track_complete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerBroadcastReceiver, completeFilter);

        Log.d("NewMusicStuff", "Registering: to_next");
        IntentFilter toNextFilter = new IntentFilter("to_next");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerBroadcastReceiver, toNextFilter);

        Log.d("NewMusicStuff", "Registering: playback_ended");
        IntentFilter playbackEndedFilter = new IntentFilter("playback_ended");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerBroadcastReceiver, playbackEndedFilter);

    }

    /**
     * This will fire when the {@link android.media.MediaPlayer} has completed preparing the media and is ready to play.
     */
    private void onMediaPrepared(String trackName) {
        Log.d("NewMusicStuff", "[NewMusicFragment: onMediaPrepared]");
        // now that the media is prepared, lets set up the controller
        controller.updateTrackTitle(trackName);
        showContent(true);
        activateMusicDashboard();

        // The flag is cleared before play(), so later media_prepared broadcasts to this fragment
        // only refresh the UI and do not start playback again.
        if(getArguments().getBoolean(IS_CREATED_BY_CLICKED)) {
            Log.d("NewMusicStuff", "Fragment was user initiated; setting the flag to false and starting the player");
            getArguments().putBoolean(IS_CREATED_BY_CLICKED, false);
            musicService.play();
        }
    }

    /**
     * This sets up the music dashboard.
     */
    private void createMusicDashboard(View view) {
        // setup the controller and bind it
        controller = view.findViewById(R.id.player_surface);
        controller.createControllerView();
        controller.setControlCallbacks(controllerCallbacks);
    }

    /**
     * Shows the loading spinner.
     */
    private void showLoading() {
        Log.d("NewMusicStuff", "[NewMusicFragment: showLoading]");
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading spinner and optionally updates the track artwork.
     */
    private void showContent(boolean updateArtWork) {
        StandardTrack currentTrack = musicService.getCurrentTrack();

        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }

        // Artwork is reloaded on the prepared, connected and resumed paths, never after a seek.
        if (updateArtWork && trackView != null) {
            Log.d("NewMusicStuff", "Music Service " + musicService);
            String imageUrl = currentTrack.getImageUrl();
            Log.d("NewMusicStuff", "Updating the image! URL: " + imageUrl);
            loadImage(trackView, imageUrl);
        }
    }

    /**
     * Allows the user to interact with the dashboard and show it.
     */
    private void activateMusicDashboard() {
        Log.d("NewMusicStuff", "[NewMusicFragment: activateMusicDashboard]");
        controller.activateControllerView();
        controller.beginTracking();
    }

    /**
     * Deactivates music dashboard.
     */
    private void deactivateMusicDashboard() {
        Log.d("NewMusicStuff", "[NewMusicFragment: deactivateMusicDashboard]");
        controller.stopTracking();
        controller.deactivateControllerView();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // The request code is not checked, and any result other than RESULT_OK is reported as
        // cancelled. On success the activity refreshes its menu.
        if(resultCode != Activity.RESULT_OK) {
            Toast.makeText(getActivity(), "Login Cancelled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Login Successful", Toast.LENGTH_SHORT).show();
            ((MainActivity)getActivity()).updateMenu();
        }
    }
}

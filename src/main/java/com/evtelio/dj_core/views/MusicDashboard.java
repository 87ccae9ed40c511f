/*
 * A FrameLayout playback panel that inflates its own controls and passes button clicks, media keys
 * and seek-bar drags to a MusicControllerCallbacks object. While playing, it refreshes the elapsed
 * time, remaining time and progress every half second. Call createControllerView() first, because
 * it fills the view fields that every other method uses, then setControlCallbacks() before
 * beginTracking(). The refresher reposts itself. A pause, stopTracking() or the start of a drag
 * removes it, and a play, beginTracking() or the end of a drag posts it again. Times from the
 * callbacks are in milliseconds.
 */
package com.evtelio.dj_core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.listeners.MusicControllerCallbacks;

public class MusicDashboard extends FrameLayout
    implements SeekBar.OnSeekBarChangeListener
{
  /**
   * Scale for the seek bar in both directions: drawing uses elapsed/duration × 1000, and seeking
   * uses progress/1000 × duration.
   */
  public static final int MAX_SEEK_BAR_POSITION = 1000;

  /**
   * Fifteen seconds in milliseconds, the step for the seek back and seek forward buttons.
   */
  private static final int FIXED_SEEK_INTERVAL = 15 * 1000;
  /**
   * Delay in milliseconds before the first refresh and between later refreshes.
   */
  private static final long HALF_SECOND = 500;
  private static final String TIME_ZERO = "00:00";

  /**
   * Set by makeControllerView(); setEnabled() checks it to tell whether createControllerView() has
   * run.
   */
  private View                     rootView;
  private TextView                 trackTitleView;
  private TextView                 timeElapsedView;
  private TextView                 timeRemainingView;
  private SeekBar                  trackProgressView;

  private ImageButton                    previousButton;
  private ImageButton                    nextButton;
  private ImageButton                    centerButton;
  private ImageButton                    seekBackButton;
  private ImageButton                    seekForwardButton;

  /**
   * May be null. The click and key handlers check for null, but the refresher, beginTracking(),
   * handleCenterButtonClick() and the seek-bar listeners do not.
   */
  private MusicControllerCallbacks controllerCallbacks;

  /**
   * Runs on the UI thread through View.postDelayed and schedules itself again at the end of each
   * run.
   */
  private Runnable       trackProgressRunnable = new Runnable()
  {
    @Override
    public void run ()
    {
      // Time elapsed is easy, just convert to whole seconds, format it and set the view
      float timePassed = controllerCallbacks.getTimeElapsed() / 1000;
      timeElapsedView.setText(formatTime(Math.round(timePassed)));

      // Time remaining could be gone or set to a new value
      float timeRemaining = controllerCallbacks.getTimeRemaining() / 1000;
      // Either way, make sure you send out the time no matter where we currently
      // are with the song functionally
      timeRemainingView.setText(formatTime(Math.round(timeRemaining)));

      // If we have song remaining, progress the seek bar
      if (timeRemaining > 0)
      {
        // Only reached while time remains. The ratio uses whole seconds: 90 s of 180 s gives 0.5,
        // which becomes progress 500.
        float durationOfSong = controllerCallbacks.getTrackDuration() / 1000;  // Convert to seconds

        float ratioComplete = timePassed / durationOfSong;

        int progress = Math.round(ratioComplete * MAX_SEEK_BAR_POSITION);
        trackProgressView.setProgress(progress);
      }

      // Run this again every half second
      postDelayed(this, HALF_SECOND);
    }

    // Gives mm:ss below an hour and hh:mm:ss from 60 minutes on. For example, 3725 s is 62
    // minutes, which gives "01:02:05".
    private String formatTime(int totalSeconds)
    {
      int minutes = totalSeconds / 60;
      int seconds = totalSeconds % 60;

      if (minutes > 59)
      {
        int hours = minutes / 60;
        int retainedMinutes = minutes % 60;
        return String.format("%02d:%02d:%02d", hours, retainedMinutes, seconds);
      }

      return String.format("%02d:%02d", minutes, seconds);
    }
  };

  /**
   * One listener shared by all five buttons, which picks its action by view id.
   */
  private View.OnClickListener controllerClickListener =
      new View.OnClickListener()
      {
        @Override
        public void onClick (View v)
        {
          // Clicks that arrive before callbacks are set do nothing.
          if (controllerCallbacks == null)
          {
            return;
          }

          int viewId = v.getId();
          if (viewId == R.id.btn_prev)
          {
            controllerCallbacks.onPreviousClicked();
          }
          else if (viewId == R.id.btn_seek_back)
          {
            // The target is not clamped here. At 10,000 ms elapsed the callback receives −5,000.
            int newElapsedTime = controllerCallbacks.getTimeElapsed()
                - FIXED_SEEK_INTERVAL;

            controllerCallbacks.onSeekFinished(newElapsedTime);
          }
          else if (viewId == R.id.btn_center)
          {
            handleCenterButtonClick();
          }
          else if (viewId == R.id.btn_seek_ahead)
          {
            int newElapsedTime = controllerCallbacks.getTimeElapsed()
                + FIXED_SEEK_INTERVAL;

            // TODO: Disable this if at the end of the song
            controllerCallbacks.onSeekFinished(newElapsedTime);
          }
          else if (viewId == R.id.btn_next)
          {
            // The labels and bar are cleared before switching, so the old track's times don't
            // linger until the next refresh.
            resetTrackers();
            controllerCallbacks.onNextClicked();
          }
          else
          {
            // Only the five button ids are expected from this listener.
            throw new IllegalStateException("Unknown view ID: " + v.getId());
          }
        }
      };

  public MusicDashboard (Context context)
  {
    super(context);
  }

  public MusicDashboard (Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Replaces any current children with a freshly inflated controller that fills this frame. It
   * rebinds every view field and leaves the buttons disabled.
   */
  public void createControllerView ()
  {
    // Set correct layout params for any newly added views
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);

    // Clearing first keeps repeated calls from stacking one controller on top of another.
    removeAllViews();
    addView(makeControllerView(), params);
  }

  public void setControlCallbacks (MusicControllerCallbacks playerControl)
  {
    controllerCallbacks = playerControl;
  }

  /**
   * Needs createControllerView() and non-null callbacks. The first refresh comes after half a
   * second.
   */
  public void beginTracking ()
  {
    trackTitleView.setText(controllerCallbacks.getTrackTitle());
    // Don't forget to update the tracker
    postDelayed(trackProgressRunnable, HALF_SECOND);
  }

  /**
   * Cancels only the pending refresh and does not touch playback.
   */
  public void stopTracking ()
  {
    // Be sure to stop the progress runnable when done with this activity
    removeCallbacks(trackProgressRunnable);
  }

  public void updateTrackTitle (String title)
  {
    trackTitleView.setText(title);
  }

  /**
   * With no callbacks set, every key is consumed. Keys in the play/pause group are always
   * consumed, including key-up and repeats. All other keys go to the default dispatch.
   */
  @Override
  public boolean dispatchKeyEvent (KeyEvent event)
  {
    if (controllerCallbacks == null)
    {
      return true;
    }
    int keyCode = event.getKeyCode();
    // Only the first press acts. Repeats from a held key and key-up events are consumed without
    // acting again. The dedicated play, pause and stop keys act only when they change the state.
    final boolean uniqueDown = event.getRepeatCount() == 0
                               && event.getAction() == KeyEvent.ACTION_DOWN;
    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_SPACE
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
        || keyCode == KeyEvent.KEYCODE_MEDIA_STOP
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
    {
      if (uniqueDown)
      {
        boolean playing = controllerCallbacks.isPlaying();
        boolean playKey = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY;
        boolean pauseKey = keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
        // Toggles unless the key is PLAY while already playing, or STOP/PAUSE while paused.
        // HEADSETHOOK, PLAY_PAUSE and SPACE always toggle, and STOP acts like PAUSE.
        if (!(playKey && playing) && !(pauseKey && !playing))
        {
          handleCenterButtonClick();
        }
        // Focus moves to the center button even when no toggle happened.
        centerButton.requestFocus();
      }
      return true;
    }
    else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
             || keyCode == KeyEvent.KEYCODE_VOLUME_UP
             || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
    {
      return super.dispatchKeyEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Affects only the five buttons, not the seek bar. If createControllerView() hasn't run, it
   * throws after super has already changed the frame's own enabled state.
   */
  @Override
  public void setEnabled (boolean enabled)
  {
    super.setEnabled(enabled);

    if (rootView == null)
    {
      throw new IllegalStateException("Cannot call setEnabled on an " +
          "uninitialized controller. Make sure you have called " +
          "createControllerView() before calling this method.");
    }

    previousButton.setEnabled(enabled);
    seekBackButton.setEnabled(enabled);
    centerButton.setEnabled(enabled);
    seekForwardButton.setEnabled(enabled);
    nextButton.setEnabled(enabled);
  }

  private View makeControllerView ()
  {
    // Inflating with a null parent drops the XML root's layout params, so createControllerView()
    // supplies MATCH_PARENT params itself.
    rootView = inflate(getContext(), R.layout.view_music_dashboard, null);
    initControllerView(rootView);
    return rootView;
  }

  /**
   * The buttons start disabled until activateControllerView() or setEnabled(true) is called. The
   * seek bar is left in the state the layout gives it.
   */
  private void initControllerView (View v)
  {
    trackTitleView = v.findViewById(R.id.track_title);
    timeElapsedView = v.findViewById(R.id.time_elapsed);
    timeRemainingView = v.findViewById(R.id.time_remaining);

    trackProgressView = v.findViewById(R.id.track_progress);
    trackProgressView.setProgress(0);
    trackProgressView.setOnSeekBarChangeListener(this);

    previousButton = v.findViewById(R.id.btn_prev);
    previousButton.setEnabled(false);
    previousButton.setOnClickListener(controllerClickListener);

    seekBackButton = v.findViewById(R.id.btn_seek_back);
    seekBackButton.setEnabled(false);
    seekBackButton.setOnClickListener(controllerClickListener);

    centerButton = v.findViewById(R.id.btn_center);
    centerButton.setEnabled(false);
    centerButton.setOnClickListener(controllerClickListener);

    seekForwardButton = v.findViewById(R.id.btn_seek_ahead);
    seekForwardButton.setEnabled(false);
    seekForwardButton.setOnClickListener(controllerClickListener);

    nextButton = v.findViewById(R.id.btn_next);
    nextButton.setEnabled(false);
    nextButton.setOnClickListener(controllerClickListener);
  }

  /**
   * Enables each control only if it is visible, so hidden controls stay disabled. Unlike
   * setEnabled(), this also covers the seek bar.
   */
  public void activateControllerView ()
  {
    trackProgressView.setEnabled(trackProgressView.getVisibility() == View.VISIBLE);
    previousButton.setEnabled(previousButton.getVisibility() == View.VISIBLE);
    seekBackButton.setEnabled(seekBackButton.getVisibility() == View.VISIBLE);
    centerButton.setEnabled(centerButton.getVisibility() == View.VISIBLE);
    seekForwardButton.setEnabled(seekForwardButton.getVisibility() == View.VISIBLE);
    nextButton.setEnabled(nextButton.getVisibility() == View.VISIBLE);
  }

  public void deactivateControllerView ()
  {
    trackProgressView.setEnabled(false);
    previousButton.setEnabled(false);
    seekBackButton.setEnabled(false);
    centerButton.setEnabled(false);
    seekForwardButton.setEnabled(false);
    nextButton.setEnabled(false);
  }

  /**
   * The choice rests on isPlaying() before the callback runs. The icon is then set to the action
   * the next press will take.
   */
  private void handleCenterButtonClick ()
  {
    if (controllerCallbacks.isPlaying())
    {
      centerButton.setImageResource(R.drawable.btn_play);
      controllerCallbacks.onPauseClicked();

      // Stop updating time and seek bar info while paused
      removeCallbacks(trackProgressRunnable);
    }
    else
    {
      centerButton.setImageResource(R.drawable.btn_pause);
      controllerCallbacks.onPlayClicked();

      postDelayed(trackProgressRunnable, HALF_SECOND);
    }
  }

  private void resetTrackers ()
  {
    timeElapsedView.setText(TIME_ZERO);
    timeRemainingView.setText(TIME_ZERO);
    trackProgressView.setProgress(0);
  }

  /**
   * Halts refreshes during a drag so the refresher doesn't move the thumb under the finger.
   */
  @Override
  public void onStartTrackingTouch (SeekBar seekBar)
  {
    stopTracking();
  }

  @Override
  public void onStopTrackingTouch (SeekBar seekBar)
  {
    // For example, progress 250 with a duration of 200,000 ms gives a ratio of 0.25, so the seek
    // goes to 50,000 ms.
    float ratio = seekBar.getProgress()
                  / (float)MAX_SEEK_BAR_POSITION;

    int newTime = Math.round(controllerCallbacks.getTrackDuration()
                             * ratio);

    controllerCallbacks.onSeekFinished(newTime);

    // Restarts the refresher and reads the track title again.
    beginTracking();
  }

  /**
   * Left empty because the seek is applied only when the finger lifts.
   */
  @Override
  public void onProgressChanged (SeekBar seekBar,
                                 int progress,
                                 boolean fromUser)
  {

  }
}

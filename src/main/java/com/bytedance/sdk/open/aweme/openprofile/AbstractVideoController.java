/*
 * Drives one MediaPlayer for a card video view, keeping its lifecycle in an integer play state
 * that every transition passes through setPlayState, which notifies onVideoStateChange and both
 * listeners. loadVideo either reuses the existing player or builds a new one from a
 * PlaybackConfig, and the player's listeners then move the state forward. Surface callbacks from
 * the container view attach the output surface. Actions such as play that arrive before a surface
 * exists are queued and run once a surface is attached to a player. While playing, progress is
 * polled through PluginHandler messages every 250 ms and dispatched as an event carrying duration
 * and position.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant;
import com.bytedance.sdk.open.aweme.openprofile.videoview.ui.VideoContainerView;
import com.bytedance.sdk.open.aweme.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractVideoController extends ChildContainer implements PluginHandler.HandlerCallback, VideoContainerView.VideoViewCallback {
    /**
     * Delay between progress polls while playing; at 250 ms the position event is sent about four
     * times a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 250;
    /**
     * Message code that handleMessage routes to updateProgress; the progress helpers only ever
     * check, post and remove this one code.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    private static final String TAG = "VideoController";
    protected VideoContainerView coreVideoView;
    /**
     * Surface last delivered by onSurfaceAvailable; null after onSurfaceDestroyed, and set on the
     * player again by play and by loadVideo.
     */
    private Surface surface;
    /**
     * Surface wrapped around the latest SurfaceTexture; kept so the next wrap can release it.
     */
    private Surface textureSurface;
    private int videoWidth;
    private int videoHeight;
    public PlaybackConfig currentShowState;
    private boolean muted;
    // -1 error, 1 initialized, 2 preparing, 3 prepared, 4 playing, 5 paused, 7 completed, 8 released
    private int playState = 0;
    /**
     * Last polled values in milliseconds; position is pinned to duration once the state is 7.
     */
    private int position, duration;
    /**
     * Actions waiting for a surface, created on first use; pauseVideo and releasePlayer clear it
     * so a queued play cannot start later.
     */
    private ArrayList<Runnable> pendingRunnables;
    /**
     * True between onSurfaceAvailable and onSurfaceDestroyed; play uses it to choose between
     * running now and queueing.
     */
    private boolean surfaceReady;
    /**
     * True once a surface has been set on the player; together with an inactive card manager it
     * makes onSurfaceAvailable skip attaching again.
     */
    private boolean surfaceAttached;
    /**
     * Guards flushPendingRunnables against re-entry when a queued action triggers another flush.
     */
    private boolean flushingPending;
    protected final Context context;

    public MediaPlayer mediaPlayer;

    /**
     * Set by loadVideo to whether the new config asked to restart an already loaded player.
     */
    protected boolean ready;
    /**
     * Set to true when a seek lands exactly at the end of a paused video and playback is started
     * so it ends as completed.
     */
    protected AtomicBoolean seekPending = new AtomicBoolean(false);
    protected FloatVideoView videoCallback;
    /**
     * Delivers MSG_UPDATE_PROGRESS back to handleMessage through the HandlerCallback interface.
     */
    protected PluginHandler handler = new PluginHandler(this);
    protected PlayControlListener stateListener = null;
    protected VideoStateListener videoStateListener = null;

    public AbstractVideoController(Context context) {
        this.context = context;
    }

    private void clearPendingRunnables() {
        if (pendingRunnables != null && !pendingRunnables.isEmpty()) {
            pendingRunnables.clear();
        }
    }

    /**
     * Starts playback according to the current state: 4 is left alone, 7 reports a REPLAY action
     * and starts again, 1 and 6 first prepare synchronously, 2 waits for onPrepared, and 3 and 5
     * start directly. Every other state returns without change. An exception from prepare or start
     * is swallowed, and the state then stays as it was.
     */
    protected void doPlay() {
        if (mediaPlayer != null) {
            try {
                Log.d(TAG, "doPlay videoPlayState=" + playState);
                LogUtils.d(TAG, "doPlay videoPlayState=" + playState);
                if (this.playState == 4) {
                    LogUtils.d(TAG, "STATE_PLAYING, do nothing");
                } else {
                    if (this.playState == 7) {
                        if (null != videoStateListener) {
                            videoStateListener.onVideoAction(VideoConstant.VideoActionType.REPLAY);
                        }
                    } else if (playState == 6 || playState == 1) {
                        mediaPlayer.prepare();
                    } else if (playState == 2) {
                        LogUtils.d(TAG, "wait for preparing");
                        return;
                    } else if (playState != 5 && playState != 3) {
                        LogUtils.d(TAG, "videoPlayState error,can't play");
                        return;
                    }
                    mediaPlayer.start();
                }
                // Reached after a start or when already playing; setPlayState notifies only on a
                // real change, so a repeated 4 stays silent.
                setPlayState(4);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hides and then shows the surface view so it can deliver a fresh surface; play relies on this
     * when no surface is ready yet.
     */
    public void refreshSurfaceView() {
        if (getCoreVideoView() != null) {
            getCoreVideoView().setSurfaceViewVisible(View.GONE);
            getCoreVideoView().setSurfaceViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        surfaceReady = true;
        this.surface = surface;
        // The surface is stored before this check, so even when attaching is skipped a later play
        // can still set it on the player.
        if (surfaceAttached && ProfileCardManager.companion.getInstance() != null && !ProfileCardManager.companion.getInstance().isActive()) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            surfaceAttached = true;
            // Queued actions run only after the surface is on the player; with no player yet, the
            // queue waits for a later surface callback.
            flushPendingRunnables();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Skipped in error state -1. Each call wraps the texture in a new Surface and releases the
        // previous one.
        if (mediaPlayer != null && playState != -1) {
            Surface old = textureSurface;
            textureSurface = new Surface(surface);
            mediaPlayer.setSurface(textureSurface);
            if (old != null) {
                old.release();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            updateProgress();
        }
    }

    /**
     * All changes to playState go through here. Notification order is onVideoStateChange, then
     * stateListener, then videoStateListener, and none of them fire when the state is unchanged.
     */
    private void setPlayState(int newState) {
        boolean changed = this.playState != newState;
        playState = newState;

        if (changed) {
            onVideoStateChange(playState);

            if (stateListener != null) {
                stateListener.onStateChanged(playState);
            }

            if (null != videoStateListener) {
                videoStateListener.onVideoState(playState);
            }
        }
    }

    /**
     * Runs a copy of the queue so the list being iterated cannot change under the loop; anything
     * added during the run is removed by the clear that follows.
     */
    private void flushPendingRunnables() {
        if (flushingPending || pendingRunnables == null || pendingRunnables.isEmpty()) {
            return;
        }

        flushingPending = true;
        // Snapshot the list to avoid concurrent modification while running
        ArrayList<Runnable> snapshot = new ArrayList<>(pendingRunnables);
        for (Runnable r : snapshot) {
            r.run();
        }
        pendingRunnables.clear();
        flushingPending = false;
    }

    /**
     * Only for a paused player: it seeks again to its own current position. At 4200 of 10000 ms it
     * seeks to 4200, while at exactly 10000 it does nothing.
     */
    private void syncSeekPosition() {
        if (playState == 5 && mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            if (currentPosition != duration) {
                seekPlayer(mediaPlayer.getCurrentPosition());
            }
        }
    }

    protected void removeProgressMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    protected boolean canUpdateProgress() {
        return true;
    }

    /**
     * Posts an immediate progress message only if none is pending, so repeated calls don't start
     * parallel polling loops.
     */
    protected void scheduleProgressUpdate() {
        if (handler != null && !handler.hasMessages(MSG_UPDATE_PROGRESS)) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * Reads the player's position and duration in any state from 3 up except 8, and dispatches
     * event 111 with both values. It then posts itself again after 250 ms only while the state is
     * 4, so polling stops on pause, completion or error until scheduleProgressUpdate restarts it.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer != null && isPlayable()) {
                int playerCurrent = mediaPlayer.getCurrentPosition();
                int playerDuration = mediaPlayer.getDuration();

                // In state 7 the reported position is the duration; a player at 9980 of 10000 ms
                // reports 10000.
                if (isCompleted()) {
                    position = playerDuration;
                } else {
                    position = playerCurrent;
                }
                duration = playerDuration;

                Log.d(TAG, "update progress, duration = " + duration + " current = " + playerCurrent);
                // A duration of zero or less sends no event.
                if (duration > 0) {
                    VideoEvent2 evt = new VideoEvent2(111);
                    Bundle bundle = new Bundle();
                    bundle.putInt("duration", duration);
                    bundle.putInt("position", position);
                    evt.setExtras(bundle);

                    dispatchEvent(evt);
                }
            }

            if (isPlaying()) {
                Message next = handler.obtainMessage(MSG_UPDATE_PROGRESS);
                handler.sendMessageDelayed(next, PROGRESS_INTERVAL_MS);
            }
        } catch (Exception e) {
            Log.e(TAG, "update progress exception: " + e);
        }
    }

    /**
     * Seeks only in states 3, 4, 5 and 7. Progress polling is stopped first, and the completion
     * listener restarts it where playback continues.
     */
    public void seekTo(final int time) {
        if (mediaPlayer != null) {
            LogUtils.d(TAG, "seek videoPlayState=" + playState);
            switch (this.playState) {
                case 3:
                case 4:
                case 5:
                case 7:
                    break;
                default:
                    LogUtils.d(TAG, "play state invalid");
                    return;
            }

            removeProgressMessages();
            // Each seek replaces this listener. Polling restarts when playing, when prepared with
            // autoPlay, or when completed and looping. Unless keepPaused is set, a completed video
            // moved away from the end becomes paused, and a paused video moved exactly to the end
            // is started and marked completed.
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (playState == 4) {
                        scheduleProgressUpdate();
                    } else if (playState == 3 && currentShowState.autoPlay) {
                        scheduleProgressUpdate();
                    } else if (playState == 7 && currentShowState.looping) {
                        scheduleProgressUpdate();
                    } else if (playState == 7 && mp.getCurrentPosition() != duration && !currentShowState.isKeepPaused()) {
                        setPlayState(5);
                    } else if (playState == 5 && mp.getCurrentPosition() == duration && !currentShowState.isKeepPaused()) {
                        seekPending.set(true);
                        mediaPlayer.start();
                        setPlayState(7);
                    }
                }
            });
            seekPlayer(time);
        }
    }

    /**
     * On API 26 and later SEEK_CLOSEST lands on the exact requested frame; older versions use the
     * single-argument seekTo.
     */
    private void seekPlayer(int time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(time);
        }
    }

    public VideoContainerView getCoreVideoView() {
        return coreVideoView;
    }

    /**
     * The player is kept only when a player and config exist, the URL is unchanged and forceReload
     * is false; even then a state of -1 or 8 forces a reload. When the URL differs or forceReload
     * is set, the flag is cleared on the new config, so one request causes one reload.
     */
    private boolean shouldReload(PlaybackConfig newShowState) {
        if (currentShowState != null && mediaPlayer != null) {
            if (TextUtils.equals(newShowState.url, currentShowState.url) && !newShowState.forceReload) {
                return playState == -1
                        || playState == 8;
            }
            newShowState.forceReload = false;
        }
        return true;
    }

    /**
     * restartPending and resumePending only count when an earlier config and a player exist;
     * loadVideo clears each flag after checking it.
     */
    private boolean needsRestart(PlaybackConfig newShowState) {
        return currentShowState != null && mediaPlayer != null
                && newShowState.restartPending;
    }

    private boolean needsResume(PlaybackConfig newShowState) {
        return currentShowState != null && mediaPlayer != null
                && newShowState.resumePending;
    }

    /**
     * Applies objectFit to the view when there is one, and always dispatches event 203 with the
     * config under "showState", even without a view.
     */
    public void updateShowState(PlaybackConfig showState) {
        if (getCoreVideoView() != null) {
            getCoreVideoView().setObjectFit(showState.objectFit);
        } else {
            LogUtils.w(TAG, "updateShowStateError coreVideoView == null");
        }
        Bundle data = new Bundle();
        data.putSerializable("showState", showState);
        dispatchEvent(new VideoEvent2(203, data));
    }

    public void onVideoStateChange(int state) {
        Log.d(TAG, "onVideoStateChange: " + state);
    }

    public void setVideoCallback(FloatVideoView cb) {
        videoCallback = cb;
    }

    public void setCoreVideoView(VideoContainerView videoView) {
        this.coreVideoView = videoView;
        if (this.coreVideoView != null) {
            coreVideoView.setVideoViewCallback(this);
        }
    }

    public PlayControlListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(PlayControlListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    @Override
    public int getVideoState() {
        return playState;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A null action is ignored. Otherwise the action runs at once if a surface is available, or is
     * queued until onSurfaceAvailable attaches a surface to an existing player.
     */
    public void runWhenSurfaceReady(Runnable run) {
        if (run == null) {
            return;
        }

        if (surfaceReady) {
            run.run();
            return;
        }

        queuePending(run);
    }

    private void queuePending(Runnable run) {
        if (pendingRunnables == null) {
            pendingRunnables = new ArrayList<>();
        }
        pendingRunnables.add(run);
    }

    public void loadShowState(PlaybackConfig newShowState) {
        loadVideo(newShowState, false);
    }

    /**
     * Loads the config through loadVideo, then dispatches it as event 203.
     */
    public void applyShowState(PlaybackConfig newShowState) {
        loadShowState(newShowState);
        updateShowState(newShowState);

    }

    /**
     * Without a surface, the surface view is refreshed and doPlay is queued for when the surface
     * arrives. With a surface, the surface is set again once the state is past 1 and doPlay runs.
     * With a surface but no player, nothing happens.
     */
    public void play() {
        if (!surfaceReady) {
            refreshSurfaceView();

            runWhenSurfaceReady(new Runnable() {
                @Override
                public void run() {
                    doPlay();
                }
            });
        } else if (mediaPlayer != null) {
            if (surface != null && playState > 1) {
                mediaPlayer.setSurface(surface);
            }
            doPlay();
        }
    }

    // Empty by default.
    public void noOp() {
    }

    /**
     * Queued actions are dropped first so a play waiting for a surface cannot start after the
     * pause; only state 4 is actually paused.
     */
    public void pauseVideo() {
        clearPendingRunnables();
        if (mediaPlayer != null) {
            LogUtils.d(TAG, "pauseVideo videoPlayState=" + playState);
            if (playState == 4) {
                mediaPlayer.pause();
                setPlayState(5);
            } else {
                LogUtils.d(TAG, "current state is not playing, don't need pause");
            }
        }
    }

    /**
     * 重新播放一次
     */
    public void replay() {
        // Reloads the current config; nothing happens once releasePlayer has cleared
        // currentShowState.
        if (currentShowState != null) {
            loadVideo(currentShowState, true);
        }
    }

    /**
     * Ends in state 8 with no config, so the next load always builds a new player. Progress
     * polling and queued actions are cleared before the state change is announced.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            clearPendingRunnables();
            removeProgressMessages();
            setPlayState(8);
            currentShowState = null;
        } catch (Exception e) {
        }
    }

    /**
     * Drops the player reference even when reset or release throws, and shows the black overlay
     * until handleInfo hides it at the next rendering start.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                LogUtils.w(TAG, "resetPlayer fail");
            }
            mediaPlayer = null;
            if (coreVideoView != null) {
                coreVideoView.setBlackForegroundOverlayVisibility(true);
            }
        }
    }

    /**
     * True while preparing, or when prepared or playing with autoPlay set.
     */
    public boolean isLoadingOrAutoPlay() {
        if (mediaPlayer != null) {
            if (playState == 2) {
                return true;
            } else if ((playState == 3 || playState == 4) && currentShowState != null && currentShowState.autoPlay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any state from 3 up except released 8; error -1 and states 0 to 2 are not playable.
     */
    public boolean isPlayable() {
        return mediaPlayer != null && playState >= 3 && playState != 8;
    }

    public boolean isCompleted() {
        return mediaPlayer != null && playState == 7;
    }

    public boolean isLooping() {
        return currentShowState != null && currentShowState.looping;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && playState == 4;
    }

    /**
     * Checks whether to reuse the player before storing the new config. It then either shows a
     * custom error, or rebuilds the player and starts asynchronous preparation. Finally it applies
     * the restart, resume and looping flags to whichever player exists.
     */
    private void loadVideo(final PlaybackConfig newShowState, boolean ignoreCheck) {
        if (newShowState == null || newShowState.url == null) {
            LogUtils.w(TAG, "video path is null");
            return;
        }

        // Must run before currentShowState is replaced, because shouldReload compares the new
        // config against the previous one.
        final boolean mustReload = shouldReload(newShowState);
        currentShowState = newShowState;
        // The custom error path tears down the player and emits events 101, 205 and 110 around
        // state -1; the last event carries the error text.
        if (newShowState.showCustomError) {
            resetPlayer();

            dispatchEvent(new VideoEvent2(101));

            setPlayState(-1);
            dispatchEvent(new VideoEvent2(205));

            Bundle data = new Bundle();
            data.putBoolean("showCustomErrMsg", true);
            data.putString(" customErrMsg", newShowState.customErrMsg);

            dispatchEvent(new VideoEvent2(110, data));
            return;
        }

        if (mustReload) {
            try {
                resetPlayer();
                // Every listener is registered before prepareAsync, so onPrepared cannot fire
                // before it is set.
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtils.d(TAG, "onPrepared");
                        // With autoPlay set, play runs right here from state 3; otherwise the
                        // player stays in state 3 until play is called.
                        setPlayState(3);
                        if (currentShowState.autoPlay) {
                            play();
                        }
                        duration = mediaPlayer.getDuration();
                    }
                });

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Reads the size from the player, not from the callback arguments; the
                        // stored size is applied to the view again when a restart is requested.
                        videoHeight = mp.getVideoHeight();
                        videoWidth = mp.getVideoWidth();

                        if (coreVideoView != null) {
                            coreVideoView.setVideoSize(videoWidth, videoHeight);
                        }

                        if (videoCallback != null) {
                            videoCallback.onVideoSizeChanged(videoWidth, videoHeight);
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error handled, so MediaPlayer does not call the
                        // completion listener afterwards.
                        setPlayState(-1);
                        LogUtils.w(TAG, "error: " + "what=" + what + " extra=" + extra);
                        return true;
                    }
                });

                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        LogUtils.d(TAG, "onBufferingUpdate: percent=" + percent);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtils.d(TAG, "seek completion");
                        setPlayState(7);
                    }
                });

                mediaPlayer.setOnInfoListener(this::handleInfo);

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // An empty URL ends in the error state with no data source; a null URL was
                // rejected at the top.
                if (TextUtils.isEmpty(newShowState.url)) {
                    setPlayState(-1);
                    return;
                }
                Uri uri = Uri.parse(newShowState.url);
                mediaPlayer.setDataSource(context, uri);
                // The state moves to 1, then to 2 around setting the surface and calling
                // prepareAsync; onPrepared later moves it to 3.
                setPlayState(1);
                if (surface != null) {
                    mediaPlayer.setSurface(surface);
                }
                mediaPlayer.prepareAsync();
                setPlayState(2);
            } catch (Exception e) {
                e.printStackTrace();
                setPlayState(-1);
            }
        }

        // A restart only acts on a reused player. The stored size goes back to the view, polling
        // resumes unless already playing, and a paused position is seeked again.
        ready = needsRestart(newShowState);
        if (ready) {
            coreVideoView.setVideoSize(videoWidth, videoHeight);
            newShowState.restartPending = false;
            if (playState != 4) {
                scheduleProgressUpdate();
            }
            syncSeekPosition();
            onVideoStateChange(playState);
        }

        // When the state is 5 or 7, a resume seeks again and marks the float view paused; the flag
        // is cleared even when the state doesn't match.
        if (needsResume(newShowState)) {
            newShowState.resumePending = false;
            if (playState == 5 || playState == 7) {
                syncSeekPosition();
                onVideoStateChange(playState);
                videoCallback.setPaused(true);
            }
        }

        // Looping is applied on every load, to a reused player as well as a new one.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(newShowState.looping);
        }
    }

    /**
     * Hides the black overlay when the first frame renders; returns false for every info code.
     */
    private boolean handleInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (coreVideoView != null) {
                    coreVideoView.setBlackForegroundOverlayVisibility(false);
                }
                break;
        }

        return false;
    }

    /**
     * Sets volume 0 or 1 on both channels; the flag is stored even when there is no player.
     */
    public void setIsMute(boolean isMute) {
        LogUtils.i(TAG, "setIsMute = " + isMute);
        muted = isMute;
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    /**
     * Clears the surface state so the next play queues its work and refreshes the view instead of
     * using a surface that is gone; the foreground is also hidden.
     */
    @Override
    public void onSurfaceDestroyed(Surface surface) {
        surfaceReady = false;
        this.surface = null;
        setForegroundVisible(false);
        surfaceAttached = false;
    }

    private void setForegroundVisible(final boolean isVisible) {
        if (getCoreVideoView() != null) {
            getCoreVideoView().setForegroundVisible(isVisible);
        }
    }
}

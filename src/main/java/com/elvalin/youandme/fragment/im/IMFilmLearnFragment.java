/*
 * Shows a guide video packaged as a raw resource, with taps and a separate play button controlling
 * playback. The host activity's header is hidden in onViewCreated and shown again in onDestroy.
 * All player setup waits 500 ms via delayOnUIThread. The MediaController is attached but kept
 * hidden, so a touch on the video and the play button drive playback, and the button's visibility
 * follows the view's play, pause and complete callbacks.
 */
package com.elvalin.youandme.fragment.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.util.quplayer.QUSimpleVideoView;

public class IMFilmLearnFragment extends BaseFragment {
    /**
     * Created only inside the delayed runnable, so it stays null for the first 500 ms after the
     * view is created.
     */
    private MediaController mediaController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_im_film_learn, getClass(), container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the GONE in onViewCreated so the activity's header is visible again once this
        // fragment is destroyed.
        getActivity().findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        rootView.findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        getActivity().findViewById(R.id.layout_header).setVisibility(View.GONE);

        // Everything inside this runnable, including the mediaController field and every listener,
        // exists only after the 500 ms delay has passed.
        delayOnUIThread(new Runnable() {
            @Override
            public void run() {
    /// 视频播放相关
                final QUSimpleVideoView videoView = (QUSimpleVideoView) rootView.findViewById(R.id.videoview);
                mediaController = new MediaController(getContext());
                mediaController.setAnchorView(videoView);
                mediaController.setKeepScreenOn(true);
                // The controller is attached but hidden, so its own controls do not appear.
                mediaController.setVisibility(View.GONE);
                videoView.setMediaController(mediaController);
                // The video view serves as its own completion and error listener.
                videoView.setOnCompletionListener(videoView);
                videoView.setOnErrorListener(videoView);


                String uriPath = "sync_play_guide1080";
                uriPath = getActivity().getIntent().getStringExtra("film_url") != null ? getActivity().getIntent().getStringExtra("film_url") : uriPath;
                videoView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + uriPath));
                // The play button is looked up in the activity's view tree, not in rootView.
                final ImageView playButton = (ImageView) getActivity().findViewById(R.id.imv_video_controller);
                // Playback starts at once, so the button is first hidden through onPlay rather
                // than by a tap.
                videoView.start();
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoView.start();
                    }
                });
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // playState 1 pauses; 2 or 3 resume; any other value leaves playback
                        // unchanged.
                        switch (videoView.playState) {
                            case 1:
                                videoView.pause();
                                break;
                            case 2:
                            case 3:
                                videoView.start();
                                break;
                            default:
                                break;

                        }
                    }
                });

                // The play button mirrors playback: it is hidden while playing and shown after a
                // pause or completion.
                videoView.setPlayPauseListener(new QUSimpleVideoView.PlayPauseListener() {
                    @Override
                    public void onPlay() {
                        playButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPause() {
                        playButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        playButton.setVisibility(View.VISIBLE);
                    }

                });

                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN triggers the toggle, and returning true for it keeps
                        // the view's own click handling from also firing on release, so each tap
                        // toggles once.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            videoView.callOnClick();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });


            }
        }, 500);
    }
}

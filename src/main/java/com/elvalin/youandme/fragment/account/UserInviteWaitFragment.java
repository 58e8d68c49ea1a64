/*
 * Shows a waiting screen while an invite to another user is pending: the friend's name from the
 * activity intent and an elapsed-time counter that ticks once per second. The timer runnable
 * reposts itself on `handler` after each tick until `stopTimer` removes it. `stopTimer` is called
 * by the back button and in `onDestroy`, which also unregisters the receiver and releases the
 * presenter. An event named "finishInviteWait" received through `EventBroadcaster` ends the host
 * activity with result code 1000 and a `finish=true` extra.
 */
package com.elvalin.youandme.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.UserInviteBll;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;

public class UserInviteWaitFragment extends BaseFragment {
    private UserInviteBll presenter = new UserInviteBll(this);
    /**
     * Registered in `onCreateView` and unregistered in `onDestroy`. On receipt it hands result
     * code 1000 with `finish=true` back to whichever activity started the host, then closes the
     * host.
     */
    private EventReceiver finishReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Intent recvintent = new Intent();
            recvintent.putExtra("finish", true);
            getActivity().setResult(1000, recvintent);
            getActivity().finish();
        }
    };

    /**
     * Copied from the host intent's "finish" boolean extra in `onCreateView`, defaulting to false.
     */
    public boolean finished;
    public Runnable waitRunnable;
    public Handler handler;

    /**
     * Precondition: `startTimer` must already have run, because `handler` is only created there.
     */
    public void stopTimer() {
        handler.removeCallbacks(waitRunnable);
    }

    /**
     * Number of completed ticks; nothing resets it, so it keeps counting for the life of the
     * fragment instance.
     */
    public int elapsedSeconds = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Detaches the activity's APN receiver while this screen is up; `onResume` then
            // registers one through the presenter instead.
            ApnInfoBuild.unregisterBroadCast(activity.apnReceiver);
        }
        EventBroadcaster.getInstance().registerReceiver(finishReceiver, "finishInviteWait");
        // Calls `getActivity()` without the null check used above, so this line needs an attached
        // activity.
        finished = getActivity().getIntent().getBooleanExtra("finish", false);
        MyApplication.showToast = false;
        return resourceInflate(inflater, R.layout.fragment_user_invite_find_meeting, getClass(), container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().unregisterReceiver(finishReceiver);
        stopTimer();
        presenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.registerApnReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEvent("等待邀请");
        // If the intent has no "friendUserName" extra this is null, and `String.format` then
        // prints "null" in the name line.
        String bindName = getActivity().getIntent().getStringExtra("friendUserName");
        TextView tvName = (TextView) view.findViewById(R.id.tvInviteName);
        TextView tvTime = (TextView) view.findViewById(R.id.tvWaitTimer);
        Resources res = getResourcesByClass(getClass());
        String builderName = String.format(res.getString(R.string.user_invite_finding_other), bindName);
        // Fills the counter with zeros so the label is not empty during the one second before the
        // first tick.
        String builderTime = String.format(res.getString(R.string.user_invite_finding_timer_format), 0,0,0);
        tvName.setText(builderName);
        tvTime.setText(builderTime);

        startTimer(tvTime, res.getString(R.string.user_invite_finding_timer_format));

        // Channel-dependent mask view: the first branch needs a valid user token as well as the
        // channel match. The second branch also replaces the mask text with the privacy title
        // before showing it.
        if ( (AppPrefs.isUserTokenValid()) && AutoGuideManager.isVivoChannel()) {
            View mask = view.findViewById(R.id.tv_jump_mask_text);
            mask.setVisibility(View.VISIBLE);
        } else if(FragmentDeveloper.isOppoChannel()) {
            TextView jumpText =  (TextView) view.findViewById(R.id.tv_jump_mask_text);
            jumpText.setText(R.string.title_my_privacy);
            View mask = view.findViewById(R.id.tv_jump_mask_text);
            mask.setVisibility(View.VISIBLE);
        }

        // Stops the ticking runnable before finishing, so no tick is posted to the view after the
        // user leaves.
        view.findViewById(R.id.btnBaseLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                getActivity().finish();
            }
        });

        view.findViewById(R.id.btnBaseRight).setVisibility(View.GONE);
        view.findViewById(R.id.ivBaseRight).setVisibility(View.GONE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.user_invite_finding_task);

        TextView btn = (TextView) view.findViewById(R.id.tvConfirm);
        btn.setText(R.string.user_invite_test_data);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only asks the presenter to check the bind request; the waiting
                // screen itself stays open.
                presenter.checkBindRequest();
            }
        });

    }

    // Shows the elapsed waiting time as hours, minutes and seconds, refreshed every second
    public void startTimer(final TextView view, final String format) {
        // Each tick shows the current count and then increments it, so the display runs one second
        // behind. For example, 3725 gives hours 3725/3600=1, minutes (3725/60)%60=62%60=2 and
        // seconds 3725%60=5.
        waitRunnable = new Runnable() {
            public void run() {
                String builderTime = String.format(format,
                        elapsedSeconds /3600,
                        (elapsedSeconds /60) %60,
                        elapsedSeconds %60);
                view.setText(builderTime);
                elapsedSeconds ++;
                handler.postDelayed(this, 1000);
            }
        };

        // The Handler binds to the calling thread's looper, here the UI thread from
        // `onViewCreated`. A second call would replace `handler` and `waitRunnable`, and
        // `stopTimer` could then no longer remove the first chain.
        handler = new Handler();
        handler.postDelayed(waitRunnable, 1000);
    }
}

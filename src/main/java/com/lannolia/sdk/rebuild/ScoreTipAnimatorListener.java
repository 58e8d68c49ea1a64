/*
 * Hides the award tip once its rise animation from showScoreTip ends, so the tip takes no layout
 * space until the next sign-in.
 */
package com.lannolia.sdk.rebuild;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScoreTipAnimatorListener extends AnimatorListenerAdapter {

        final GameCenterActivity activity;

        ScoreTipAnimatorListener(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator a) {
            activity.scoreTipView
                    .setVisibility(View.GONE);
        }

    }

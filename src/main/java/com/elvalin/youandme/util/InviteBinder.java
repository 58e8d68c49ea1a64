package com.elvalin.youandme.util;

import com.elvalin.youandme.bll.UserInvitePresenter;
import com.elvalin.youandme.fragment.BaseFragment;

/**
 * Invites the partner by phone number from the screens outside the invite page (map, love tab,
 * Me tab): the same checks and User/bindYou request as UserInvitePresenter, whose success opens
 * the waiting screen.
 */
public class InviteBinder extends UserInvitePresenter {

    public InviteBinder(BaseFragment fragment) {
        super(fragment);
    }

    public void inviteFriend(String code) {
        validateAndInvite(code);
    }
}

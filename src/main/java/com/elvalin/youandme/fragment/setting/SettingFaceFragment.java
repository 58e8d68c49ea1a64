/*
 * Lets the user edit their own face picture, nickname and sex, then upload them. onViewCreated
 * fills the form from DefaultConfig's "me" entry and from the "setting" bitmap cache. Tapping the
 * head image calls startSelector with this fragment as the UrisCallback, so a picked image comes
 * back through onUrisPicked, which replaces headBitmap and the preview. The confirm button checks
 * the nickname, Base64-encodes headBitmap and calls updateFace. updateFace's success callback
 * writes the new values into DefaultConfig, caches the bitmap, stores the config, broadcasts
 * "event_userface_changed" and finishes the activity.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.first.base.entity.in.SettingFaceParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.SettingFaceInfo;
import com.elvalin.youandme.fragment.IYTakePhotoFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;

public class SettingFaceFragment extends IYTakePhotoFragment implements UrisCallback {

    private RadioGroup sexRadioGroup;
    private EditText nicknameEditText;
    private ImageView headImageView;
    /**
     * Bitmap that gets uploaded on confirm. It starts as the cached copy of the current face and
     * is replaced by each picked image, so confirming without picking re-sends the cached face.
     */
    private Bitmap headBitmap;

    public SettingFaceFragment() {
    }

    /**
     * Sends everything to "Setting/updateMyFace" and touches local state only in onSucc. A failed
     * request leaves DefaultConfig and the cache unchanged, apart from whatever the base listener
     * does.
     */
    private void updateFace(final Integer sex, final String face, final Drawable faceDrawable, final Bitmap faceBitmap,
                            final String nickName) {
        String faceUrl = DefaultConfig.getInstance().getMe().getUserFaceUri();
        // The old file name is the last '/'-separated segment of the current face URI, e.g.
        // "a/b/abc.jpg" splits into three chunks and gives "abc.jpg".
        String[] chunks = faceUrl.split("/");
        String faceFileName = chunks[chunks.length - 1];
        SettingFaceParams params = new SettingFaceParams();
        params.setSex(sex);
        params.setFace(face);
        params.setOldFaceFileName(faceFileName);
        // The request also carries the user name of the current friend.
        params.setFriendUserName(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserName());
        params.setNickName(nickName);
        ApiClient client = new ApiClient();
        RequestListener listner = new RequestListener() {
            public void onFailed(Throwable t, String reason, ApiClient client) {
                super.onFailed(t, reason, client);

            }

            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                SettingFaceInfo faceInfo = (SettingFaceInfo) info;
                DefaultConfig default1 = DefaultConfig.getInstance();
                default1.getMe().setUserFaceUri(faceInfo.getFaceUrl());
                default1.getMe().setUserFace(faceDrawable);
                default1.getMe().setSex(sex);
                default1.getMe().setNickname(nickName);
                // The bitmap is cached under the URL the server returned, which was just stored as
                // the user face URI. The next onViewCreated loads by that URI from the same
                // "setting" group, so it finds this bitmap.
                CacheManager.getInstance().saveBitmap(faceInfo.getFaceUrl(), faceBitmap, "setting");
                default1.Store();
                // When the fragment is detached, the toast, broadcast and finish are skipped, but
                // the config has already been stored above.
                if (getActivity() != null) {
                    ToastUtil.showToastRes(getActivity(), R.string.text_flow_changed_ok);
                    EventBroadcaster.getInstance().sendWithExtras("event_userface_changed", null);
                    SettingFaceFragment.this.getActivity().finish();
                }
            }
        };
        client.request(params, SettingFaceInfo.class, this, true, "Setting/updateMyFace", listner);

    }

    // A letter or CJK character first, then letters, digits or CJK characters
    private boolean isValidNickname(String nickname) {
        // matches() has to cover the whole string, and the trailing + needs at least one more
        // character. So "a1" passes, while "1a", "ab c" and "ab_c" fail.
        String regex = "[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z0-9\\u4e00-\\u9fa5]+";
        return nickname.matches(regex);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return this.resourceInflate(inflater, R.layout.fragment_setting_face, getClass(), container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.titleLeftImage).setVisibility(View.GONE);
        view.findViewById(R.id.titleLeftText).setVisibility(View.GONE);
        final Button breakButton = (Button) view.findViewById(R.id.breakButton);
        sexRadioGroup = (RadioGroup) view.findViewById(R.id.radio_sex);
        headImageView = (ImageView) view.findViewById(R.id.headImageView);
        // Keyed by the current face URI, so this is the image updateFace stored after the last
        // successful upload.
        headBitmap = CacheManager.getInstance().
                loadBitmap(DefaultConfig.getInstance().getMe().getUserFaceUri(), "setting");

        nicknameEditText = (EditText) view.findViewById(R.id.nickname_edittext);

        if (DefaultConfig.getInstance().getMe().getNickname() != null)
            nicknameEditText.setText(DefaultConfig.getInstance().getMe().getNickname());
        // radio1 stands for sex 0 and is the default; any nonzero stored sex selects radio2
        // instead.
        sexRadioGroup.check(R.id.radio1);
        if (DefaultConfig.getInstance().getMe().getSex().intValue() != 0) {
            sexRadioGroup.check(R.id.radio2);
        }

        // The preview comes from the config's stored drawable, not from headBitmap. When rounding
        // yields null, the default face resource is shown.
        Drawable faceDrawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable
                (BitmapUtils.drawableToBitmap(DefaultConfig.getInstance().getMe().getUserFace()),
                        this.getActivity().getResources());
        if (faceDrawable == null) {
            headImageView.setBackgroundResource(R.drawable.default_user_face);
        } else {
            headImageView.setBackgroundDrawable(faceDrawable);
        }

        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelector(SettingFaceFragment.this, false, true, 180, 180, SettingFaceFragment.this);
            }
        });
        TextView centerView = (TextView) view.findViewById(R.id.titleCenterText);
        centerView.setText(R.string.text_moment);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.titleLeftLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingFaceFragment.this.getActivity().finish();
            }
        });
        TextView rightView = (TextView) view.findViewById(R.id.titleRightText);
        rightView.setText(R.string.text_ok);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickName = nicknameEditText.getText().toString();
                // Length is measured on the trimmed text, e.g. "  a  " trims to 1 and
                // "abcdefghijk" is 11, and both show error2. The regex below runs on the untrimmed
                // text, so leading or trailing spaces fail it.
                if (nickName.trim().length() < 2 || nickName.trim().length() > 10) {
                    DialogManager.getInstance().showMessageResDialog(getActivity(), R.string.text_message_nickname_error2);
                    return;
                }
                if (!isValidNickname(nickName)) {
                    DialogManager.getInstance().showMessageResDialog(getActivity(), R.string.text_message_nickname_error);
                    return;
                }

                // Mirrors the mapping used on load: radio1 gives 0 and radio2 gives 1.
                int checkedId = sexRadioGroup.getCheckedRadioButtonId();
                Integer sex = null;
                if (checkedId == R.id.radio1) {
                    sex = Integer.valueOf(0);
                } else if (checkedId == R.id.radio2) {
                    sex = Integer.valueOf(1);
                }

                // The raw bitmap goes to the server as Base64 and later to the cache. The rounded
                // drawable is what onSucc puts into the config as the user face.
                String face = Base64Util.encodeBitmap(headBitmap);
                final Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(headBitmap, getActivity().getResources());
                updateFace(sex, face, drawable, headBitmap, nickName);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUrisPicked(final Uri[] uri) {
        // Only the first URI is used, and a null first entry is ignored.
        if (uri[0] != null) {
            // The bitmap is decoded and the view updated inside a runnable passed to
            // delayOnUIThread with no delay.
            delayOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = getBitmap(uri[0]);
                    headBitmap = bitmap;
                    Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawable(bitmap, getActivity().getResources());
                    // The picked image is set as the ImageView's content, while onViewCreated set
                    // the old face as its background, so the new image draws over it.
                    headImageView.setImageDrawable(drawable);
                }
            }, 0);
        }
    }
}

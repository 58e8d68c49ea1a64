/*
 * Opens the store page, whose URL comes from first.getStoreWebUrl(), inside
 * SettingUserWebActivity, either directly or after a confirmation dialog.
 */
package com.elvalin.youandme.bll;

import android.content.Intent;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.SettingUserWebActivity;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.util.ConfirmDialog;

public class StoreWebNavigator {

    public static String getStoreUrl() {
        return first.getStoreWebUrl();
    }

    /**
     * Passes the group_setting_enter_store title and the URL as the "title" and "webURL" extras.
     * The fragment must be attached, because its activity starts the intent.
     */
    public static void openWebPage(BaseFragment fragment, String url) {
        Intent intent = new Intent(fragment.getActivity(), SettingUserWebActivity.class);
        intent.putExtra("title", fragment.getResources().getString(R.string.group_setting_enter_store));
        intent.putExtra("webURL", url);
        fragment.getActivity().startActivity(intent);
    }

    /**
     * Always asks for confirmation first.
     */
    public static void openStoreWebPage(BaseFragment fragment) {
        openWebPageWithConfirm(fragment, true);
    }

    public static void openWebPageWithConfirm(final BaseFragment fragment, boolean showConfirmDialog) {
        // The URL is read once, before any dialog is shown, and only the confirm listener opens
        // it.
        final String url = getStoreUrl();

        if (showConfirmDialog) {
            DialogManager.getInstance().showDialogByResIds(fragment.getContext(), R.string.commit_close_dialog_confirm, R.string.cancel, R.string.store_navi_dialog_title, R.string.store_navi_dialog_content, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    openWebPage(fragment, url);
                }
            });
        } else {
            openWebPage(fragment, url);
        }
    }
}

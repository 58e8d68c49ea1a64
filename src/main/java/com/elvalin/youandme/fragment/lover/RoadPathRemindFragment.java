/*
 * Lets the user turn the road path reminder on or off. onViewCreated builds the title bar and
 * calls loadRemindSetting, which reads the server setting into the checkbox. The title's confirm
 * text calls saveRemindSetting with the checkbox state, and a successful save closes the activity.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.UpdateRoadPathSetParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.RoadPathNotifyInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;

public class RoadPathRemindFragment extends BaseFragment {

	private CheckBox remindCheckBox;
	
	private View rootView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Fetches the current setting. A null result or a reason of -1 leaves the checkbox as it is;
	 * otherwise a non-null notifyState checks it when non-zero, so 1 checks and 0 unchecks. It
	 * writes to remindCheckBox, so it must run after onViewCreated has looked that view up.
	 */
	public void loadRemindSetting(){
		new ApiClient(true).request(new BaseParams(), RoadPathNotifyInfo.class, this, true, "RoadPath/getRPNotifySetting",
				new RequestListener() {

					@Override
					public void onFailed(Throwable e, String reason, ApiClient apiClient) {
						super.onFailed(e, reason, apiClient);
					}

					@Override
					public void onSucc(BaseInfo result) {
						super.onSucc(result);
						if (result == null) {
							return;
						}
						if (result.reason == -1){
							return;
						}
						RoadPathNotifyInfo notifyInfo = (RoadPathNotifyInfo) result;
						if (notifyInfo.notifyState != null) {
							remindCheckBox.setChecked(notifyInfo.notifyState != 0);
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; all view lookup happens in onViewCreated, and this local
		// rootView is separate from the field set there.
		View rootView = resourceInflate(inflater,
				R.layout.fragment_roadpath_remind, this.getClass(), container);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		StatisticsReporter.reportEvent("enter_rp_remind");
		rootView = view;
		remindCheckBox = (CheckBox) view.findViewById(R.id.roadpathremind_checkbox);
		
		View rightBtn = view
                .findViewById(R.id.title_next_common_txt_btn);
		rightBtn.setVisibility(View.GONE);
		// title_next_btn_content is shown here and later serves as the confirm button, with its
		// text set to roadpath_recode_confirm.
		View backTxtBtn = view.findViewById(R.id.title_next_btn_content);
		backTxtBtn.setVisibility(View.VISIBLE);
		view.findViewById(R.id.title_next_common_img_btn).setVisibility(View.GONE);
        RelativeLayout backBtn = (RelativeLayout) view
                .findViewById(R.id.title_back_layout);
        
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        TextView titleText = ((TextView) view
                .findViewById(R.id.title_next_btn_content));
        titleText.setText(R.string.roadpath_recode_confirm);

        titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRemindSetting(remindCheckBox.isChecked());
			}
		});
        
        TextView titleTextContent = ((TextView) view
                .findViewById(R.id.title_content_txt));
        titleTextContent.setText(R.string.more_recode_motion_remind);

        // Called last, once remindCheckBox is assigned, because the response callback writes to
        // it.
        loadRemindSetting();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends 1 for checked and 0 for unchecked. A reason of 1 shows the saved toast and closes the
	 * activity; any other reason shows the failure toast and stays on the screen.
	 */
	public void saveRemindSetting(boolean isToRemind){
		UpdateRoadPathSetParams setParams = new UpdateRoadPathSetParams();
		setParams.notifyState = isToRemind?1:0;
		new ApiClient().request(setParams, BaseInfo.class, this, true, "RoadPath/updateRPNotifySetting",
				new RequestListener() {

					@Override
					public void onFailed(Throwable e, String reason, ApiClient apiClient) {
						super.onFailed(e, reason, apiClient);
					}

					@Override
					public void onSucc(BaseInfo result) {
						super.onSucc(result);
						if (result.reason==1) {
							ToastUtil.showLongToastRes(getActivity(), R.string.show_save_success);
							getActivity().finish();
			            } else {
			            	ToastUtil.showLongToastRes(getActivity(), R.string.show_save_failed);
			            }
					}
				});
		
		
	}

}

/*
 * Hosts the invite screen. Three share buttons call AppUtils.requestInviteInfo with a channel
 * number (1, 2 or 3). The static shareToWechat, shareToQq and shareBySms methods send a download
 * link through ShareSDK or the SMS app, and the first two write an icon to kefu.jpg in app files
 * and attach that path as the image. Entering an invite code hands it to UserInvitePresenter,
 * whose receiver is registered on resume and unregistered on destroy. The screen finishes on a
 * "finishInvite" broadcast, or when a returning result carries finish = true, which it forwards to
 * its own caller.
 */
package com.elvalin.youandme.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elvalin.youandme.bll.UserInvitePresenter;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.PeriodicSyncTask;
import com.elvalin.youandme.lib.util.ShareHelper;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.LoadingDialog;
import com.elvalin.youandme.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInviteFragment extends BaseFragment {
	private SharedPreferences preferences;
	/**
	 * Body text for all three share paths. The SMS path appends the download URL directly after
	 * it, with no separator.
	 */
	private static String shareText="亲爱的，一起来用情侣我和你记录我们的甜蜜，一个专属我们两个人的二人世界";
	/**
	 * Placed before the app name to form the QQ and WeChat share titles.
	 */
	private static String shareTitlePrefix="下载：";
	/**
	 * Copied from the hosting activity intent's "finish" extra (default false) when the view is
	 * created.
	 */
	public boolean finishRequested;
	
	/**
	 * Replaces kefu.jpg in the app's private files directory with the given bitmap, compressed as
	 * PNG. The stream is flushed and closed after a successful compress. IO errors are printed and
	 * ignored, and the callers set the image path either way.
	 */
	private static void saveShareImage(Bitmap bm,FragmentActivity activity) {  
        File file=new File(activity.getFilesDir().getAbsolutePath() + "/kefu.jpg");
        if(file.exists()){
        	file.delete();
        }
        FileOutputStream out = null;  
        try {  
            out = new FileOutputStream(file);  
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {  
                out.flush();  
                out.close();  
            }  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }   
    } 
	
	
	/**
	 * Saves the boy launcher icon as the share image, then shares to QQ with that image path, the
	 * download URL as the title link, the prefix plus the app name as the title, and shareText as
	 * the text. The listener shows a toast on completion only when showToast is true.
	 */
	public static void shareToQq(final FragmentActivity activity,final String downloadUrl,final boolean showToast) {
		// Each share entry point calls initShareSdk first, before any other ShareSDK call.
		ShareHelper.initShareSdk();
		Platform.ShareParams sp = new Platform.ShareParams();
		// The image is written before the params point at its path, so the file exists when
		// share() runs.
		saveShareImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_boy),activity);
		
		sp.setImagePath(activity.getFilesDir().getAbsolutePath() + "/kefu.jpg");
		sp.setTitleUrl(downloadUrl);
		sp.setTitle(shareTitlePrefix+activity.getString(R.string.app_name));
		sp.setText(shareText);

		Platform qq = ShareSDK.getPlatform(QQ.NAME);

		qq.setPlatformActionListener(new QqShareListener(activity,showToast));
		qq.share(sp);
	}

	/**
	 * Opens the SMS app with ACTION_SENDTO, an empty smsto: recipient and a prefilled body of
	 * shareText followed by the URL. It is started for result with request code 1000.
	 */
	public static void shareBySms(FragmentActivity activity,String downloadUrl){
		ShareHelper.initShareSdk();
		String smsBody=shareText+ downloadUrl;
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		activity.startActivityForResult(intent,1000);
	}

	/**
	 * Follows the shareToQq flow but uses the regular launcher icon and SHARE_WEBPAGE type, so the
	 * link goes in setUrl rather than setTitleUrl. Completion reaches WechatShareListener, whose
	 * task also reports a statistics event.
	 */
	public static void shareToWechat(final FragmentActivity activity, final String downloadUrl, final boolean showToast) {
		ShareHelper.initShareSdk();
		saveShareImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher),activity);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareTitlePrefix+activity.getString(R.string.app_name));
		sp.setText(shareText);

		sp.setUrl(downloadUrl);
		sp.setImagePath(activity.getFilesDir().getAbsolutePath() + "/kefu.jpg");

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

		wechat.setPlatformActionListener(new WechatShareListener(activity, showToast));
		wechat.share(sp);
	}

	/**
	 * Created in onCreateView with this fragment. Its receiver is registered in onResume and
	 * unregistered in onDestroy.
	 */
	private UserInvitePresenter invitePresenter;

	/**
	 * A result with no data does nothing. If the result carries finish = true, this screen passes
	 * the same flag to its own caller with result code 1024 and closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null){
			return ;
		}
		boolean finishNow=data.getBooleanExtra("finish", false);
		if(finishNow){
			Intent intent = new Intent();
			intent.putExtra("finish", finishNow);
			getActivity().setResult(1024, intent);
			getActivity().finish();
		}
	}
	
	/**
	 * Registered under "finishInvite" in onCreateView and removed in onDestroy. The null check
	 * covers a broadcast that arrives after the fragment has detached.
	 */
	private EventReceiver finishReceiver = new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host is cast to BaseActivity so its apnReceiver can be unregistered while this
		// screen is built.
		BaseActivity activity=(BaseActivity)getActivity();
		if(activity!=null){
			ApnInfoBuild.unregisterBroadCast(activity.apnReceiver);
		}
		this.finishRequested=getActivity().getIntent().getBooleanExtra("finish", false);


		// Sets the application-wide showToast flag to false when this screen is created.
		MyApplication.showToast=false;
		View view = resourceInflate(inflater, R.layout.user_invite_fragment, UserInviteFragment.class, container);

		preferences = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);

		invitePresenter = new UserInvitePresenter(this);

		EventBroadcaster.getInstance().registerReceiver(finishReceiver, "finishInvite");
		return view;
	}

	/**
	 * Releases both receivers this screen registered: the presenter's and finishReceiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		invitePresenter.unregisterReceiver();
		EventBroadcaster.getInstance().unregisterReceiver(finishReceiver);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter's fragment reference is reset on every resume before its receiver
		// registers, so it points at this instance.
		invitePresenter.inviteFragment = this;
		invitePresenter.registerReceiver();
	}
	
	private LoadingDialog loadingDialog;
	
	@Override
	public void onStart() {
		// Dismisses a loading dialog that is still held whenever the fragment starts again.
		super.onStart();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.invite_shareWechatButton).setOnClickListener(new OnClickListener() {//微信分享url
			@Override
			public void onClick(View view) {
				// The number passed is what tells requestInviteInfo which share button was tapped.
				AppUtils.requestInviteInfo(UserInviteFragment.this,1);
			}
		});
		view.findViewById(R.id.invite_shareQqButton).setOnClickListener(new OnClickListener() {//QQ分享
			@Override
			public void onClick(View view) {
				AppUtils.requestInviteInfo(UserInviteFragment.this,2);
			}
		});
		view.findViewById(R.id.invite_smsButton).setOnClickListener(new OnClickListener() {//短信分享
			@Override
			public void onClick(View view) {
				AppUtils.requestInviteInfo(UserInviteFragment.this,3);
			}
		});

		view.findViewById(R.id.invite_acceptButton).setOnClickListener(new OnClickListener() {//接受邀请
			@Override
			public void onClick(View v) {
				// The code field is looked up on each tap, and its raw text goes to the presenter
				// for validation.
				EditText inviteCodeEdittext = (EditText) view.findViewById(R.id.invite_inviteCodeEdittext);
				invitePresenter.validateAndInvite(inviteCodeEdittext.getText().toString());
			}
		});

		TextView title_text = (TextView) view.findViewById(R.id.title_text);
		title_text.setText(R.string.invite);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		view.findViewById(R.id.title_regedit).setVisibility(View.GONE);
		view.findViewById(R.id.rl_header_right_one).setVisibility(View.GONE);
		//标题栏
		view.findViewById(R.id.title_back_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		TextView textView= (TextView) view.findViewById(R.id.invite_receiverquestion);//接收者应该得到的说明
		textView.setText(R.string.explain_receiver_should_get);

		// The receiver explanation is chosen by later checks overwriting earlier ones: the default
		// text, then text 2 for this channel during the free period, then text 3 for a valid token
		// on the other channel. When both conditions hold, text 3 wins.
		if(AutoGuideManager.isHuaweiChannel()&& UserDefault.instance().isUserPastPeriod()== UserDefault.AppVersionState.FreePeroid){
			textView.setText(R.string.explain_receiver_should_get_2);
		}

		if(AppPrefs.isUserTokenValid()&&FragmentDeveloper.isVivoChannelV2()){
			textView.setText(R.string.explain_receiver_should_get_3);
		}

		delayShowKeyboard(view, R.id.invite_inviteCodeEdittext);//弹出输入框

		// Triggers a sync through the PeriodicSyncTask singleton each time the view is created.
		PeriodicSyncTask.getInstance().sync();

		invitePresenter.clearPresenter();
	}
}

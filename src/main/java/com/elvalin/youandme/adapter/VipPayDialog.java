/*
 * Runs a purchase dialog for membership props. It binds the dialog's views and fills the prop
 * rows, pay channels, expiry line and terms text from a GetUserAppUsagePropInfo. The pay button
 * starts a WeChat payment, an in-app Alipay order, or a JavaScript order call into the embedded
 * web view, picked by the checked channel's tag. The constructor registers on the event bus and
 * OnDismissDialog unregisters it. OnBindDialog must run before any listener or event touches the
 * view fields. Order ids kept in pendingOrderId are verified in onResumeDialog behind a verifying
 * overlay.
 */
package com.elvalin.youandme.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.LineHeightSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.AlipayOrderParams;
import com.elvalin.youandme.first.base.entity.out.AlipayVerifyInfo;
import com.elvalin.youandme.first.base.entity.out.AppUsagePropList;
import com.elvalin.youandme.first.base.entity.out.GetUserAppUsagePropInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.util.AppUsagePropManager;
import com.elvalin.youandme.util.TokenCache;
import com.elvalin.youandme.util.WxPayHelper;
import com.elvalin.youandme.util.alipay.AlipayManager;
import com.elvalin.youandme.util.alipay.OrderCallback;
import com.elvalin.youandme.util.alipay.VerifyListener;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.view.MyLayoutDialog;
import com.elvalin.youandme.view.MyWebView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPayDialog implements MyLayoutDialog.MyLayoutDialogListener {

	private BaseFragment fragment;
	private GetUserAppUsagePropInfo propInfo;
	private Dialog dialog;
	private ViewGroup propListLayout;
	private ArrayList<PropItemHolder> propItems;
	private ViewGroup propOneLayout;
	private ViewGroup propTwoLayout;
	private CheckBox propOneCheck;
	private CheckBox propTwoCheck;
	private ViewGroup expireLayout;
	private TextView expireText;
	private ViewGroup payChannelLayout;
	private ArrayList<CheckBox> payCheckBoxes;
	private ArrayList<TextView> payTexts;
	/**
	 * Holds the prop id from the chosen row's checkbox tag. bindPropItems sets it for a row marked
	 * selected, the two row listeners set it on a click, and every order builder reads it.
	 */
	private String selectedPropId;
	private ViewGroup verifyingLayout;
	/**
	 * Stays null until an order id arrives. Nothing in this class sets it back to null, so once it
	 * is set, every onResumeDialog call shows the overlay and verifies that order again.
	 */
	private String pendingOrderId;
	private ImageView iconImage;
	private TextView titleText;
	private TextView subtitleText;
	private MyWebView webView;
	private ViewGroup termLayout;
	private TextView termText;

	/**
	 * This registration pairs with the unregister in OnDismissDialog. The holder and channel lists
	 * start empty and are filled in OnBindDialog.
	 */
	public VipPayDialog(BaseFragment fragment,GetUserAppUsagePropInfo propInfo) {
		propItems = new ArrayList<VipPayDialog.PropItemHolder>();
		payCheckBoxes = new ArrayList<CheckBox>();
		payTexts = new ArrayList<TextView>();
				
		EventBusUtil.register(this);
		this.fragment = fragment;
		this.propInfo = propInfo;
	}
	
	@Override
	public void OnBindDialog(Dialog dialog) {
		this.dialog = dialog;
		
		propOneLayout = dialog.findViewById(R.id.prop_one_layout);
		propTwoLayout = dialog.findViewById(R.id.prop_two_layout);
		propOneCheck = dialog.findViewById(R.id.prop_one_check);
		propTwoCheck = dialog.findViewById(R.id.prop_two_check);
		expireText = dialog.findViewById(R.id.expireText);
		expireLayout = dialog.findViewById(R.id.expireLayout);
		
		dialog.findViewById(R.id.payButton).setOnClickListener(payButtonListener);
		
		propOneLayout.setOnClickListener(propOneListener);
		propTwoLayout.setOnClickListener(propTwoListener);
		propOneCheck.setOnClickListener(propOneListener);
		propTwoCheck.setOnClickListener(propTwoListener);
		
		payCheckFirst = dialog.findViewById(R.id.payCheckBoxFirst);
		payCheckSecond = dialog.findViewById(R.id.payCheckBoxSecond);
		
		iconImage = dialog.findViewById(R.id.crownImage);
		titleText = dialog.findViewById(R.id.buy_vip_title);
		subtitleText = dialog.findViewById(R.id.buy_vip_subtitle);
		
		termLayout = dialog.findViewById(R.id.term_layout);
		termText = dialog.findViewById(R.id.termText);
		
		// Branding follows the current friend's OS code: "a" picks the red crown and super-vip
		// strings, and "i" picks the green crown and vip strings. Any other code, a missing
		// version or OS, or no friend keeps the layout's defaults.
		UserConfig friend = DefaultConfig.getInstance().getCurrentFriend();
		if(friend != null) {
			if(friend.getFriendVer() != null && friend.getFriendOs() != null) {
				if(friend.getFriendOs().equals("a") ) {
					//安卓超级会员
					iconImage.setImageResource(R.drawable.crown_red);
					titleText.setText(R.string.super_vip_cell_name);
					subtitleText.setText(R.string.super_vip_cell_tips);
				} else if(friend.getFriendOs().contentEquals("i")) {
					//ios大会员
					iconImage.setImageResource(R.drawable.crown_green);
					titleText.setText(R.string.vip_cell_name);
					subtitleText.setText(R.string.vip_cell_tips);
				}
			}
		}

		dialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAndFinish();
			}
		});

		payChannelLayout = dialog.findViewById(R.id.payChannelLayout);
		// List order matters: checkbox i pairs with text i, and applyPropInfo fills both from the
		// i-th pay-list key.
		payCheckBoxes.add(payCheckFirst);
		payCheckBoxes.add(payCheckSecond);
		payTexts.add((TextView)dialog.findViewById(R.id.payTypeTextFirst));
		payTexts.add((TextView)dialog.findViewById(R.id.payTypeTextSecond));
		
		webView = dialog.findViewById(R.id.webviewProp);
		
		// Channel listeners are attached only when both boxes exist. payCheckListener repeats the
		// same check.
		if(payCheckFirst != null && payCheckSecond != null) {
			payCheckFirst.setOnClickListener(payCheckListener);
			payCheckSecond.setOnClickListener(payCheckListener);
			dialog.findViewById(R.id.payRadioButtonFirst).setOnClickListener(payCheckListener);
			dialog.findViewById(R.id.payRadioButtonSecond).setOnClickListener(payCheckListener);
		}
		
		propListLayout = dialog.findViewById(R.id.propListLayout);
		propItems.add(new PropItemHolder((TextView)dialog.findViewById(R.id.nameText1), (TextView)dialog.findViewById(R.id.priceText1),propOneLayout,propOneCheck));
		propItems.add(new PropItemHolder((TextView)dialog.findViewById(R.id.nameText2), (TextView)dialog.findViewById(R.id.priceText2),propTwoLayout,propTwoCheck));
		
		verifyingLayout = dialog.findViewById(R.id.verifyingLayout);
		
		((MyWebView) dialog.findViewById(R.id.webviewProp)).requestWebUrl(first.getPropWebUrl(), fragment.getActivity());
		
		// Runs last because it writes into the holders, channel lists and layouts gathered above.
		applyPropInfo(propInfo);
	}

	/**
	 * On failure it shows a toast, hides the overlay and closes. On success with a non-null day
	 * count it always closes, hiding the overlay first only when the count parses above zero. A
	 * null info or a null day count returns early and leaves the overlay showing.
	 */
	private void verifyOrder(String orderId) {
		alipayManager.verifyAfterDelay(orderId,fragment.getActivity(), new VerifyListener() {
			@Override
			public void onVerifyFailed(AlipayManager alipayManager) { 
				ToastUtil.showLongToastRes(fragment.getContext(), R.string.vip_buy_failed);
				//如果验证失败则显示直接关闭了事
				verifyingLayout.setVisibility(View.GONE);
				dismissAndFinish();
			}
			@Override
			public void onVerifySucceeded(AlipayManager alipayManager,AlipayVerifyInfo verifyInfo) {
				if(verifyInfo == null) {
					return;
				}
				if(verifyInfo.getVipDays() == null) {
					return;
				}
				if(Integer.valueOf(verifyInfo.getVipDays()) > 0) {
					verifyingLayout.setVisibility(View.GONE);
				}
				dismissAndFinish();
			}
		});
	}
	
	private View.OnClickListener payButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// An empty string from getSelectedChannel, or any unknown tag, matches no branch, so
			// the click does nothing. The tags are the pay-list keys set in applyPropInfo.
			String payChannel = getSelectedChannel();
			if(payChannel.contentEquals("wxpayApp")) {
				startWxPay();
			} else if(payChannel.contentEquals("alipayH5")) {
				//实际上是H5支付(调用js的onOrderPay接口)
				startH5PayCountdown(view);
			} else if(payChannel.contentEquals("alipayApp")) {
				startAlipayApp();
			}
		}
	};
	
	private View.OnClickListener propOneListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The checkbox tag holds the prop id that bindPropItems set, so a click before binding
			// yields null.
			selectedPropId = (String)propOneCheck.getTag();

			// Only the clicked row gets the border and a checked box, which keeps the two rows
			// exclusive. propTwoListener mirrors this.
			Drawable bgDrawable = view.getContext().getDrawable(R.drawable.layout_boder_simple);
			propOneLayout.setBackground(bgDrawable);
			propTwoLayout.setBackground(null);
			propOneCheck.setChecked(true);
			propTwoCheck.setChecked(false);
		}
	};
	private View.OnClickListener propTwoListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedPropId = (String)propTwoCheck.getTag();

			Drawable bgDrawable = view.getContext().getDrawable(R.drawable.layout_boder_simple);
			propOneLayout.setBackground(null);
			propTwoLayout.setBackground(bgDrawable);
			propOneCheck.setChecked(false);
			propTwoCheck.setChecked(true);
		}
	};

	/**
	 * Returns the tag of the first checked box in list order, or an empty string when no box is
	 * checked.
	 */
	private String getSelectedChannel() {
		for(int i = 0; i < payCheckBoxes.size(); i++) {
			boolean selected = payCheckBoxes.get(i).isChecked();
			if(selected == true) {
				return (String)payCheckBoxes.get(i).getTag();
			}
		}
		return "";
	}

	/**
	 * Entry i is bound to holder i. Entries whose selected field equals 1 get the border and
	 * become selectedPropId, so if several are marked the last one wins. An empty list leaves the
	 * list layout as it was.
	 */
	private void bindPropItems(ArrayList<AppUsagePropList> propList) {
		if(propList.size() > 0) {
			for(int bindIndex = 0; bindIndex < propList.size(); bindIndex++) {
				PropItemHolder itemHolder = propItems.get(bindIndex);
				AppUsagePropList prop = propList.get(bindIndex);
				
				itemHolder.nameText.setText(prop.name);
				itemHolder.priceText.setText(prop.price);
				
				itemHolder.check.setChecked(prop.selected == 1);
				itemHolder.check.setTag(prop.propid);
				if(prop.selected == 1) {
					itemHolder.itemLayout.setBackground(fragment.getContext().getDrawable(R.drawable.layout_boder_simple));
					selectedPropId = prop.propid;
				} else {
					itemHolder.itemLayout.setBackground(null);
				}
				
				propListLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Embeds the payload between single quotes in a call to the page's onOrderPay function. The
	 * returned value is ignored.
	 */
	private void callOnOrderPay(String payInfo) {
		final String callJS = String.format("javascript:onOrderPay('%s')", payInfo);
		webView.evaluateJavascript(callJS, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String aBoolean) {
			}
		});
	}
	
	/**
	 * Builds the same order parameters as startWxPay but with pay-from 1. It flattens them to JSON
	 * and hands them to the page, which carries out the payment.
	 */
	private void sendH5Pay() {
		AlipayOrderParams orderParam = AlipayManager.buildOrderParams(selectedPropId);
		orderParam.setPayFrom(1);
		callOnOrderPay(JsonHelper.toJsonFlat(orderParam).toString());
	}

	AlipayManager alipayManager = new AlipayManager();
	/**
	 * Requests an order for the selected prop with the argument 2. A failed request is only
	 * logged, and only when AppUtils.isEnabled() is true. After a successful order it verifies
	 * with a delay and closes only when the day count parses above zero. A failed verify or a null
	 * result leaves the dialog open.
	 */
	private void startAlipayApp() {
		alipayManager.requestOrder(fragment.getActivity(), selectedPropId, 2, new OrderCallback() {
			@Override
			public void onOrderFailed(AlipayManager alipayManager, Exception err) {
				if(AppUtils.isEnabled()) {
					LogUtil.debug("alipay_onOrderFailed:" + err.getMessage());
				}
			}

			@Override
			public void onOrderSucced(AlipayManager alipayManager, String orderId) {
				alipayManager.verifyAfterDelay(orderId,fragment.getActivity(), new VerifyListener() {
					@Override
					public void onVerifyFailed(AlipayManager alipayManager) { }
					@Override
					public void onVerifySucceeded(AlipayManager alipayManager,AlipayVerifyInfo verifyInfo) {
						if(verifyInfo == null) {
							return;
						}
						if(verifyInfo.getVipDays() == null) {
							return;
						}
						if(Integer.valueOf(verifyInfo.getVipDays()) > 0) {
							dismissAndFinish();
						}
					}
				});
			}
		});
	}

	WxPayHelper wxPayHelper = new WxPayHelper();
	/**
	 * Uses pay-from 2. A non-null order id from the callback becomes pendingOrderId and is
	 * verified when the dialog resumes.
	 */
	private void startWxPay() {
		AlipayOrderParams orderParams = AlipayManager.buildOrderParams(selectedPropId);
		orderParams.setPayFrom(2);
		wxPayHelper.pay(fragment.getActivity() , orderParams, new WxPayHelper.OnOrderPayListener() {
			@Override
			public void onOrderPaySucced(String orderId) {
				if(orderId != null) {
					pendingOrderId = orderId;
				}
			}
		});
	}

	/**
	 * Runs on the main thread in posting order. Type 53 stores the "extra" entry of the message
	 * data as the pending order id, and a null entry is ignored. Type 66 hides the verifying
	 * overlay once the dialog has been bound. Other types do nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void eventBusForAsyncTask(EventMessage msg) {
		int action = msg.getType();
		switch (action) {
			case 53 : {
				Object orderId = msg.getData().get("extra");
				if(orderId == null) { return; }
				pendingOrderId = (String)orderId;
				return;
			}
			case 66: {
				if(verifyingLayout != null) {
					verifyingLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Dismisses first, then finishes the host activity. OnDismissDialog also calls finish on that
	 * activity.
	 */
	private void dismissAndFinish() {
		dialog.dismiss();
		fragment.getActivity().finish();
	}

	/**
	 * Unregistering stops event delivery to this object. The activity is also finished here, so
	 * any close that reaches this callback ends the activity.
	 */
	@Override
	public void OnDismissDialog(Dialog dialog) {
		EventBusUtil.unregister(this);
		fragment.getActivity().finish();
	}

	@Override
	public void OnVisibleDialog(Dialog dialog) { }

	/**
	 * Returns early until an order id is known. After that it shows the overlay and starts
	 * verification each time it runs.
	 */
	@Override
	public void onResumeDialog(Dialog dialog) {
		if(pendingOrderId == null) {
			return;
		}
		verifyingLayout.setVisibility(View.VISIBLE);
		verifyOrder(pendingOrderId);
	}

	private View.OnClickListener payCheckListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(payCheckFirst == null || payCheckSecond == null) { return; }
			// The checkbox and its row button both select the same channel, and the other box is
			// unchecked, so at most one channel is checked.
			if(view.getId() == R.id.payCheckBoxFirst || view.getId() == R.id.payRadioButtonFirst) {
				payCheckFirst.setChecked(true);
				payCheckSecond.setChecked(false);
			} else if(view.getId() == R.id.payCheckBoxSecond || view.getId() == R.id.payRadioButtonSecond) {
				payCheckFirst.setChecked(false);
				payCheckSecond.setChecked(true);
			}
		}
	};
	private CheckBox payCheckFirst;
	private CheckBox payCheckSecond;

	/**
	 * Disables the pressed button, starts a countdown and sends the H5 order at once. Trace: the
	 * text first reads 9s. Each tick, a second apart, shows the current count and then decrements,
	 * so the text runs 9s, 8s, down to 0s and the count ends at -1. The next tick restores the
	 * saved label and re-enables the button, about eleven seconds after the click.
	 */
	private void startH5PayCountdown(View view) {
		Button button = (Button) view;
		button.getBackground().mutate();
		final CharSequence buttonText = button.getText();
		button.setEnabled(false);

		// A one-element array lets the anonymous Runnable change the count it captures.
		final int[] countDown = {9};
		final Runnable setButtonTextRunnable = new Runnable() {
			@Override
			public void run() {
				if (countDown[0] < 0) {
					button.setText(buttonText);
					button.setEnabled(true);
				}

				if (countDown[0] >= 0) {
					CharSequence charSequence = "支付处理中，请稍等(" + countDown[0] + "s)";
					button.setText(charSequence);
					countDown[0]--;

					// Reposts while the count is at least -1, which lets one more tick run at -1
					// to restore the button and then stop.
					if (countDown[0] >= -1) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(this, 1000);
					}
				}
			}
		};

		CharSequence count = "支付处理中，请稍等(" + countDown[0] + "s)";
		button.setText(count);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(setButtonTextRunnable, 1000);
		sendH5Pay();
	}

	/**
	 * Groups one prop row's views so bindPropItems can fill row i by index.
	 */
	public class PropItemHolder {
		public TextView nameText;
		public TextView priceText;
		public ViewGroup itemLayout;
		public CheckBox check;
		
		public PropItemHolder(TextView nameText, TextView priceText, ViewGroup itemLayout, CheckBox check) {
			this.nameText = nameText;
			this.priceText = priceText;
			this.itemLayout = itemLayout;
			this.check = check;
		}
	}
	
	/**
	 * Builds the dialog body in four steps: prop rows, expiry line, pay channels and terms. The
	 * two JSON blocks are parsed in separate try blocks, so a bad channel block does not stop the
	 * terms from being set.
	 */
	private void applyPropInfo(GetUserAppUsagePropInfo appUsageProp) {
		//反序列化其中的list字段
		ArrayList<AppUsagePropList> propList = appUsageProp.getListFromJSON(appUsageProp.list);
		bindPropItems(propList);

		// A normal state shows the expire value and an expire state shows the tips text. Any other
		// state leaves the expire layout as the dialog defines it.
		TokenCache.ValidState state = AppUsagePropManager.getInstance().getOrCreateCache("prop_appusage").stateOf(appUsageProp.expire, appUsageProp.days);
		if(state == TokenCache.ValidState.normal) {
			expireLayout.setVisibility(View.VISIBLE);
			expireText.setText(appUsageProp.expire);
		} else if (state == TokenCache.ValidState.expire) {
			expireLayout.setVisibility(View.VISIBLE);
			expireText.setText(appUsageProp.tips);
		}
		
		try {
			if (appUsageProp.payChannel != null) {
				// payChannel is an object whose "payList" is itself a JSON string mapping channel
				// keys to labels, plus a "selected" index. Example: payList
				// {"wxpayApp":"WeChat","alipayApp":"Alipay"}, with keys listed in that order and
				// selected 1, shows the channel row and checks the second box, tagged alipayApp.
				// With a single key the row is hidden, but the first box is still tagged.
				JSONObject obj = new JSONObject(appUsageProp.payChannel);
				String payListText = obj.getString("payList");
				int selected = obj.getInt("selected");
				JSONObject payList = new JSONObject(payListText);
				JSONArray keys = payList.names();
				if (keys.length() >= 2) {
					payChannelLayout.setVisibility(View.VISIBLE);
				} else {
					payChannelLayout.setVisibility(View.GONE);
				}
				// Stops at whichever is shorter, the key list or the two checkboxes, so extra keys
				// are ignored.
				for (int i = 0; i < keys.length() && i < payCheckBoxes.size(); i++) {
					String key = keys.get(i).toString();
					String mapping = payList.getString(key);
					payTexts.get(i).setText(mapping);
					payCheckBoxes.get(i).setTag(key);
					if (selected == i) {
						payCheckBoxes.get(i).setChecked(true);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// A missing key makes getString throw, and the catch below then skips both branches,
			// so the term layout stays as it was. When vipTermInfo is null the layout is hidden.
			if(appUsageProp.vipTermInfo != null) {
				JSONObject obj = new JSONObject(appUsageProp.vipTermInfo);
				String fullText = obj.getString("termFullText");
				String startContent = obj.getString("termTitle");
				String highLightText = obj.getString("termDesc");
				String clickLink = obj.getString("termLink");
				if(fullText == null || startContent == null || highLightText == null || clickLink == null) {
					termLayout.setVisibility(View.GONE);
				} else {
					setTermText(fullText,startContent,highLightText,clickLink);
				}
			} else {
				termLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("succed appusage prop");
	}

	/**
	 * Every offset comes from indexOf on fullText, so the title and the highlight must occur
	 * inside it. Example: with fullText "Terms: see the agreement" and title "Terms:", the title
	 * covers 0 to 6 and is centered at 11sp, and the rest is sized from 7 up to the length minus
	 * one. The highlight gets a fixed color without underline and opens clickLink when tapped.
	 */
	private void setTermText(String fullText, String startContent,String highLightText,final String clickLink) {
        SpannableStringBuilder style=new SpannableStringBuilder(fullText);

        final Context context = MyApplication.instance().getApplicationContext();
		float startSize = spToPx(11,context);
        float fontSize = spToPx(11,context);
		style.setSpan(new AbsoluteSizeSpan(Math.round(startSize)), fullText.indexOf(startContent)	,
				fullText.indexOf(startContent)+startContent.length()	,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(Math.round(fontSize)), fullText.indexOf(startContent)+startContent.length()+1,fullText.length()-1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)	,fullText.indexOf(startContent)	,
				fullText.indexOf(startContent)+startContent.length()	,Spannable.SPAN_INCLUSIVE_INCLUSIVE) ;

		// Adds 6 pixels above and below every line by widening the font metrics' ascent and
		// descent.
		style.setSpan(new LineHeightSpan() {

			@Override
			public void chooseHeight(CharSequence charSequence, int i, int i1, int height, int i3, Paint.FontMetricsInt fontMetricsInt) {
				if (fontMetricsInt != null) {
					fontMetricsInt.ascent -= 6;
					fontMetricsInt.descent += 6;
				}
			}
		},0,fullText.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0097c1"));
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
				SettingMainFragment.openWebPage(fragment, clickLink);
            }
        },fullText.indexOf(highLightText),
        fullText.indexOf(highLightText)+highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        termText.setMovementMethod(LinkMovementMethod.getInstance());
        termText.setText(style);

	}

	/**
	 * Converts with the system display metrics, not the passed context, and truncates the result.
	 * For example, 11sp at a scale of 2.75 gives 30.25, which returns 30.
	 */
	public static int spToPx(float sp, Context context) {
		context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
		return (int) px;
	}

}

/*
 * Shows a popup child fragment with take-photo, pick-photo and cancel buttons and passes the
 * chosen image back to the hosting activity. StartPickerPhotoFragment puts it into a parent
 * fragment's child container with animations and back-stack entries; the buttons start the camera
 * or a content picker, and onActivityResult copies the returned data and extras into the
 * activity's own launch intent, sets result code 1 and finishes the activity. The static
 * getPickerPhoto turns such a result into a Drawable on the receiving side, and cancel or a touch
 * outside the popup pops the back stack.
 */
package com.elvalin.youandme.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvalin.youandme.R;
import com.elvalin.youandme.lib.util.LogUtil;

public class PickerPhotoFragment extends BaseChildFragment implements View.OnClickListener, View.OnTouchListener {
	private LinearLayout layout;
	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;
	private Intent intent;

	/**
	 * 显示选择图片的弹出界面
	 */
	public static void StartPickerPhotoFragment(BaseFragment fragment, int containerViewId) {
		// Runs on the parent's child fragment manager, so the popup lives inside the parent
		// fragment; the custom animations are set before show and replace so that they apply to
		// those operations.
		FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
		Fragment fragmentPP = PickerPhotoFragment.instantiate(fragment.getActivity(), PickerPhotoFragment.class.getName());
		ft.addToBackStack(fragment.getClass().getName());
		ft.setCustomAnimations(R.anim.in_from_right_leftout_, R.anim.out_anchor, R.anim.in_from_right_leftout_, R.anim.out_anchor);
		ft.show(fragmentPP);
		ft.replace(containerViewId, fragmentPP);
		ft.addToBackStack(fragmentPP.getClass().getName());
		ft.commit();
	}

	/**
	 * Accepts only result code 1, the code onActivityResult sets, and does not look at
	 * requestCode. A Uri whose scheme is not hkx4youandme, compared ignoring case, is decoded
	 * through MediaStore; with no Uri or with that scheme, the Bitmap in the "data" extra is used
	 * instead. Returns null when nothing decodes, and a Uri that fails to decode does not fall
	 * back to the extras.
	 */
	public static Drawable getPickerPhoto(BaseFragment fragment, int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null) {
			Uri uri = data.getData();
			String host = uri != null ? uri.getScheme() : null;
			if (uri != null && !"hkx4youandme".equalsIgnoreCase(host)) {
				try {
					Bitmap photo_thumb = MediaStore.Images.Media.getBitmap(fragment.getActivity().getContentResolver(), uri);
					if (photo_thumb != null) {
						return new BitmapDrawable(photo_thumb);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					if (bitmap != null) {
						return new BitmapDrawable(bitmap);
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 both end here and are handled alike; intent was taken in
		// onViewCreated, so the returned extras and Uri are merged into the activity's launch
		// intent before it is returned with code 1.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (data.getExtras() != null) {
			this.intent.putExtras(data.getExtras());
		}
		if (data.getData() != null) {
			this.intent.setData(data.getData());
		}
		getActivity().setResult(1, this.intent);
		getActivity().finish();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_take_photo) {
			try {
				// Request code 1 is used for the camera and 2 for the content picker; any
				// exception while starting the camera shows a toast, while the picker branch
				// catches only ActivityNotFoundException.
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity().getApplicationContext(), "无法打开相机！", Toast.LENGTH_SHORT).show();
			}
		} else if (view.getId() == R.id.btn_pick_photo) {
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 2);
			} catch (ActivityNotFoundException anf) {
				Toast.makeText(getActivity().getApplicationContext(), "未找到可选择图片的应用！", Toast.LENGTH_SHORT).show();
			}
		} else if (view.getId() == R.id.btn_cancel) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on this fragment manager,
			// which closes the popup.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int identify = 0;
		Resources resources = getActivity().getBaseContext().getResources();
		// In debug builds the layout id is looked up by name at run time and is 0 if no such
		// resource exists in the package; release builds use the compiled R constant.
		if (debug) {
			identify = resources.getIdentifier(getActivity().getBaseContext().getPackageName() + ":layout" + "/" + "fragment_picker_photo", null, null);
			LogUtil.e("youandme", "identify-debug:" + identify);
		} else {
			identify = R.layout.fragment_picker_photo;
			LogUtil.e("youandme", "identify-release:" + R.layout.fragment_picker_photo);
		}
		return resourceInflate(inflater, identify, PickerPhotoFragment.class, container);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Any touch that reaches the root view closes the popup, and returning false leaves the
		// event unconsumed; touches on pop_layout are taken by its own click listener and do not
		// arrive here.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SupportBackKey = true;
		// The activity's own intent is kept, so onActivityResult writes results into it rather
		// than into a new Intent.
		this.intent = getActivity().getIntent();
		this.btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		this.btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		this.btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		this.layout = (LinearLayout) view.findViewById(R.id.pop_layout);

		this.layout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getActivity().getApplicationContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});
		this.btn_cancel.setOnClickListener(this);
		this.btn_pick_photo.setOnClickListener(this);
		this.btn_take_photo.setOnClickListener(this);
		view.setOnTouchListener(this);
	}
}

/*
 * Shows remote photos full screen in a swipeable pager and lets the user download or delete the
 * current one. onCreate requests temporary storage credentials. Either outcome of that request
 * builds an ImageTransfer and posts message 999, and only then does initData read the "files",
 * "times", "ids" and "position" extras and bind the pager. files, times and ids are parallel lists
 * indexed by pager position. A confirmed delete calls the server first; on success it removes the
 * entry from every list, the local database and remote storage. Leaving returns result 100 with
 * the deleted keys as "deleteList".
 */
package com.elvalin.youandme.fragment.lover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.elvalin.youandme.R;
import com.elvalin.youandme.io.ImageTransfer;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.DeletePhotoParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.StsInfo;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.PhotoListDao;
import com.ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.TouchView.FileTouchImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ThumbPreviewActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, FilePagerAdapter.b_2, FilePagerAdapter.c_2 {

	private RelativeLayout topBar;
	private RelativeLayout bottomBar;
	private Button deleteButton;
	private TextView indexText;
	private Button downloadButton;
	private GalleryViewPager pager;
	/**
	 * Storage keys, one per page, kept index-aligned with times and ids.
	 */
	private List<String> files;
	private FilePagerAdapter pagerAdapter;
	private ImageTransfer ossHelper;
	public View statusBar;
	private TextView timeText;
	private List<String> times;
	/**
	 * Keys removed during this visit, returned to the caller as "deleteList".
	 */
	private ArrayList<String> deletedList;
	private List<String> ids;

	/**
	 * Moves the key to deletedList and drops its time; ids is shrunk by the caller. The adapter is
	 * rebuilt, not notified, and the index is clamped: deleting index 2 of 3 leaves 2 items,
	 * selects 1 and shows "2/2". Removing the last photo ends the activity with result 100.
	 */
	private void delete(int position){
		deletedList.add(files.remove(position));
		times.remove(position);
		if(files.size() == 0){
			Intent intent = new Intent();
			intent.putStringArrayListExtra("deleteList", deletedList);
			setResult(100,intent);
			finish();
		}else{
			pagerAdapter = new FilePagerAdapter(this, ossHelper, files, this);
			pager.setAdapter(pagerAdapter);
			if(position>=files.size()){
				pager.setCurrentItem(position -1);
			}else{
				pager.setCurrentItem(position);
			}
			indexText.setText(pager.getCurrentItem()+1 + "/" + files.size());
			timeText.setText(times.get(pager.getCurrentItem()));
		}

	}

	private void initData() {
		files = getIntent().getStringArrayListExtra("files");
		times = getIntent().getStringArrayListExtra("times");
		ids = getIntent().getStringArrayListExtra("ids");
        deletedList = new ArrayList<String>();
		// The position extra is a decimal string; a non-numeric value throws
		// NumberFormatException.
		int index = Integer.valueOf(getIntent().getStringExtra("position"));
		System.out.println(ossHelper+"----------------zhangsan");
		pagerAdapter = new FilePagerAdapter(this, ossHelper, files, this);
		pagerAdapter.b(this);
		pager.setAdapter(pagerAdapter);
		// Stores the current keys as a set under "keys" in the "photo_key" preferences, collapsing
		// duplicates; commit writes synchronously.
		saveKeys(files);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(this);
		// The label is 1-based: index 0 of 5 items shows "1/5".
		indexText.setText(index+1 + "/" + files.size());
		timeText.setText(times.get(index));
	}

	private void initToolbar(){
		findViewById(R.id.tv_left).setVisibility(View.GONE);
		findViewById(R.id.rl_bar_right).setVisibility(View.GONE);
		findViewById(R.id.rl_bar_middle).setVisibility(View.GONE);
		findViewById(R.id.rl_bar).setOnClickListener(this);
	}

	private void loadSts(int pageNum) {
		// On failure a helper is still built, so the pager is initialised anyway. On success only
		// reason 1 builds one; any other reason sends no 999, so initData never runs.
		new ApiClient(true).request(new BaseParams(), StsInfo.class, null, false, "Setting/sts", new RequestListener() {
			@Override
			public void onFailed(Throwable e, String msg, ApiClient client) {
				super.onFailed(e, msg, client);
				ossHelper = createOssHelper("a","a","a","a","a","a",handler);
				handler.sendEmptyMessage(999);
			}

			@Override
			public void onSucc(BaseInfo entity) {
				super.onSucc(entity);
				if (entity.reason.intValue() == 1) {
					StsInfo stsInfo = (StsInfo) entity;
					Log.e("youandme","sts信息bk:"+stsInfo.getBk()+",bs:"+stsInfo.getBs()+",ts:"+stsInfo.getTs());
					String bs = "https://"+stsInfo.getBs();
					String bk = stsInfo.getBk();
					String ak = stsInfo.getAk();
					String sk = stsInfo.getSk();
					String st = stsInfo.getSt();
					String ts = stsInfo.getTs();
					ossHelper = createOssHelper(bs,bk,ak,sk,st,ts,handler);
					handler.sendEmptyMessage(999);
				}
			}
		});
	}

	private void initStatusBar() {
		statusBar = findViewById(R.id.status_bar);
		// From KITKAT onward the bars are translucent and the spacer view takes the status bar
		// height; older systems hide the spacer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// 动态初始化statusbar高度
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
			layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
			statusBar.setLayoutParams(layoutParams);
		} else { // 系统版本过低(version < 4.4) 不支持沉浸式状态栏
			statusBar.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		topBar = ((RelativeLayout) findViewById(R.id.top_bar));
		bottomBar = ((RelativeLayout) findViewById(R.id.bottom_bar));
		deleteButton = ((Button) findViewById(R.id.delete));
		downloadButton = (Button) findViewById(R.id.download);
		deleteButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		indexText = (TextView) findViewById(R.id.tv_title);
		pager = (GalleryViewPager) findViewById(R.id.pager);
		timeText = (TextView) findViewById(R.id.time);
        // Both buttons stay hidden until the current page reports it has finished, through onEnd
        // or onPageSelected.
        deleteButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
	}

	/**
	 * Handed to ImageTransfer as its handler: 147/148 report download results and 149/150 delete
	 * results. 999 is sent by loadSts once a helper exists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 147:
					LogUtil.log("阿里云OSS下载图片yes");
					ToastUtil.showToastText(getApplicationContext(), "下载成功");
					break;
				case 148:
					LogUtil.log("阿里云OSS下载图片fail");
					ToastUtil.showToastText(getApplicationContext(), "下载失败");
					break;
				case 149:
					Log.d("youandme","阿里云oss删除yes");
					break;
				case 150:
					Log.d("youandme","阿里云OSS删除图片fail");
					ToastUtil.showToastText(getApplicationContext(), "删除失败");
					break;
				case 999:
					reloadData();
					break;
			}
		}
	};

	private void reloadData() {
		initData();
	}

	private void showBars() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears the fullscreen bit and the no-limits layout flag so the system bars show again;
		// hideBars sets both.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void saveKeys(List<String> fs){
		SharedPreferences photo_key = getSharedPreferences("photo_key",Context.MODE_PRIVATE);
		HashSet<String> keys = new HashSet<String>(fs);
		photo_key.edit().putStringSet("keys", keys).commit();
	}

	private void hideBars() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public ImageTransfer createOssHelper( String endpoint, String bucketName, String accessToken, String secretToken, String tempToken, String expiredTime, Handler uploadHandler) {
		// Client setup: credentials from the access key, secret and token, 15-second connect and
		// socket timeouts, up to 10 concurrent requests and 2 retries.
		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider( accessToken, secretToken, tempToken);
		ClientConfiguration config = new ClientConfiguration();
		config.setConnectionTimeout(15 * 1000);
		config.setSocketTimeout(15 * 1000);
		config.setMaxConcurrentRequest(10);
		config.setMaxErrorRetry(2);
		OSSClient client = new OSSClient(this, endpoint, credentialProvider, config);
		return new ImageTransfer( client, bucketName, uploadHandler,this);
	}


	/**
	 * 请求回调
	 *
	 */
	class DeleteCallback extends RequestListener {

		/**
		 * Set by deleteItem at confirm time, so the callback acts on the photo the user confirmed.
		 */
		String photoId;

		@Override
		public void onFailed(Throwable e, String msg, ApiClient client) {
			super.onFailed(e, msg, client);


			Log.d("youandme", "接口删除图片失败");
			ToastUtil.showToastText(ThumbPreviewActivity.this, "删除失败");
		}

		@Override
		public void onSucc(BaseInfo entity) {
			super.onSucc(entity);
			// Only reason 1 counts as success; other reasons just log and change nothing.
			if (entity.reason == 1 ) {
				Log.d("youandme", "接口删除图片成功");
                // Uses the index of the photo that was confirmed, wherever the pager is now.
                final int position = ids.indexOf(photoId);
                // ids shrinks here while files and times shrink in delete, so reading files at the
                // same position below still finds the matching key.
                ids.remove(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The database row is removed on its own thread, without waiting for it
                        // before updating the pager.
                        PhotoListDao.getInstance().deleteById(photoId);
                    }
                }).start();
				String key = files.get(position);

				// Remote removal by key starts before the page disappears locally; its result
				// arrives as handler message 149 or 150.
				ossHelper.deleteObject(key);
				delete(position);
			}else {
				Log.d("youandme", "reason不为1");
			}
		}

	}

	private void deleteItem() {
        DialogManager.getInstance().showDialogByText(
                ThumbPreviewActivity.this,
                "确定", "取消", "确定删除这张照片？",
                new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog confirmDialog) {
                DeletePhotoParams params = new DeletePhotoParams();
                // The id is read when the user confirms, from the page shown at that moment.
                final String photoId = ids.get(pager.getCurrentItem());
                params.setPhotoId(photoId);
                DeleteCallback callback = new DeleteCallback();
                callback.photoId = photoId;
                new ApiClient(true).request(
                        params, BaseInfo.class, null,
                        false, "Photo/removePhoto",
                        callback);
            }
        });
	}

	private void downloadFile() {
		// Uses the key of the page currently shown.
		String key = files.get(pager.getCurrentItem());
		Log.d("youandme", "下载地址" + key);

		ossHelper.downloadImage(key, true);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_bar:

				// Leaving through the top bar returns the same result 100 and "deleteList" as
				// deleting the last photo.
				Intent intent = new Intent();
				intent.putStringArrayListExtra("deleteList", deletedList);
				setResult(100,intent);
				finish();
				break;

			case R.id.download:
				downloadFile();
				break;
			case R.id.delete:
				deleteItem();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The credential request starts before the layout is set. Its 999 message is handled on
		// the main looper, so initData cannot run until onCreate has returned with the views in
		// place.
		loadSts(1);
		setContentView(R.layout.activity_thumb_preview);
		initStatusBar();
		initViews();
		initToolbar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(final int position) {
		// The buttons follow the page view tagged with this position: they show only when its
		// field c is GONE. Any exception, such as no view found yet, is swallowed and leaves the
		// buttons unchanged.
		indexText.setText(position + 1 + "/" + files.size());
		timeText.setText(times.get(position));
        try {
            FileTouchImageView view = (FileTouchImageView) pager.findViewWithTag(position);
            if (view.c.getVisibility() == View.GONE) {
                deleteButton.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
            }else {
                deleteButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus) ;
		if ( ! hasFocus)
		{
			return ;
		}
		// Reapplies full-screen mode each time the window regains focus, since dialogs and other
		// windows can take focus away.
		BaseActivity.adjustFullScreenMode(this);
	}

	@Override
	public void onClick() {
		// A tap toggles the top bar, bottom bar, status spacer and system bars together, using the
		// top bar's visibility as the state.
		if (topBar.getVisibility() == View.GONE) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.VISIBLE);
			showBars();
		} else {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			statusBar.setVisibility(View.GONE);
			hideBars();
		}
	}

	@Override
	public void onEnd(int position) {
		// A neighbouring page that finishes loading does not show the buttons; only the page
		// currently shown does.
		if (position == pager.getCurrentItem()) {
			deleteButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
		}
	}
}

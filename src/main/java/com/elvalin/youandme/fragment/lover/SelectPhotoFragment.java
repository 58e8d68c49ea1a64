/*
 * Lets the user pick photos from the device. A background thread reads every image path from
 * MediaStore, newest first. It also groups the paths by parent directory and counts the
 * .jpg/.png/.jpeg files in each one. Handler message 11 then brings the work back to the main
 * thread, which asks the media scanner to index files MediaStore does not list and fills the grid
 * with all paths. Choices live in the static SelectableImageAdapter.selectedPaths, which the
 * preview screen shares. Confirming returns that list as "selectlists" with result -1. The folder
 * picker (request 3) switches the grid to one directory through message 22.
 */
package com.elvalin.youandme.fragment.lover;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.SelectableImageAdapter;
import com.elvalin.youandme.first.base.entity.out.ImageFloder;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SelectPhotoFragment extends BaseFragment{


	private GridView gridView;
	private SelectableImageAdapter adapter ;
	/**
	 * Directories with at least one matching image file, filled on the worker thread and sent to
	 * the folder list screen.
	 */
	private ArrayList<ImageFloder> folders = new ArrayList<>() ;
	/**
	 * Directories already seen, so each directory is counted and listed only once however many
	 * images it holds.
	 */
	private HashSet<String> folderDirs = new HashSet<>() ;
	/**
	 * Every MediaStore image path, newest first; it is the grid's first data set and is subtracted
	 * from the disk listing in scanMedia.
	 */
	private ArrayList<String> imagePaths = new ArrayList<>() ;
	private ProgressDialog progressDialog ;
	/**
	 * Highest per-directory image count seen so far; together with largestDir it picks the
	 * directory whose entries are counted in the label.
	 */
	private int maxCount ;
	/**
	 * Sum of matching files across distinct directories, not across MediaStore rows.
	 */
	int totalCount = 0;
	private TextView cancelText ;
	private RelativeLayout folderLayout ;
	private Button confirmButton ;
	private TextView titleText ;
	private File largestDir = new File("") ;
	private ImageFloder currentFolder ;
	private String photoDirPath ;
	private File photoDir ;
	private ArrayList<String> allPaths ;
	private List<String> folderFileNames = new ArrayList<>() ;
	private List<String> photoNames ;
	private TextView countText;

    private View rootView;
    private Button previewButton;

    public SelectPhotoFragment(){
	}

	private void initListeners(){

		// Cancel ends the host activity with result code 1, which is neither RESULT_OK (-1) nor
		// RESULT_CANCELED (0).
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                getActivity().setResult(1);
				getActivity().finish();
			}
		});

		folderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen folder comes back in onActivityResult under request 3 as the "bean"
				// extra.
				Intent intent = MyApplication.getIntent(first.id.photo_list);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", folders);
				intent.putExtra("data1", folders);
                startActivityForResult(intent,3);
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reuses the host activity's own intent as the result, adding the shared
				// selection; -1 is RESULT_OK.
				Intent intent = getActivity().getIntent();
		         intent.putStringArrayListExtra("selectlists",SelectableImageAdapter.selectedPaths);
		         getActivity().setResult(-1,intent);
		         getActivity().finish();
			}
		});

		previewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Preview opens only with a selection, starting at position "0" (a string), under
				// request 1001 whose OK result closes the picker.
				if (SelectableImageAdapter.selectedPaths.size() == 0) {
					ToastUtil.showToastRes(getActivity(), R.string.edit_no_selected);
				} else {
					Intent intent = new Intent(getActivity(), LoverPreviewActivity.class);
					intent.putExtra("position", "0");
					intent.putStringArrayListExtra("datas", SelectableImageAdapter.selectedPaths);
                    superStartActivityForResult(intent,1001);
				}
			}
		});
	}

	private void initViews(){
        rootView.findViewById(R.id.rl_bar_middle).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_bar_right).setVisibility(View.GONE);
		gridView = (GridView) rootView.findViewById(R.id.gv_photo);
		confirmButton = (Button) rootView.findViewById(R.id.photobtn);
		folderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bar);
		previewButton = (Button) rootView.findViewById(R.id.preview);
		titleText = (TextView)rootView.findViewById(R.id.tv_title);
		titleText.setText(R.string.photo);
		countText = (TextView) rootView.findViewById(R.id.tv_count);
		cancelText = (TextView) rootView.findViewById(R.id.tv_left);
		cancelText.setText(R.string.back);
	}

	private void loadImages(){
		// Without mounted external storage there is no dialog, no thread and no adapter, so
		// onResume skips its refresh.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getActivity(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			return ;
		}
		// Dismissed by handler message 11 once the worker thread finishes.
		progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getResources().getString(R.string.loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				imagePaths.clear();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String[] projection = new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA };
				ContentResolver contentResolver = getActivity().getContentResolver();
				// Rows come sorted oldest-modified first; the loop below walks them backwards so
				// imagePaths ends up newest first.
				Cursor cursor = contentResolver.query(mImageUri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED);
				try {
				Log.e("youandme", cursor.getCount()+"相片数据库");
				// Parks the cursor after the last row so the first moveToPrevious lands on it;
				// with 3 rows the loop visits positions 2, 1, 0 and then stops.
				cursor.moveToPosition(cursor.getCount());
				String firstImage = null ;
				while (cursor.moveToPrevious()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					Log.e("TAG", path);
					imagePaths.add(path) ;
					if (firstImage == null) {
						firstImage = path ;
					}
					// A path with no parent is still kept in imagePaths; it just joins no folder.
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}

					String dirPath = parentFile.getAbsolutePath();
					//防止重复过滤文件夹
					if (folderDirs.contains(dirPath)) {
						continue;
					}
					// The directory is marked seen before listing, so one whose listing fails
					// below is not retried for later images.
					folderDirs.add(dirPath) ;
					ImageFloder imageFloder = new ImageFloder();
					imageFloder.setDir(dirPath);
					imageFloder.setFirstImagePath(path);


					// list() returns null for an unreadable path or a non-directory; such a
					// directory is left out of folders.
					if(parentFile.list() == null) {
						continue;
					}
					// Counts files on disk, not MediaStore rows, and matches lowercase suffixes
					// only: "a.jpg" counts, "a.JPG" and "a.gif" do not.
					int picSize = parentFile.list(new FilenameFilter()
					{
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
								return true;
							}
							return false;
						}
					}).length;
					totalCount += picSize;
					imageFloder.setCount(picSize);
					if (imageFloder.getCount() > 0) {
						folders.add(imageFloder);
					}
					// Strict comparison, so on a tie the directory met first, the one holding the
					// newer image, stays largest.
					if (picSize > maxCount) {
						maxCount = picSize;
						largestDir = parentFile ;
					}
				}
				} finally {
					cursor.close();
				}

				folderDirs = null;

				// Hands over to the handler because the dialog, adapter and views must be touched
				// from the looper thread, not this worker.
				handler.sendEmptyMessage(11);

			}
		}).start();

	}

	public void returnResult(){
        getActivity().setResult(1);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; both message codes are
	 * handled there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:
					// Message 11 runs the scan before building the adapter; it is also sent again
					// for request 1000.
					progressDialog.dismiss();
					scanMedia();
					setupAdapter();
					break;
				case 22:
					// Message 22 shows one folder: each name is joined to the directory, e.g.
					// "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg".
					countText.setText(photoNames.size() + getResources().getString(R.string.count));
					ArrayList<String> arrayList = new ArrayList<String>() ;
					for (int i = 0; i < photoNames.size(); i++) {
						arrayList.add(currentFolder.getDir() + "/" + photoNames.get(i)) ;
					}
					adapter.setPaths(arrayList);
					break;
			}
		}
	} ;

	public void setupAdapter(){
		// Creates the directory under external storage if it is missing; the mkdirs result is not
		// checked.
		photoDirPath = Environment.getExternalStorageDirectory() + "/test/photo/" ;
		photoDir = new File(photoDirPath) ;
		if (! photoDir.exists()) {
			photoDir.mkdirs() ;
		}

		// With no images there is a toast and no adapter, so selection and preview callbacks never
		// fire.
		if (imagePaths.isEmpty()) {
			Toast.makeText(getActivity(), R.string.none_photo, Toast.LENGTH_SHORT).show();
			return;
		}

		if (largestDir.exists()) {
			// The label counts every entry in largestDir, of any type, while the grid shows images
			// from all directories. If largestDir is still the empty-path File, the list stays
			// empty and the label shows 0.
			folderFileNames = Arrays.asList(largestDir.list()) ;
		}
		countText.setText(folderFileNames.size() + getResources().getString(R.string.count));
		adapter = new SelectableImageAdapter(getActivity(),imagePaths);
		gridView.setAdapter(adapter);
		// onSelectionChanged shows the count against 9, e.g. 3 selected gives the OK text followed
		// by "(3/9)"; onPreview forwards the adapter's lists to the preview screen under request
		// 1001.
		adapter.setListener(new SelectableImageAdapter.ImageSelectListener() {
			@Override
			public void onPreview(String paths, ArrayList<String> selectedList, String position, ArrayList<String> selects) {
				Intent intent = new Intent(getActivity(), LoverPreviewActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("curunt", paths);
				intent.putStringArrayListExtra("datas", selects);
				intent.putStringArrayListExtra("selects", selectedList);
                superStartActivityForResult(intent,1001);
			}
			@Override
			public void onSelectionChanged(List<String> selectedList) {
				if (selectedList.size()==0) {
					confirmButton.setText(R.string.ok);
				}else {
					confirmButton.setText(getResources().getString(R.string.ok)+"("+selectedList.size()+"/9)" );
				}
			}
		});
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.e("888888","-------------1-------------------");
		// Only RESULT_OK (-1) results are acted on; any other code just logs.
		if (resultCode == -1) {
			switch (requestCode) {
				case 3: {
					// Lists the chosen directory with the same suffix filter, then lets handler
					// message 22 rebuild the grid paths.
					currentFolder = (ImageFloder) data.getSerializableExtra("bean");
					titleText.setText(currentFolder.getName());
					photoNames = Arrays.asList(new File(currentFolder.getDir())
							.list(new FilenameFilter() {
								@Override
								public boolean accept(File dir, String filename) {
									if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
										return true;
									}
									return false;
								}
							}));
					if (photoNames.size() >= 0) {
						handler.sendEmptyMessage(22);
					}
					break;
				}
				// Reruns the scan and adapter setup from the paths already loaded; MediaStore is
				// not queried again.
				case 1000:{
                    Log.e("888888","-------------2-------------------");
					handler.sendEmptyMessage(11);
					break;
				}
				case 1001:{
					Log.d("youandme","从预览返回");
                    // An OK result from preview closes the picker with OK and the "selectlists" extra.
                    getActivity().setResult(-1, new Intent().putStringArrayListExtra("selectlists", SelectableImageAdapter.selectedPaths));
                    getActivity().finish();
					break;
				}
			}
		}else {
            Log.e("888888","-------------1-------------------");
		}
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return  resourceInflate(inflater,R.layout.fragment_select_photo,getClass(),container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        // The selection is static and outlives the fragment, so it is emptied on every new view to
        // drop picks from an earlier visit.
        SelectableImageAdapter.selectedPaths.clear();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// initViews must run first: loadImages' results and every listener in initListeners use
		// the view fields it assigns.
		initViews();
        initExtras();
		loadImages();
		initListeners();
	}

    public void initExtras(){

    }

	@Override
	public void onResume() {
		super.onResume();
        Log.d("youandme","相册刷新");
        // Refreshes from the static selection, which the preview screen may have changed; adapter
        // is null until setupAdapter succeeds.
        if (adapter != null) {
			adapter.notifyDataSetChanged();
            if (SelectableImageAdapter.selectedPaths.size() == 0) {
                confirmButton.setText(R.string.ok);
            }else {
                confirmButton.setText(getResources().getString(R.string.ok)+"("+SelectableImageAdapter.selectedPaths.size()+"/9)" );
            }
		}

	}


	/**
	 * Lists matching files in every known folder, drops those MediaStore already returned, and
	 * asks the media scanner to index each remaining file, with no mime type and no callback.
	 */
	public void scanMedia(){
        allPaths = new ArrayList<String>();
        if(null != folders) {
            for (final ImageFloder each : folders) {
                List<String> filePaths = Arrays.asList(new File(each.getDir())
                        .list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                                    return true;
                                }
                                return false;
                            }
                        }));
                for (int i = 0; i < filePaths.size(); i++) {
                    allPaths.add(each.getDir() + "/" + filePaths.get(i));
                }
            }
        }

		// Matching is by exact string, so only paths spelled exactly as MediaStore returned them
		// are removed.
		allPaths.removeAll(imagePaths) ;
		for (String each : allPaths) {
			MediaScannerConnection.scanFile(getActivity(), new String[] {each}, null, null);
		}

	}

}

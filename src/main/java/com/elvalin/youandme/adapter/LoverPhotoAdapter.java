/*
 * Binds a list of photo records to grid cells. A tap on a cell either opens a viewer or, in select
 * mode, toggles a check mark. The selection lives in three static lists shared by every instance,
 * and reset, setData and setDataWithLoad clear all three together. When loading is on, a cell
 * whose photo has no address and is not yet downloaded starts a ThumbnailTask through
 * RequestThrottler. Its ThumbDownloadCallback writes a cached file path into the photo and posts
 * message 30 to handler, which redraws the grid so that getView loads that path with Glide. Taps
 * and long presses are reported through PhotoActionListener.
 */
package com.elvalin.youandme.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.io.ImageTransfer;
import com.elvalin.youandme.first.base.entity.out.PhotoListInfo;
import com.elvalin.youandme.fragment.lover.LoverPhotoFragment;
import com.elvalin.youandme.lib.util.PrefsStore;
import com.elvalin.youandme.lib.util.RequestThrottler;

import java.util.ArrayList;
import java.util.List;

public class LoverPhotoAdapter extends BaseAdapter {

    /**
     * Backing list, replaced by reference in the setData variants. ThumbnailTask,
     * ThumbDownloadCallback and PhotoSaveRunnable index into it by position.
     */
    List<PhotoListInfo> photos = new ArrayList<>();

    /**
     * Static, so a selection outlives any one adapter until some instance clears it. It holds
     * photo ids, and membership here decides each cell's check state.
     */
    public static ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Photo objects kept alongside selectedIds and added and removed in the same click. Removal
     * matches by equals against the stored object.
     */
    public static ArrayList<PhotoListInfo> selectedPhotos = new ArrayList<>();

    /**
     * Ids kept in the same order as selectedIds. Its size enforces the 20-item limit, and it is
     * the list handed to onIdsChanged.
     */
    public static ArrayList<String> pendingIds = new ArrayList<>();

    private boolean selectMode = false;
    /**
     * Gate for thumbnail requests: getView starts a download for a photo without an address only
     * when this is true, and only setDataWithLoad can turn it on.
     */
    private boolean loadThumbs=false;

    /**
     * Handle of the latest async download; each ThumbnailTask.runOnceTask overwrites it.
     */
    OSSAsyncTask downloadTask;
    ImageTransfer ossDownloader;

    /**
     * Clears the shared selection and switches mode but keeps the current photos. Thumbnail
     * loading is turned off until setDataWithLoad runs again.
     */
    public void reset(boolean selectMode1) {
        selectedIds.clear();
        selectedPhotos.clear();
        pendingIds.clear();
        loadThumbs = false;
        this.selectMode = selectMode1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the photos and clears the selection. No thumbnails are requested after this call,
     * so photos without an address keep the gray placeholder.
     */
    public void setData(List<PhotoListInfo> list, boolean selectMode) {
        selectedIds.clear();
        selectedPhotos.clear();
        pendingIds.clear();
        photos = list;
        this.selectMode = selectMode;
        loadThumbs = false;
        notifyDataSetChanged();
    }

    /**
     * Same as setData, except the caller decides whether thumbnails are requested for photos that
     * lack an address.
     */
    public void setDataWithLoad(List<PhotoListInfo> list, boolean selectMode, boolean loadThumbs) {
        selectedIds.clear();
        selectedPhotos.clear();
        this.loadThumbs = loadThumbs;
        pendingIds.clear();
        photos = list;
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the photo's address string, not the photo record.
     */
    public String getItem(int position) {
        return photos.get(position).getAddress();
    }

    Context context;
    public PhotoActionListener listener;

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Thumbnail loading starts off. ThumbnailTask fetches its objects through ossDownloader.
     */
    public LoverPhotoAdapter(Context ctx, LoverPhotoFragment root, PullToRefreshGridView grid, List<PhotoListInfo> list, boolean selectMode, ImageTransfer downloader) {
        this.context = ctx;
        this.photos = list;
        this.selectMode = selectMode;
        this.ossDownloader = downloader;
        this.loadThumbs = false;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {

        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("youandme","getview次数");
        getItemViewType(position);
        final PhotoViewHolder holder;
        // Views are inflated and looked up only for a new cell; a recycled cell reuses its holder.
        // That is why every property below is set again for each position.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.photo_list_item, null);
            holder = new PhotoViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.siv);
            holder.checkButton = (Button) convertView.findViewById(R.id.btn_check);

            convertView.setTag(holder);

        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if (selectMode) {
            Log.d("youandme", "选择按钮显示");
            holder.checkButton.setVisibility(View.VISIBLE);
        } else {
            holder.checkButton.setVisibility(View.GONE);
            Log.d("youandme", "选择按钮隐藏");
        }
        // Resets the button to the selector drawable. In select mode, the branch below replaces it
        // with the selected or normal circle.
        holder.checkButton.setBackgroundResource(R.drawable.layout_selector_check);
        Log.d("youandme",photos.get(position).getImage()+"数据"+ PrefsStore.getPref(context,photos.get(position).getThumb(),null)+"");
        Log.e("youandme","地址"+photos.get(position).getAddress());
        // A non-empty address, such as the cached file path written by ThumbDownloadCallback, is
        // loaded directly.
        if(!TextUtils.isEmpty(photos.get(position).getAddress())) {
            Glide.with(context).load(photos.get(position).getAddress()).into(holder.image);
        }else{
            // A plain gray drawable stands in while the photo has no address.
            Glide.with(context).load(new ColorDrawable(Color.rgb(232, 232, 232))).into(holder.image);
            // A photo is requested only while isdown is false, and ThumbDownloadCallback sets
            // isdown after a successful download. Requests also require loadThumbs to be on.
            if(!photos.get(position).isdown()&&loadThumbs){
                //如果还没下载过，先缓存一个缩略图
                Log.e("youandme","获取图片的尺寸"+photos.get(position).getPhotosize()+photos.get(position).isdown());
                photos.get(position).getPhotosize();
                String thumb;
                // For example, image "a.jpg" gives "a.jpg@220w_220h_1e_1c". This string is both
                // the object that gets fetched and the key handed to the throttler together with
                // 3.
                thumb=photos.get(position).getImage()+"@"+220+"w_"+220+"h_1e_1c";
                RequestThrottler.getInstance().runOnce(thumb,3, new ThumbnailTask(LoverPhotoAdapter.this,thumb,position));
            }
        }
        // Clears any overlay left over from a recycled cell before the select-mode branch applies
        // its own.
        holder.image.setColorFilter(null);
        // New listeners capture this position, so a recycled view never acts on the index it
        // showed before.
        holder.checkButton.setOnClickListener(new PhotoClickListener(holder, position));
        holder.image.setOnClickListener(new PhotoClickListener(holder, position));
        if(selectMode) {
            if (selectedIds.contains(photos.get(position).getPhotoid())) {
                holder.checkButton.setBackgroundResource(R.drawable.layout_circle_sel);
                holder.image.setColorFilter(Color.parseColor("#80f8f8ff"));
            } else {
                holder.checkButton.setBackgroundResource(R.drawable.layout_circle_normal);
                holder.image.setColorFilter(Color.parseColor("#00000000"));
            }
        }
        if (!selectMode) {
            // Long press is hooked only outside select mode; in select mode, taps toggle the
            // selection instead.
            holder.image.setOnLongClickListener(new PhotoLongClickListener());
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class PhotoViewHolder {
        ImageView image;
        Button checkButton;

    }

    /**
     * Handles taps on both the check button and the image. The action depends on selectMode at the
     * moment of the tap, not when the listener was bound.
     */
    class PhotoClickListener implements View.OnClickListener {
        PhotoViewHolder holder;
        int position;

        PhotoClickListener(PhotoViewHolder holder1, int position1) {
            holder = holder1;
            position = position1;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_check:
                case R.id.siv:
                    if (selectMode) {
                        // If the photo is already selected, its id is removed from all three lists
                        // and the mark and overlay are cleared.
                        if (selectedIds.contains(photos.get(position).getPhotoid())) {
                            selectedIds.remove(photos.get(position).getPhotoid());
                            selectedPhotos.remove(photos.get(position));
                            pendingIds.remove(photos.get(position).getPhotoid());
                            holder.checkButton.setBackgroundResource(R.drawable.layout_circle_normal);
                            holder.image.setColorFilter(null);
                        } else {
                            //超过数量非法
                            Log.e("张三","ids的大小"+pendingIds.size());
                            // With 20 ids pending, a further tap only shows a toast and returns.
                            // onIdsChanged is not called, and the 20 photos already chosen stay
                            // selected.
                            if(pendingIds.size()>=20){
                                // 超出可选数量的提示文字资源
                                Toast.makeText(context,R.string.photo_enoghtwenty,Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedIds.add(photos.get(position).getPhotoid());
                            selectedPhotos.add(photos.get(position));
                            pendingIds.add(photos.get(position).getPhotoid());
                            holder.checkButton.setBackgroundResource(R.drawable.layout_circle_sel);
                            holder.image.setColorFilter(Color.parseColor("#80f8f8ff"));
                        }
                        // Reports the pending list after each successful toggle. listener is used
                        // without a null check, so setListener must run before any tap in select
                        // mode.
                        listener.onIdsChanged(pendingIds);
                    } else {
                        //open
                        ArrayList<String> addresses = new ArrayList<>();
                        ArrayList<String> times = new ArrayList<>();
                        ArrayList<String> fobjects = new ArrayList<>();
                        ArrayList<String> photoids = new ArrayList<>();
                        // Builds four parallel lists over every photo in grid order, so index
                        // position in each list refers to the tapped photo.
                        for (int idx = 0; idx < photos.size(); idx++) {
                            addresses.add(photos.get(idx).getAddress());
                            fobjects.add(photos.get(idx).getFileobject());
                            times.add(photos.get(idx).getTime());
                            photoids.add(photos.get(idx).getPhotoid());
                        }
                        listener.onSaveSelected(addresses,fobjects,photoids, times, position);
                    }
                    break;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter. ThumbDownloadCallback sends message 30 after it writes an address,
     * and that redraws every cell. Other message codes do nothing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==30){
                notifyDataSetChanged();
            }
        }
    };




    public interface PhotoActionListener {
        void onLongPress();

        void onIdsChanged(ArrayList<String> ids);

        void onSaveSelected(ArrayList<String> addresses, ArrayList<String> fobjects,ArrayList<String> photoids, ArrayList<String> times, int position);


    }
    class PhotoLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the event unconsumed, so the view's click handling may also
            // run after the long press.
            if (listener != null) {
                listener.onLongPress();
            }
            return false;
        }
    }

}

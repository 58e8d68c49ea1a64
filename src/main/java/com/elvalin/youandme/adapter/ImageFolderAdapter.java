/*
 * Lists image folders, each row showing a cover from the folder's first image path, the folder
 * name and its image count. Rows are recycled through a ViewHolder kept in the view tag. On each
 * bind, the cover path and the row's ImageView are handed to ImageLoaderHelper.loadImage.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ImageFloder;
import com.elvalin.youandme.util.ImageLoaderHelper;

import java.util.List;

/**
 * 图片文件夹适配器
 */
public class ImageFolderAdapter extends BaseAdapter {
  private List<ImageFloder> folders;
  private Context context;
  public ImageFolderAdapter(Context context, List<ImageFloder> list) {
    this.context = context;
    this.folders = list;
  }

  @Override
  public int getCount() {
    return folders.size();
  }

  @Override
  public ImageFloder getItem(int position) {
    return folders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;
    // Child views are looked up once, when the row is inflated. Recycled rows reuse the holder
    // from their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_dir_item,
          null);
      holder = new ViewHolder();
      holder.cover = (ImageView) convertView.findViewById(R.id.folderImage);
      holder.name = (TextView) convertView.findViewById(R.id.text_view_title);
      holder.count = (TextView) convertView.findViewById(R.id.folderCount);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    /**
     * 加载第一个图片路径
     */
    ImageLoaderHelper.getInstance(3, ImageLoaderHelper.QueueOrder.LIFO).loadImage(folders.get(position).getFirstImagePath(),holder.cover);

    holder.name.setText(folders.get(position).getName());
    // The count gets the suffix 张, so a folder with 12 images shows "12张".
    holder.count.setText(folders.get(position).getCount() + "张");

    return convertView;
  }

  class ViewHolder {
    ImageView cover;
    TextView name;
    TextView count;
  }

}

/*
 * Lists photo folders, each with a cover thumbnail, name and photo count, and puts a check mark on
 * the one selected by name. selectFolder records the chosen folder's name and refreshes the list;
 * getView reuses a holder kept in the row's tag, strips the file scheme from the cover path and
 * hands it to the shared image loader at the icon's layout size.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.sdk.R;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {

    ArrayList<FolderInfo> folders = new ArrayList<>();
    /**
     * Selection is kept by name, so two folders with the same name both show the check mark.
     */
    private String selectedName = "";

    public FolderListAdapter(ArrayList<FolderInfo> folders, Context context) {
        this.folders = folders;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void selectFolder(int index) {
        // Indexes at or past the end are ignored and no refresh happens.
        if (index < this.getCount()) {
            this.selectedName = this.folders.get(index).getName();
        } else {
            return;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int index) {
        return folders.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mrq_item_photopick_list,
                    parent, false);
            holder = new FolderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.foldIcon);
            holder.name = (TextView) convertView.findViewById(R.id.foldName);
            holder.count = (TextView) convertView.findViewById(R.id.photoCount);
            holder.check = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        FolderInfo folder = folders.get(index);
        String path = folder.getPath();
        int count = folder.getCount();
        holder.name.setText(folder.getName());
        holder.count.setText(String.format("%d张", count));

        path = ImageInfo.ensureFileScheme(path);
        path = path.substring(path.indexOf("file://") + 7);

        holder.icon.setTag(path);
        int width = holder.icon.getLayoutParams().width;
        int height = holder.icon.getLayoutParams().height;
        ImageLoader2.getInstance().loadImage(path, holder.icon, width, height);

        if (folder.getName().equals(selectedName)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}

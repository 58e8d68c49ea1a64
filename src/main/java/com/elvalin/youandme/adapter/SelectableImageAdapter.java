/*
 * Shows image paths in a grid. Tapping the check button or the cell's root toggles selection, and
 * tapping the image opens a preview. Selected paths are kept in one static list that every
 * instance shares and setPaths does not clear, so a selection lasts until a caller empties it.
 * Every selection change and every preview request goes to ImageSelectListener.
 */
package com.elvalin.youandme.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableImageAdapter extends BaseAdapter {

    private List<String> paths = new ArrayList<>();

    /**
     * Selection is by path value, so equal paths in the list are selected and unselected together.
     * The click listener caps it at 9 entries.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Notifies the grid at once. Existing selections are kept even when their paths are no longer
     * listed.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return paths.get(position);
    }

    private Context context;

    public SelectableImageAdapter(Context ctx, List<String> list) {
        this.context = ctx;
        this.paths = list;
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public ImageSelectListener listener;

    @Override
    public int getCount() {

        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        final ImageViewHolder holder;
        // Views are inflated and looked up only for a new cell; a recycled cell reuses its holder,
        // so every property below is set again for each position.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.selectable_image_item, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.siv);
            holder.checkButton = (Button) convertView.findViewById(R.id.btn_check);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.item_root);

            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        holder.checkButton.setBackgroundResource(R.drawable.layout_circle_normal);
        // The gray background shows under the image until Glide fills it.
        holder.image.setBackgroundColor(Color.rgb(232, 232, 232));
        Glide.with(context).load(paths.get(position)).into(holder.image);
        holder.image.setColorFilter(null);
        // Three new listeners per bind capture the current position. The one on the root makes the
        // rest of the cell toggle selection, while the image and the button handle their own taps.
        holder.checkButton.setOnClickListener(new ImageItemClickListener(holder, position));
        holder.image.setOnClickListener(new ImageItemClickListener(holder, position));
        holder.container.setOnClickListener(new ImageItemClickListener(holder, position));
        if (selectedPaths.contains(paths.get(position))) {
            holder.checkButton.setBackgroundResource(R.drawable.layout_circle_sel);
            holder.image.setColorFilter(Color.parseColor("#80f8f8ff"));
        } else {
            holder.checkButton.setBackgroundResource(R.drawable.layout_circle_normal);
            holder.image.setColorFilter(Color.parseColor("#00000000"));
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

    class ImageViewHolder {
        ImageView image;
        Button checkButton;

        RelativeLayout container;//item布局

    }

    class ImageItemClickListener implements View.OnClickListener {
        ImageViewHolder holder;
        int position;

        ImageItemClickListener(ImageViewHolder holder1, int position1) {
            holder = holder1;
            position = position1;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_check:
                case R.id.item_root:
                    // If the path is already selected, it is removed and the mark and overlay are
                    // cleared.
                    if (selectedPaths.contains(paths.get(position))) {
                        selectedPaths.remove(paths.get(position));
                        holder.checkButton.setBackgroundResource(R.drawable.layout_circle_normal);
                        holder.image.setColorFilter(null);
                    } else {
                        // With 9 paths chosen, a tenth tap only shows a toast and returns, without
                        // notifying the listener.
                        if (selectedPaths.size() >= 9) {
                            // 超出可选数量的提示文字资源
                            Toast.makeText(context, R.string.photo_enoghnine, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedPaths.add(paths.get(position));
                        holder.checkButton.setBackgroundResource(R.drawable.layout_circle_sel);
                        holder.image.setColorFilter(Color.parseColor("#80f8f8ff"));

                    }
                    // Passes the shared list itself after every toggle. listener has no null
                    // check, so it must be set before any tap.
                    listener.onSelectionChanged(selectedPaths);
                    break;
                case R.id.siv:
                    Log.d("youandme", "位置" + position);
                    // Copies the paths so the listener gets a list of its own. The position is
                    // passed as a decimal string, so 4 becomes "4".
                    ArrayList<String> all = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        all.add(paths.get(i));
                    }
                    listener.onPreview(paths.get(position), selectedPaths, position + "", all);
                    break;
            }
        }
    }

    public interface ImageSelectListener {
        void onSelectionChanged(List<String> selectedPaths);

        void onPreview(String path, ArrayList<String> selectedPaths, String position, ArrayList<String> all);
    }

}

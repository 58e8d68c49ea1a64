/*
 * Grid adapter over a media cursor that shows each photo as a square cell about a third of the
 * screen wide. newView inflates a cell, sizes it and its icon, and stores a holder whose check box
 * carries a tag object and the shared check listener. bindView reads the path from cursor column
 * 1, starts the thumbnail load and sets the check state according to the activity's pick mode.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.lannolia.sdk.R;

class PhotoCursorAdapter extends CursorAdapter {
    LayoutInflater inflater;
    PhotoPickActivity activity;
    View.OnClickListener clickListener;
    final int itemSize;
    float spacing;

    PhotoCursorAdapter(Context ctx, Cursor c, boolean autoRequery, PhotoPickActivity activity) {
        super(ctx, c, autoRequery);

        this.clickListener = new PhotoCheckClickListener(this);
        this.inflater = LayoutInflater.from(ctx);
        this.activity = activity;
        // 4 dp in pixels, for example 12 at a density of 3, subtracted from each cell's third of
        // the screen width.
        this.spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, ctx.getResources().getDisplayMetrics());
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Integer division runs first: a 1080-pixel-wide screen gives 360 minus 12, truncated to
        // 348.
        this.itemSize = (int) (dm.widthPixels / 3 - this.spacing);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
        String path = cursor.getString(1);
        path = ImageInfo.ensureFileScheme(path);
        String filePath = path.substring(path.indexOf("file://") + 7);

        holder.icon.setTag(filePath);
        ImageLoader2.getInstance().loadImage(filePath, holder.icon, this.itemSize, this.itemSize);

        ((PhotoCheckTag) holder.check.getTag()).path = path;
        // Mode 11 hides the check box and overlay and makes tapping the image report the photo;
        // other modes set the check from the activity's selection and show the overlay only when
        // checked.
        int caller = activity.getPickMode();
        if (caller == 11) {
            holder.check.setVisibility(View.GONE);
            holder.iconFore.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new PhotoClickListener(this, path));

        } else {
            boolean checked = this.activity.isPhotoSelected(path);
            holder.check.setChecked(checked);
            int visibility = (holder.check.isChecked() ? View.VISIBLE : View.GONE);
            holder.iconFore.setVisibility(visibility);
        }
    }

    @Override
    public long getItemId(int position) {
        // Plain position is the id, not the cursor's row id.
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mrq_item_photopick_gridlist, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = params.height = this.itemSize;
        view.setLayoutParams(params);
        PhotoViewHolder holder = new PhotoViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.iconFore = (ImageView) view.findViewById(R.id.iconFore);
        holder.check = (CheckBox) view.findViewById(R.id.check);
        PhotoCheckTag wrapper = new PhotoCheckTag(holder.iconFore);
        holder.check.setTag(wrapper);
        holder.check.setOnClickListener(this.clickListener);
        view.setTag(holder);
        LayoutParams iparams = holder.icon.getLayoutParams();
        iparams.width = iparams.height = this.itemSize;
        holder.icon.setLayoutParams(iparams);
        return view;
    }
}

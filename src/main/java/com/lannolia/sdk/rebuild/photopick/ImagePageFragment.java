package com.lannolia.sdk.rebuild.photopick;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannolia.sdk.R;

public class ImagePageFragment extends Fragment {
    ImageView image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mrq_activity_image_pager_item, container, false);

        image = (ImageView) view.findViewById(R.id.imageLoad);

        String url = this.getArguments().getString("url");
        String path = url.substring(url.indexOf("file://") + 7);

        image.setTag(path);
        // Loading waits for layout so that the view's measured size can serve as the decode
        // target.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, path));
        return view;
    }
}

package com.lannolia.sdk.view;

import com.lannolia.sdk.entity.Banner;

public interface BannerItemListener {
    void onItemClick(Banner banner);
}

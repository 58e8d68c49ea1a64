/*
 * Routes a tapped banner by its type: web page and game list banners open in the web page screen,
 * and game banners are mapped to a Game and launched.
 */
package com.lannolia.sdk.rebuild;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.util.BannerMapper;
import com.lannolia.sdk.view.BannerItemListener;

class BannerClickListener implements BannerItemListener {

        final GameCenterActivity activity;

        BannerClickListener(GameCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(Banner banner) {

            // A banner type not listed in this switch is ignored.
            switch (banner.getType()) {
                case WebPage:
                case GameList:
                    activity.openBanner(banner);
                    break;
                case Game:
                    activity.openGame(BannerMapper.toGame(banner));
                    break;
            }

        }

    }

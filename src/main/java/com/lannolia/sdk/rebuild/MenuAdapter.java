/*
 * Adapter for the two-entry popup menu built in showMenu, turning each label string into a row
 * inflated from the menu item layout.
 */
package com.lannolia.sdk.rebuild;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannolia.sdk.R;

class MenuAdapter extends BaseAdapter {

        final GameCenterActivity activity;

        private String[] menuItems;

        public MenuAdapter(GameCenterActivity activity, String[] menuItems) {
            super();
            this.activity = activity;
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            // One row per label; an empty array gives an empty menu.
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; GameCenterActivity.onItemClick uses only the
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the view passed in is not reused.
            view = LayoutInflater.from(activity).inflate(R.layout.mrq_third_item_menu, viewGroup, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_menu_item);
            textView.setText(menuItems[i]);
            return view;
        }
    }

// Stand-in for SwipeMenuListView: a row wrapped with its menu. The menu buttons sit at the right edge
// behind the row's content; opening slides the content left by the menu's width.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class SwipeMenuLayout extends FrameLayout {
    final SwipeMenu menu;
    final LinearLayout menuView;
    View contentView;
    int position;
    private boolean open;

    SwipeMenuLayout(final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClicked(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setContentView(View view) {
        if (contentView == view) return;
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        close();
    }

    int menuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) width += item.getWidth();
        return width;
    }

    /** Follows the finger: dx is the horizontal distance from where the swipe started (negative = left). */
    void swipe(float dx) {
        float offset = Math.max(-menuWidth(), Math.min(0f, dx + (open ? -menuWidth() : 0)));
        menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (contentView != null) contentView.setTranslationX(offset);
    }

    /** Ends a swipe: stays open when dragged more than half the menu's width. */
    void settle() {
        if (contentView == null) return;
        if (-contentView.getTranslationX() > menuWidth() / 2f) openMenu();
        else close();
    }

    boolean isOpen() {
        return open;
    }

    void openMenu() {
        open = true;
        menuView.setVisibility(VISIBLE);
        if (contentView != null) contentView.animate().translationX(-menuWidth()).setDuration(150).start();
    }

    void close() {
        open = false;
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationX(0);
        }
        menuView.setVisibility(INVISIBLE);
    }
}

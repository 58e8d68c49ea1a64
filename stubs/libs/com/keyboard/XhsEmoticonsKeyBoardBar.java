// Stand-in for XhsEmoticonsKeyboard's keyboard bar (the app's modified copy, with the public
// `fragment` field): an input row (emoticon toggle, EmoticonsEditText, video (film), "+" and send buttons) above a
// function area that shows either the emoticon pages with their tab bar or one of the panels added
// with add(View). Picked emoticons go into the edit text; send hands its text to the listener.
// The library's own layout is not available, so the bar builds its views itself; the edit text
// takes the id named "et_chat" from the app's resources, as the library's layout gave it.
package com.keyboard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.EmoticonsKeyboardBuilder;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.EmoticonsPageView;
import com.keyboard.view.EmoticonsToolBarView;
import com.keyboard.view.I.IView;

public class XhsEmoticonsKeyBoardBar extends LinearLayout {
    public static final int KEYBOARD_STATE_NONE = 100;
    public static final int KEYBOARD_STATE_FUNC = 101;

    public interface KeyBoardBarViewListener {
        void OnKeyBoardStateChange(int state, int height);

        void OnSendBtnClick(String msg);

        void OnVideoBtnClick();

        void OnMultimediaBtnClick();
    }

    /** The fragment that hosts the bar (set by the app). */
    public Fragment fragment;

    private final EmoticonsEditText editText;
    private final FrameLayout funcLayout;
    private final LinearLayout emoticonsPanel;
    private final EmoticonsPageView pageView;
    private final EmoticonsToolBarView toolBarView;
    private KeyBoardBarViewListener listener;
    private int shownPosition = -1;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView faceButton = button(context, "\u263a");
        editText = new EmoticonsEditText(context);
        int editId = getResources().getIdentifier("et_chat", "id", context.getPackageName());
        if (editId != 0) editText.setId(editId);
        editText.setMaxLines(4);
        TextView multimediaButton = button(context, "+");
        TextView sendButton = button(context, "\u53d1\u9001");
        TextView videoButton = button(context, "\u25b6");
        videoButton.setContentDescription("video");
        inputRow.addView(faceButton);
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(videoButton);
        inputRow.addView(multimediaButton);
        inputRow.addView(sendButton);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        funcLayout = new FrameLayout(context);
        funcLayout.setVisibility(GONE);
        emoticonsPanel = new LinearLayout(context);
        emoticonsPanel.setOrientation(VERTICAL);
        pageView = new EmoticonsPageView(context);
        toolBarView = new EmoticonsToolBarView(context);
        emoticonsPanel.addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 180)));
        emoticonsPanel.addView(toolBarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        funcLayout.addView(emoticonsPanel);
        addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The bar's own listener comes first, so the emoticon is in the edit text before the app hears of it.
        pageView.addIViewListener(new IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {
                if (bean.getEventType() == EmoticonBean.FACE_TYPE_DEL) editText.deleteBackward();
                else if (bean.getEventType() == EmoticonBean.FACE_TYPE_NOMAL) editText.insertEmoticon(bean);
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }

            @Override
            public void onPageChangeTo(int position) {
                toolBarView.setSelected(position);
            }
        });
        toolBarView.addOnToolBarItemClickListener(new EmoticonsToolBarView.OnToolBarItemClickListener() {
            @Override
            public void onToolBarItemClick(int position) {
                if (pageView.getAdapter() != null && position < pageView.getAdapter().getCount()) pageView.setCurrentItem(position);
            }
        });
        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(0);
            }
        });
        multimediaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnMultimediaBtnClick();
                toggle(1);
            }
        });
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnVideoBtnClick();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnSendBtnClick(editText.getText().toString());
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        int pad = Utils.dip2px(context, 10);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    private void toggle(int position) {
        if (funcLayout.getVisibility() == VISIBLE && shownPosition == position) hideAutoView();
        else show(position);
    }

    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        pageView.setEmoticonSets(builder.builder.getEmoticonSetBeanList());
        toolBarView.setEmoticonSets(builder.builder.getEmoticonSetBeanList());
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        this.listener = listener;
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return pageView;
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return toolBarView;
    }

    /** Adds a panel to the function area; panels are numbered from 1 in the order added (0 is the emoticons). */
    public void add(View view) {
        view.setVisibility(GONE);
        funcLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the function area with the panel at position; a position with no panel changes nothing. */
    public void show(int position) {
        if (position < 0 || position >= funcLayout.getChildCount()) return;
        for (int i = 0; i < funcLayout.getChildCount(); i++) {
            funcLayout.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        shownPosition = position;
        Utils.closeSoftKeyboard(getContext());
        funcLayout.setVisibility(VISIBLE);
        if (listener != null) listener.OnKeyBoardStateChange(KEYBOARD_STATE_FUNC, funcLayout.getHeight());
    }

    public void hideAutoView() {
        if (funcLayout.getVisibility() == GONE) return;
        funcLayout.setVisibility(GONE);
        shownPosition = -1;
        if (listener != null) listener.OnKeyBoardStateChange(KEYBOARD_STATE_NONE, 0);
    }

    /** Shows or hides the emoticon tab bar. */
    public void hideEmojiTabbar(boolean hide) {
        toolBarView.setVisibility(hide ? GONE : VISIBLE);
    }

    /** Typing mode: optionally opens the soft keyboard and optionally closes the function area. */
    public void showFunc(boolean showSoftKeyboard, boolean hideFunc) {
        if (hideFunc) hideAutoView();
        if (showSoftKeyboard) Utils.openSoftKeyboard(editText);
    }

    public void clearEditText() {
        editText.setText("");
    }
}

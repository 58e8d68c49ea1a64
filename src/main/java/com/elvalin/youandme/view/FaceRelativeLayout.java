/*
 * A chat input bar built on RelativeLayout: a text field with a send-or-voice button, a paged
 * emoji picker with page dots, a grid of function icons, and a press-to-talk recorder.
 * Constructors load both emoji sets and register a receiver for finished voice downloads. After
 * XML inflation, onFinishInflate takes the emoji pages from EmojiManager and posts initViewAndData
 * one second later, which runs Init_View, Init_viewPager, Init_Point and Init_Data in that order
 * because each reads fields the previous one set. The owner must assign fragment (an
 * IMChatFragment), fragmentView and a TextWatcher before that delayed setup and before any typing.
 */
package com.elvalin.youandme.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.AudioMessagePlayer;
import com.elvalin.youandme.adapter.EmojiAdapter;
import com.elvalin.youandme.adapter.IconListAdapter;
import com.elvalin.youandme.adapter.ViewPagerAdapter;
import com.elvalin.youandme.first.base.entity.out.ChatEmojiEntity;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.RequestThrottler;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.chat.voice.VoiceRecorder;

import java.util.ArrayList;
import java.util.List;

public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Index into faceAdapters of the visible emoji page; it is the pager position minus 1, because
     * pager position 0 is a blank padding page.
     */
    private int current = 0;
    private ViewPager vp_face;
    private EditText et_sendmessage;
    private ViewGroup layout_point;
    /**
     * One list of entries per emoji grid page, taken by reference from EmojiManager.emojiPages in
     * onFinishInflate.
     */
    private List<List<ChatEmojiEntity>> emojis;
    private List<EmojiAdapter> faceAdapters;
    /**
     * One dot per entry of pageViews, index for index, so dot i belongs to pager position i.
     */
    private ArrayList<ImageView> pointViews;
    /**
     * Pager pages: a blank view, then one grid per emoji page, then another blank view; e.g. 3
     * emoji pages give 5 entries, with real pages at 1 to 3.
     */
    private ArrayList<View> pageViews;

    private OnCorpusSelectedListener mListener;
    /**
     * Receives every callback of the input field's own watcher, with no null check, so it must be
     * set through setTextWatcherListener before the first edit; afterTextChanged is not forwarded
     * while the voice panel is visible.
     */
    private TextWatcher textWatcher;

    private Button btnAdd;
    private Button btnEmoji;
    private View view;
    private Button btnSend;
    private Button btnFace1, btnFace2;
    /**
     * The recording overlay, hint and mic image are looked up here rather than in this layout, so
     * this must be set before the delayed Init_View runs.
     */
    public View fragmentView;
    /**
     * Cast to IMChatFragment in Init_View, the download receiver, sendOrVoice and the voice
     * release path, so any other fragment type fails there.
     */
    public BaseFragment fragment;
    private View tabBar;
    
    // 语音发送按钮
    private TextView viewVoicePanelLabel;
    private ViewGroup viewVoicePanel;
    
    // 录音中的话筒  
    private static ImageView micImage;
    // 记录语音片段
    private VoiceRecorder voiceRecorder;
    // 更新话筒音量图片
    private static Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 切换msg切换图片
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };
    // 录音中背景界面
    private View recordingContainer;
    // 录音中文字显示提示
    private TextView recordingHint;
    // 唤醒锁
    private PowerManager.WakeLock wakeLock;
    // 语音图片资源
    private static Drawable[] micImages;
    // 语音下载成功监听
    private EventReceiver eventNewVoiceDownSuccReceiver = new EventReceiver() {
        public String getAction(Intent intent) {
            return super.getAction(intent);
        };

        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Bundle bundle = intent.getExtras();
            if ("voice_down_succ".equals(bundle.getString("action"))) {
                IMChatFragment fragment = ((IMChatFragment) FaceRelativeLayout.this.fragment);
                // The "remote" extra identifies the message; when none matches, nothing changes.
                // On a match the message is marked not failed, its progress set to 1.0, the list
                // refreshed and scrolled to the bottom.
                ChatMsgEntity chatMessage = fragment.findMessageByImage(bundle.getString("remote"));
                if (chatMessage == null) {
                    return;
                }
                chatMessage.failed = false;
                chatMessage.setProgress(1.0f);
                fragment.chatAdapter.notifyDataSetChanged();
                fragment.scrollToBottom();
            }
        };
    };

    /**
     * Read only on ACTION_DOWN to decide whether to stop AudioMessagePlayer.currentPlayer before
     * recording.
     */
    private boolean isPlaying = false;

    private Context context;

    private RelativeLayout facecontainer;
    private RelativeLayout bottomcontainer;

    private GridView mGridView;

    /**
     * 初始化组件
     */
    private void Init_View() {
        // Without an attached fragment this returns before any view is looked up or wired, leaving
        // every field it would set still null.
        if (fragment == null || fragment.getResources() == null) return ;
        
        final Resources resources = fragment.getResources();
        // Requires fragment to be an IMChatFragment; the cast fails at once otherwise.
        final IMChatFragment imFragment = ((IMChatFragment) fragment);
        vp_face = (ViewPager) findViewById(R.id.vp_contains);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        layout_point = (ViewGroup) findViewById(R.id.iv_image);
        et_sendmessage.setOnClickListener(this);

        btnEmoji = (Button) findViewById(R.id.btn_emoji);
        btnAdd = (Button) findViewById(R.id.btn_add);

        this.view = findViewById(R.id.ll_facechoose);
        this.tabBar = findViewById(R.id.face_tab_bar);
        this.btnSend = (Button) findViewById(R.id.btn_send);
        this.btnSend.setOnClickListener(this);

        // 录音中的背景
        this.recordingContainer = fragmentView.findViewById(R.id.recording_container);
        // 功能图标网格
        this.mGridView = (GridView) findViewById(R.id.gv_keybord);
        mGridView.setAdapter(new IconListAdapter(imFragment.getActivity()));
        
        // 表情列表容器
        this.facecontainer = (RelativeLayout) findViewById(R.id.face_container);
        // 底部面板容器
        this.bottomcontainer = (RelativeLayout) findViewById(R.id.bottom_container);
        this.recordingHint = (TextView) fragmentView.findViewById(R.id.voice_rec_hint);
        micImage = (ImageView) fragmentView.findViewById(R.id.mic_image);
        // The recorder gets the shared static handler so its messages index into micImages and
        // swap the mic picture.
        this.voiceRecorder = new VoiceRecorder(this.micImageHandler);
        // A screen-dim wake lock; it is acquired on press-down and released on release, cancel or
        // a failed start, each time only if held.
        this.wakeLock = ((PowerManager) MyApplication.instance().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "weak_im_chat_voice");

        // Fourteen frames, so valid handler message codes run from 0 to 13.
        micImages = new Drawable[] { resources.getDrawable(R.drawable.record_recording_1_icon),
                resources.getDrawable(R.drawable.record_recording_2_icon),
                resources.getDrawable(R.drawable.record_recording_3_icon),
                resources.getDrawable(R.drawable.record_recording_4_icon),
                resources.getDrawable(R.drawable.record_recording_5_icon),
                resources.getDrawable(R.drawable.record_recording_6_icon),
                resources.getDrawable(R.drawable.record_recording_7_icon),
                resources.getDrawable(R.drawable.record_recording_8_icon),
                resources.getDrawable(R.drawable.record_recording_9_icon),
                resources.getDrawable(R.drawable.record_recording_10_icon),
                resources.getDrawable(R.drawable.record_recording_11_icon),
                resources.getDrawable(R.drawable.record_recording_12_icon),
                resources.getDrawable(R.drawable.record_recording_13_icon),
                resources.getDrawable(R.drawable.record_recording_14_icon) };
        this.viewVoicePanel = (ViewGroup) findViewById(R.id.voice_panel);
        // All press-to-talk behaviour is driven by PressToSpeakListen's touch handling.
        this.viewVoicePanel.setOnTouchListener(new PressToSpeakListen());
        this.viewVoicePanel.setBackgroundResource(R.drawable.btn_voice_record);
        this.viewVoicePanelLabel = (TextView) findViewById(R.id.voice_label);

        // 表情页签切换按钮
        this.btnFace1 = (Button) findViewById(R.id.btn_face1);
        // Each tab button restyles the two tab backgrounds and reloads the pager with its emoji
        // set: btnFace1 with emo_faces, btnFace2 with emo_others.
        this.btnFace1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceRelativeLayout.this.setTabFaceBarAsSelectedStyle();
                FaceRelativeLayout.this.loadEmojiType(EmojiType.emo_faces);
            }
        });
        
        this.btnFace2 = (Button) findViewById(R.id.btn_face2);
        this.btnFace2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceRelativeLayout.this.btnFace1.setBackgroundResource(R.drawable.chat_tabbar_faces_off);
                FaceRelativeLayout.this.btnFace2.setBackgroundResource(R.drawable.chat_tabbar_others_on);
                FaceRelativeLayout.this.loadEmojiType(EmojiType.emo_others);
            }
        });

        // 输入框允许多行录入
        this.et_sendmessage.setSingleLine(false);
        // Touching the field closes the bottom panel; returning false lets the EditText still take
        // focus and place the cursor.
        this.et_sendmessage.setOnTouchListener(new OnTouchListener() {@Override
            public boolean onTouch(View v, MotionEvent event) { FaceRelativeLayout.this.hideBottomLayout();return false; }});
        this.et_sendmessage.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void afterTextChanged(final Editable s) {
                // 如果按住录音界面显示，停止输入处理
                if (FaceRelativeLayout.this.viewVoicePanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                selectionStart = FaceRelativeLayout.this.et_sendmessage.getSelectionStart();
                selectionEnd = FaceRelativeLayout.this.et_sendmessage.getSelectionEnd();
                // Over 120 characters, the character just before the cursor is removed and the
                // text rewritten with the cursor restored; e.g. 121 characters with the cursor at
                // 121 delete index 120, leaving 120. The warning toast goes through
                // RequestThrottler under the key "input_im_chat_times".
                if (temp.length() > 120) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_sendmessage.setText(s);
                    et_sendmessage.setSelection(tempSelection);
                    RequestThrottler.getInstance().runOnce("input_im_chat_times", 3L, new RequestThrottler.ThrottledTask(){
                        @Override
                        public void runOnceTask() {
                            ToastUtil.showToastRes(getContext(), R.string.there_max_ten_words);
                        }
                    });
                }
                // 更新发送按钮
                if (temp.length() > 0) {
                    FaceRelativeLayout.this.btnSend.setText(R.string.button_send);
                    FaceRelativeLayout.this.btnSend.setBackgroundResource(R.drawable.btn_send_message);
                } else {
                    FaceRelativeLayout.this.btnSend.setText(null);
                    FaceRelativeLayout.this.btnSend.setBackgroundResource(R.drawable.im_voice_send_selector);
                }
                textWatcher.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
                textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textWatcher.onTextChanged(s, start, before, count);
            }
        });
    }

    /**
     * 初始化表情列表
     */
    private void Init_viewPager() {
        // The two blank pages bracket the real ones so a swipe past either end lands on a blank
        // page, which the page listener in Init_Data redirects back.
        pageViews = new ArrayList<View>();
        View nullView1 = new View(context);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<EmojiAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(context);
            EmojiAdapter adapter = new EmojiAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Six columns per emoji grid, stretched to fill the width.
            view.setNumColumns(6);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        View nullView2 = new View(context);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 初始化页码指示点
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // One dot per page, blanks included; dots 0 and last are hidden, and dot 1 starts
        // highlighted to match the pager starting at position 1.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.icon_01_17x17);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Sizes and margins are plain pixel values, not density-scaled.
            layoutParams.width = 8;
            layoutParams.height = 8;
            layout_point.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.icon_00_17x17);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * 填充表情数据
     */
    private void Init_Data() {
        // Starts on position 1, the first real page, which matches current = 0 as the first
        // adapter.
        vp_face.setAdapter(new ViewPagerAdapter(pageViews));
        vp_face.setCurrentItem(1);
        current = 0;
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Example with 3 emoji pages (positions 0 to 4): selecting 2 sets current to 1 and
                // highlights dot 2; selecting blank page 4 jumps back to 3, whose own selection
                // callback resets current to 2.
                current = arg0 - 1;
                draw_Point(arg0);

                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        vp_face.setCurrentItem(arg0 + 1);
                        pointViews.get(1).setBackgroundResource(R.drawable.icon_00_17x17);
                    } else {
                        vp_face.setCurrentItem(arg0 - 1);
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.icon_00_17x17);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Starts at 1, so dot 0 is never restyled; the dot at index is highlighted and every other,
     * the hidden last dot included, is dimmed.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.icon_00_17x17);
            }else {
                pointViews.get(i).setBackgroundResource(R.drawable.icon_01_17x17);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // current selects the visible page's adapter, and position is the cell within that page's
        // grid.
        ChatEmojiEntity entry = (ChatEmojiEntity) faceAdapters.get(current).getItem(position);
        // The delete key removes a whole "[...]" token when the character before the cursor is a
        // "]". The token starts at the last "[" before the cursor.
        // Otherwise one character before the cursor is removed, and nothing is removed when the
        // cursor is at 0.
        if (entry.getId() == R.drawable.delete_emoji) {
            int selection = et_sendmessage.getSelectionStart();
            String text = et_sendmessage.getText().toString();
            if (selection > 0) {
                int end = selection - 1;
                String subText = text.substring(end, selection);
                if ("]".equals(subText)) {
                    int start = text.lastIndexOf("[", end);
                    if (start >= 0) {
                        et_sendmessage.getText().delete(start, selection);
                        return;
                    }
                }
                et_sendmessage.getText().delete(end, selection);
            }
        }
        // Runs whether or not the delete branch ran without returning; only entries with a
        // non-empty character are inserted, after notifying the listener if one is set.
        if (!TextUtils.isEmpty(entry.getCharacter())) {
            if (this.mListener != null) {
                this.mListener.onCorpusSelected(entry);
            }
            // EmojiManager builds the span from the entry's drawable id and its character.
            SpannableString span = EmojiManager.getInstance().createIconText(getContext(), entry.getId(), entry.getCharacter());
            int index = this.et_sendmessage.getSelectionStart();
            Editable edit = this.et_sendmessage.getEditableText();
            // A negative selection or a cursor at or past the end appends; otherwise the span goes
            // in at the cursor, e.g. text "ab" with the cursor at 1 puts it between a and b.
            if ((index < 0) || (index >= edit.length())) {
                edit.append(span);
            } else {
                edit.insert(index, span);
            }
        }
    }

    /**
     * The icon grid and the emoji container share bottomcontainer, and showing one hides the
     * other.
     */
    public void showGridView() {
        this.bottomcontainer.setVisibility(View.VISIBLE);
        this.mGridView.setVisibility(View.VISIBLE);
        this.facecontainer.setVisibility(View.GONE);
    }

    /**
     * Returns at once if setup has not run. With the panel open, an emoji view swaps to the grid;
     * otherwise the panel closes and the keyboard is requested 120 ms later on this thread's
     * looper.
     */
    public void hideGridView() {
        if (this.bottomcontainer == null) return ;

        if (this.bottomcontainer.getVisibility() == View.VISIBLE) {
            if (this.facecontainer.getVisibility() == View.VISIBLE) {
                this.mGridView.setVisibility(View.VISIBLE);
                this.facecontainer.setVisibility(View.GONE);
            } else {
                this.bottomcontainer.setVisibility(View.GONE);
                this.mGridView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FaceRelativeLayout.this.showKeyBoard();
                    }
                }, 120L);
            }
        }
    }

    public void showFaceView() {
        this.bottomcontainer.setVisibility(View.VISIBLE);
        this.facecontainer.setVisibility(View.VISIBLE);
        this.mGridView.setVisibility(View.GONE);
        this.btnEmoji.setBackgroundResource(R.drawable.im_keyboard_send_selector);
    }

    /**
     * Mirror of hideGridView for the emoji view; whenever the panel was open it also resets the
     * emoji button icon.
     */
    public void hideFaceView() {
        if (this.bottomcontainer == null) return ;

        if (this.bottomcontainer.getVisibility() == View.VISIBLE) {
            if (this.mGridView.getVisibility() == View.VISIBLE) {
                this.mGridView.setVisibility(View.GONE);
                this.facecontainer.setVisibility(View.VISIBLE);
            } else {
                this.bottomcontainer.setVisibility(View.GONE);
                this.facecontainer.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FaceRelativeLayout.this.showKeyBoard();
                    }
                }, 120L);
            }
            this.btnEmoji.setBackgroundResource(R.drawable.im_tab_emoji_icon);
        }
    }

    public void hideBottomLayout() {
        if (this.bottomcontainer == null) return ;

        this.bottomcontainer.setVisibility(View.GONE);
    }

    /**
     * Returns the tab bar's View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public int visibleFaceBar() {
        return this.tabBar.getVisibility();
    }

    public void hideKeyBoard() {
        InputMethodManager inputManager =  (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.et_sendmessage != null) {
            inputManager.hideSoftInputFromWindow(this.et_sendmessage.getWindowToken(), 0);
        }
    }

    public void showKeyBoard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED.
        localInputMethodManager.showSoftInput(this.et_sendmessage, 2);
    }

    public void setTabFaceBarAsSelectedStyle() {
        this.btnFace1.setBackgroundResource(R.drawable.chat_tabbar_faces_on);
        this.btnFace2.setBackgroundResource(R.drawable.chat_tabbar_others_off);
    }

    // 点击切换按钮
    public void sendOrVoice() {
        // Any typed text is sent through the fragment; with empty text the button instead toggles
        // between text mode and voice mode.
        if (this.et_sendmessage.getText().toString().length() > 0) {
            ((IMChatFragment) fragment).sendTextMessage();
        } else {
            if (this.viewVoicePanel.getVisibility() == View.VISIBLE) {
                this.btnAdd.setVisibility(View.VISIBLE);
                this.btnEmoji.setVisibility(View.VISIBLE);
                this.et_sendmessage.setVisibility(View.VISIBLE);
                this.viewVoicePanel.setVisibility(View.GONE);
                this.btnSend.setText(null);
                this.btnSend.setBackgroundResource(R.drawable.im_voice_send_selector);
            } else {
                // Entering voice mode hides the text controls, shows the press-to-talk panel,
                // closes the bottom panel and the keyboard.
                this.btnAdd.setVisibility(View.GONE);
                this.btnEmoji.setVisibility(View.GONE);
                this.et_sendmessage.setVisibility(View.GONE);
                this.viewVoicePanel.setVisibility(View.VISIBLE);
                this.btnSend.setBackgroundResource(R.drawable.im_keyboard_send_selector);

                // 隐藏表情界面
                if (this.bottomcontainer.getVisibility() == View.VISIBLE) {
                    this.bottomcontainer.setVisibility(View.GONE);
                }
                // 隐藏键盘
                hideKeyBoard();
            }
        }
    }

    /**
     * 按住说话监听器
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final Resources resources = MyApplication.instance().getResources();
            final MyApplication context = MyApplication.instance();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 检查是否有SD卡
                if (!CommonUtils.isExitsSdcard()) {
                    String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    ToastUtil.showToastText(fragment.getActivity(), st4);
                    return false;
                }
                try {
                    v.setPressed(true);
                    wakeLock.acquire();
                    if (isPlaying){
                        AudioMessagePlayer.currentPlayer.stopPlayback();
                    }
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(resources.getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    // Recording starts only after the wake lock is held and the overlay shown; if
                    // any step throws, the catch releases the lock when held, discards the
                    // recording and hides the overlay.
                    voiceRecorder.startRecording(null, DefaultConfig.getInstance().getMe().getEasemobUID(), context);
                    viewVoicePanelLabel.setText(R.string.release_to_complete);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld()){
                        wakeLock.release();
                    }
                    if (voiceRecorder != null){
                        voiceRecorder.discardRecording();
                    }
                    recordingContainer.setVisibility(View.INVISIBLE);
                    ToastUtil.showToastRes(context, R.string.toast_recording_audio_fail);
                    return false;
                }
            case MotionEvent.ACTION_MOVE: {
                // Touch coordinates are relative to the panel, so a negative y means the finger is
                // above its top edge; e.g. y = -30 shows the release-to-cancel hint.
                if (event.getY() < 0) {
                    recordingHint.setText(resources.getString(R.string.release_to_cancel));
                    recordingHint.setBackgroundResource(R.drawable.im_voice_recording_alert_bg1);
                } else {
                    recordingHint.setText(resources.getString(R.string.move_up_to_cancel));
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);
                viewVoicePanelLabel.setText(R.string.hold_on_to_talk);
                if (wakeLock.isHeld()){
                    wakeLock.release();
                }

                // Releasing above the panel's top edge discards the recording instead of sending
                // it.
                if (event.getY() < 0) {
                    // 手指移出按钮区域，取消录制
                    voiceRecorder.discardRecording();
                } else {
                    String st6 = getResources().getString(R.string.The_recording_time_is_too_short);
                    String st7 = getResources().getString(R.string.cant_chat_select_reply);
                    String errorMsg = getResources().getString(R.string.recording_something_wrong);
                    try {
                        // 停止录音
                        int length = voiceRecorder.stopRecording();
                        // A positive length is sent with the file path as a string, e.g. 5 becomes
                        // "5"; -1011 shows the too-short message, and any other value shows the
                        // cant_chat_select_reply message.
                        if (length > 0) {
                            ((IMChatFragment) fragment).sendVoiceFile(voiceRecorder.getVoiceFilePath(), Integer.toString(length));
                        } else if (length == -1011) {
                            Toast.makeText(context, st6, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, st7, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToastText(context, errorMsg);
                    }
                }

                return true;
            // Any other action, such as a cancel, hides the overlay, releases the wake lock if
            // held and discards the recording.
            default:
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld()){
                    wakeLock.release();
                }
                if (voiceRecorder != null) {
                    voiceRecorder.discardRecording();
                }
                return false;
            }
        }


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化表情数据
        if (!isInEditMode()) {
            emojis = EmojiManager.getInstance().emojiPages;
            onCreate();
        }
    }

    /**
     * onFinishInflate, and so the whole view setup, runs only when this layout is inflated from
     * XML, not when it is built with this constructor.
     */
    public FaceRelativeLayout(Context context) {
        super(context);
        this.context = context;
        // 初始化表情数据
        initEmojiData();
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 初始化表情数据
        if (!isInEditMode()) {
            initEmojiData();
        }
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 初始化表情数据
        initEmojiData();
    }

    /**
     * 初始化表情数据
     */
    private void initEmojiData() {
        // 初始化其他表情
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), EmojiType.emo_others);
        // 初始化通用的表情
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), EmojiType.emo_faces);
        // 下载语音监听
        EventBroadcaster.getInstance().registerReceiver(this.eventNewVoiceDownSuccReceiver, "com.elvalin.youandme.receiver_im_voice_message_down_succ");
    }

    /**
     * Init_View reads fragment and fragmentView, so the owner must assign them within this
     * one-second delay.
     */
    private void onCreate() {
        // 延迟初始化视图和数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewAndData();
            }
        }, 1000);

    }

    /**
     * The order matters: Init_Point sizes its dots from pageViews, and Init_Data hands pageViews
     * to the pager and reads pointViews.
     */
    private void initViewAndData() {
        Init_View();
        Init_viewPager();
        Init_Point();
        Init_Data();
    }

    @Override
    public void onClick(View v) {
        // After sending or toggling the mode, the function grid is hidden as well.
        if (v.getId() == R.id.btn_send) {
            sendOrVoice();
            this.mGridView.setVisibility(View.GONE);
        }
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmojiEntity emoji);
        void onCorpusDeleted();
    }

    /**
     * Keys passed to EmojiManager.loadEmojis to choose which emoji set to load.
     */
    public static class EmojiType {
        public static final String emo_faces = "emo_faces";
        public static final String emo_others = "emo_others";
    }

    public static final class voice_send_state {
        /** 发送中 */
        public static final int sending = 1;
        /** 发送失败 */
        public static final int failed = 2;
        /** 发送成功 */
        public static final int succ = 3;
    }

    public void setTextWatcherListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    // 表情数据
    public void loadEmojiType(String emojiType) {
        EmojiManager.getInstance().loadEmojis(MyApplication.instance(), emojiType);
        Init_viewPager();
        Init_Data();
        vp_face.getAdapter().notifyDataSetChanged();
    }

    public void recordingVoice() {
        
    }
}

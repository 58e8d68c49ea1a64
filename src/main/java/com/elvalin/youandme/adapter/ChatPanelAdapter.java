package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;

/**
 * The items of the chat's "more" panel, in the order IMChatFragment handles their clicks:
 * 0 album, 1 camera, 2 voice call, 3 video call.
 */
public class ChatPanelAdapter extends BaseAdapter {
    private static final int[] ICONS = {R.drawable.chat_panel_album, R.drawable.chat_panel_camera,
            R.drawable.chat_panel_voice_call, R.drawable.chat_panel_video_call};
    private static final int[] NAMES = {R.string.album, R.string.take_photo,
            R.string.chat_panel_voice_call, R.string.chat_panel_video_call};

    private final Context context;

    public ChatPanelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_chat_panel, null);
        }
        ((ImageView) v.findViewById(R.id.chat_panel_icon)).setImageResource(ICONS[position]);
        ((TextView) v.findViewById(R.id.chat_panel_name)).setText(NAMES[position]);
        return v;
    }
}

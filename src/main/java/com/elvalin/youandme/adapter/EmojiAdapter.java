/*
 * Fills a grid of emoji cells from ChatEmojiEntity values, each cell being an ImageView in the
 * item_face layout reused through EmojiHolder. getView handles three kinds of entry. The delete
 * key, identified by its drawable ID, shows its image; an entry with no character text is left
 * blank. Any other entry shows its drawable and carries the entity in the icon's tag. Visible
 * icons become squares of one sixth of the display width less six 5 dp margins.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ChatEmojiEntity;
import com.elvalin.youandme.lib.util.BitmapUtils;

import java.util.List;

public class EmojiAdapter extends BaseAdapter
{

    /**
     * Fixed at construction from the list size, so entries later added to or removed from the list
     * are not reflected in getCount.
     */
    private int count = 0;

    private List<ChatEmojiEntity> emojis;

    private LayoutInflater inflater;

    private Context context;

    private WindowManager windowManager;

    public EmojiAdapter(Context context, List<ChatEmojiEntity> emojis)
    {
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        count = emojis.size();
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatEmojiEntity emoji = emojis.get(position);

        EmojiHolder holder;

        if (convertView == null)
        {
            holder = new EmojiHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_face_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (EmojiHolder) convertView.getTag();
        }

        // The delete key is recognised only by its drawable ID, not by its character text.
        if (emoji.getId() == R.drawable.delete_emoji)
        {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageResource(emoji.getId());
            int width = windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams Params = holder.icon.getLayoutParams();
            int margin = BitmapUtils.dpToPx(context, 5.0F);
            // Example: on a 1080-pixel-wide display where 5 dp is 15 pixels, the icon becomes 1080
            // / 6 - 15 * 6 = 90 pixels wide, and the height is set to match.
            Params.width = width / 6 - margin * 6;
            Params.height = Params.width;
            holder.icon.setLayoutParams(Params);
        }
        else if (TextUtils.isEmpty(emoji.getCharacter()))
        {
            convertView.setBackgroundDrawable(null);
            // Clearing the image stops a recycled cell from still showing the previous emoji.
            holder.icon.setImageDrawable(null);
        }
        else
        {
            // The entity is stored on the icon's view tag, where code holding the view can read it
            // back.
            holder.icon.setTag(emoji);
            holder.icon.setImageResource(emoji.getId());
            int width = windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();

            ViewGroup.LayoutParams Params = holder.icon.getLayoutParams();
            int margin = BitmapUtils.dpToPx(context, 5.0F);
            Params.width = width / 6 - margin * 6;
            Params.height = Params.width;
            holder.icon.setLayoutParams(Params);
        }
        return convertView;
    }

    class EmojiHolder
    {
        public ImageView icon;
    }

}

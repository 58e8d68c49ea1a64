/*
 * Renders a chat conversation in a list. Each ChatMsgEntity is mapped by its numeric type and its
 * direction (sent or received) to a view type and a layout, and the row's views are cached in a
 * ViewHolder. getView then runs nine bind methods in a fixed order, and each one acts only on the
 * entity types it handles. Bracketed emoji codes are fetched asynchronously from the BQMM SDK and
 * come back through EmojiFetchCallback and EmojiUpdateRunnable; other expressions go through
 * EmojiManager. Failed messages get resend or retry handlers that call back into the owning
 * IMChatFragment, and the avatar drawables are shared fields that a broadcast receiver refreshes.
 */
package com.elvalin.youandme.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.AudioMessagePlayer;
import com.elvalin.youandme.callback.DeleteMessageClickListener;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.IMPreviewActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.base.org.json.JSONArray;
import com.elvalin.youandme.lib.base.org.json.JSONException;
import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.GifLoadTask;
import com.ixdetec.baseframe.bitmap.BitmapCreate;
import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.baseframe.utils.StringUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;
import com.ixdetec.bqmmsdk.ui.store.EmojiDetail;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.ixdetec.bqmmsdk.widget.UpdateListener;
import com.ixdetec.bqmmsdk.widget.gif.BQMMAnimatedGifDrawable;
import com.ixdetec.bqmmsdk.widget.gif.BQMMAnimatedImageSpan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsgAdapter extends BaseAdapter implements View.OnLongClickListener,
        View.OnClickListener {
    /**
     * Backing list, read directly by getCount, getItem, getView and the image-preview click. The
     * adapter keeps the caller's list reference, so after changing it the owner has to call
     * notifyDataSetChanged as BaseAdapter requires.
     */
    private List<ChatMsgEntity> entities;
    /**
     * Owning fragment. Rows use it for strings, resources and its activity, and for the send,
     * delete, download and permission actions they trigger; EmojiFetchCallback also reads it
     * through package access.
     */
    IMChatFragment fragment;
    /**
     * Bracketed words that extractEmojiCodes never returns as emoji codes. The contains check is
     * case-sensitive, so a differently cased spelling of one of these words still passes.
     */
    private static final String[] KEYWORDS = new String[] {
            "可爱", "BUS", "Marry", "TAXI", "NO", "LOVE"
    };

    // 通过messageid获取对应实体
    private HashMap<String, ChatMsgEntity> entityByMessageId = new HashMap<String, ChatMsgEntity>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * Registered in the constructor for the face-changed event; it is public so that code holding
     * the adapter can reach it.
     */
    public EventReceiver userFaceReceiver;
    /**
     * Drawn into each row's selfAvatar by direction: myFace for sent rows and friendFace for
     * received ones. Either one stays null if the config had no such user when the adapter was
     * built.
     */
    private Drawable myFace;
    private Drawable friendFace;

    /**
     * Reads both avatars once, allowing for a missing self or friend config, then subscribes to
     * face changes so that later updates redraw every row.
     */
    public ChatMsgAdapter(Context context, List<ChatMsgEntity> list,
            IMChatFragment fragment2) {
        new Handler();
        this.entities = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        fragment = fragment2;
        UserConfig me = DefaultConfig.getInstance().getMe();
        if (me != null) {
            myFace = me.getUserFace();
        }
        UserConfig currentFriend = DefaultConfig.getInstance().getCurrentFriend();
        if (currentFriend != null) {
            friendFace = currentFriend.getUserFace();
        }

        // The refresh is posted to a Handler built on the thread that runs onReceive. The faces
        // are therefore re-read, and the list redrawn, in a later pass of that thread's message
        // loop rather than inside the callback.
        userFaceReceiver = new EventReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                super.onReceive(context, intent);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("event_userface_changed".equals(intent.getAction())) {
                            // This path reads the friend through getFriends().getCurrentFriend(),
                            // not through getCurrentFriend() on the config as the constructor
                            // does.
                            friendFace = DefaultConfig.getInstance().getFriends()
                                    .getCurrentFriend().getUserFace();
                            myFace = DefaultConfig.getInstance().getMe().getUserFace();
                            notifyDataSetChanged();
                        }
                    }

                });
            }
        };
        EventBroadcaster.getInstance().registerReceiver(userFaceReceiver,
                "event_userface_changed");

    }

    /**
     * Only for type-20 rows sent by this user. It draws the user's own face, cut to rounded
     * corners with radius 80, into selfAvatar. It draws the current friend's face, loaded by its
     * URI from the "setting" cache, into otherAvatar. It runs after getView has put the unrounded
     * myFace into selfAvatar, so it replaces that image.
     */
    private void bindUserFace(ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getType() != 20) {
            return;
        }
        if (entity.getMsgFromOther()) {
            return;
        }

        // The cast needs the stored face to be a BitmapDrawable, because its Bitmap is what gets
        // rounded.
        BitmapDrawable bd =  (BitmapDrawable) DefaultConfig
                .getInstance().getMe().getUserFace();
        if (bd != null) {
            Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawableWithRadius(
                    bd.getBitmap(), MyApplication.instance().getResources(), 80.0F);
            holder.selfAvatar.setImageDrawable(drawable);
        }
        UserConfig currentFriend = DefaultConfig.getInstance().getFriends()
                .getCurrentFriend();
        // Without a current friend, otherAvatar keeps whatever image the view already had, which
        // may be from an earlier row when the view is recycled.
        if (currentFriend == null)
            return;
        // The friend's face comes from the bitmap cache, not from the config drawable that getView
        // uses for selfAvatar.
        final Bitmap bitmap = CacheManager.getInstance().loadBitmap(
                currentFriend.getUserFaceUri(), "setting");
        if (bitmap != null) {
            Drawable drawable = BitmapUtils.RoundedBitmapUtils.roundedDrawableWithRadius(
                    bitmap, MyApplication.instance().getResources(), 80.0F);
            holder.otherAvatar.setImageDrawable(drawable);
        }
    }


    
    
    /**
     * Renders a type-21 invitation. Its payload is JSON stored in the image field, with a title
     * and an integer state from 0 to 4. State 0 shows the action buttons and hides the extra line;
     * states 1 to 4 hide the buttons and show that state's string; any other value leaves every
     * view, title included, as it was. Received invites get two buttons that set the state to 2
     * and 3, and sent invites get one button that sets it to 1, all through the fragment's message
     * helper.
     */
    private void bindInviteMessage(final ChatMsgEntity entity, final ViewHolder holder){
        if(entity.getType() != 21){
            return;
        }
        if (entity.getMsgFromOther()) {
            try {
                // A ParseException from the JSON library is logged and leaves the row unchanged;
                // status is still bound afterwards.
                JSONObject data = new JSONObject(entity.getImage());
                String title = data.getString("title");
                int state = data.getInt("state");
                
                switch (state) {
                case 0:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_waiting));
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_agreen));
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_rejected));
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_expired));
                    holder.leftButton.setVisibility(View.GONE);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
                
                // Listeners are attached again on every bind, so a recycled row acts on its
                // current entity and holder.
                holder.leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fragment.messageHelper.updateMessageState(holder, entity, 2);
                    }
                });
                
                holder.rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fragment.messageHelper.updateMessageState(holder, entity, 3);
                    }
                });
                
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            try {
                JSONObject data = new JSONObject(entity.getImage());
                String title = data.getString("title");
                int state = data.getInt("state");
                
                switch (state) {
                case 0:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_waiting));
                    holder.leftButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_agreen));
                    holder.leftButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_rejected));
                    holder.leftButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.contentText.setText(title);
                    holder.extraText.setVisibility(View.VISIBLE);
                    holder.extraText.setText(fragment.getString(R.string.invite_expired));
                    holder.leftButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }

                holder.leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       fragment.messageHelper.updateMessageState(holder, entity, 1);
                    }
                });
                
            } catch (ParseException e) {
                e.printStackTrace();
            }
            
        }
        
        // Reached for both directions, and also after a parse failure.
        bindStatus(entity, holder);
    }
    
    /**
     * Collects the inner text of each [..] group that contains no nested brackets, keeping only
     * purely alphanumeric codes that are not in KEYWORDS. For "hi [abc12][LOVE][a b]" it returns
     * ["abc12"]: LOVE is a keyword and "a b" contains a space. The text's order and any repeats
     * are kept, and the case-insensitive flag has no effect on this pattern.
     */
    private List<String> extractEmojiCodes(String text) {
        List<String> result = new ArrayList<String>();

        // 正则表达式，取[]内的字符
        String regEx = "\\[([^\\[\\]]+)\\]";
        Pattern pat = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher m = pat.matcher(text);
        while (m.find()) {
            // The pattern already requires at least one character, so isAlphanumeric never sees an
            // empty group here.
            if (isAlphanumeric(m.group(1)) && !Arrays.asList(KEYWORDS).contains(m.group(1))) {
                result.add(m.group(1));
            }
        }
        return result;
    }

    /**
     * For type-4 rows, the entity text is one big-emoji code that is looked up asynchronously
     * through BQMM. Both image views stay unclickable until the lookup succeeds. On success, the
     * UI thread shows the load-failure image, a PNG in otherAvatar or a GIF in gifView, and wires
     * both views to open the emoji detail screen.
     */
    private void bindEmojiMessage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getText() == null) {
            return;
        }

        if (entity.getType() != 4) {
            return;
        }
        JSONArray jar = entity.getMsgData();
        if (jar != null) {
            buildEmojiText(jar);
        }
        final List<String> emojiDetatilsCode = new ArrayList<String>();
        emojiDetatilsCode.add(entity.getText());
        // Clicks are turned off first, so the listeners still attached from a previous bind cannot
        // open an older emoji's detail before the new result arrives.
        holder.otherAvatar.setClickable(false);
        holder.gifView.setClickable(false);
        BQMM.getInstance().fetchBigEmojiByCodeList(context, emojiDetatilsCode,
                new IFetchEmojisByCodeListCallback() {

                    @Override
                    public void onSuccess(final List<Emoji> emojis) {
                        // A fragment that is no longer attached has no activity to post to, so the
                        // result is dropped.
                        final Activity activity = fragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (emojis != null && emojis.size() > 0) {
                            final Emoji emoji = emojis.get(0);
                            // A result without a guid counts as missing and gets the failure
                            // image, and the clicks stay off.
                            if (emoji.getGuid() == null || emoji.getGuid().equals("")) {
                                // emoji not exists
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Glide.with(context).load(R.drawable.bqmm_emoji_loadfail)
                                                .into(holder.otherAvatar);
                                    }
                                });
                                return;
                            }
                            // emoji exists

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    holder.gifView.setClickable(true);
                                    holder.otherAvatar.setClickable(true);
                                    holder.otherAvatar.setVisibility(View.VISIBLE);
                                    // The image type is chosen by the URL suffix. A main image
                                    // ending in neither .png nor .gif leaves otherAvatar visible
                                    // and loads nothing new.
                                    if (emoji.getMainImage().endsWith(".png")) {
                                        Log.d("youandme", "png图片");
                                        holder.otherAvatar.setVisibility(View.VISIBLE);
                                        holder.gifView.setVisibility(View.GONE);
                                        // Cross-fades from the loading placeholder to the PNG.
                                        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder()  
                                                 .setCrossFadeEnabled(true)  
                                                .build();  
                                        // 设置placeholder  
                                        Glide.with(context).load(emoji.getMainImage()).apply(new RequestOptions().placeholder(R.drawable.icon_emoticon_loading)).  
                                                    transition(DrawableTransitionOptions.with(factory)).  
                                                    into(holder.otherAvatar);  
                                    } else if (emoji.getMainImage().endsWith(".gif")) {
                                        Log.d("youandme", "gif图片");
                                        holder.otherAvatar.setVisibility(View.GONE);
                                        holder.gifView.setVisibility(View.VISIBLE);
                                        // Without a local path, Glide loads the GIF from the
                                        // decoded main image URL; with a local path, a GifLoadTask
                                        // is started on that file for gifView.
                                        if (emoji.getPathofImage() == null
                                                || emoji.getPathofImage().equals("")) {
                                            Glide.with(context)
                                                    .load(StringUtils.decodestr(emoji
                                                            .getMainImage())).into(holder.gifView);

                                        } else {
                                            String path = emoji.getPathofImage();
                                            GifLoadTask task = new GifLoadTask(holder.gifView);
                                            task.execute(path);

                                        }
                                    }
                                    holder.otherAvatar
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // An emoji without a package id has no detail screen
                                                    // to open, so the tap does nothing.
                                                    if (emoji.getPackageId() == null
                                                            || emoji.getPackageId().equals("")) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(context,
                                                            EmojiDetail.class);
                                                    Bundle bundle = new Bundle();
                                                    // The whole Emoji object is passed as a Serializable
                                                    // extra under "Emoji_Detail".
                                                    bundle.putSerializable("Emoji_Detail",
                                                            emoji);
                                                    intent.putExtras(bundle);
                                                    context.startActivity(intent);
                                                }
                                            });

                                    // The GIF view gets the same action, so either way the emoji
                                    // is shown, tapping it opens the detail.
                                    holder.gifView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (emoji.getPackageId() == null
                                                    || emoji.getPackageId().equals("")) {
                                                return;
                                            }
                                            Intent intent = new Intent(context, EmojiDetail.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("Emoji_Detail", emoji);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        } else {
                            // emoji not exists
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Glide.with(context).load(R.drawable.bqmm_emoji_loadfail)
                                            .into(holder.otherAvatar);
                                }
                            });
                        }
                    }

                    // Errors are ignored, so the row keeps its previous image with clicks off.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // Bound immediately, before the lookup completes.
        bindStatus(entity, holder);
    }

    /**
     * Joins a message's parts back into text. Each item is an array [content, flag], and a flag
     * equal to the string "1" wraps the content in brackets as an emoji code. For
     * [["abc","1"],["hi","0"]] it returns "[abc]hi". Empty items are skipped, and a JSONException
     * ends the loop and returns whatever was built so far.
     */
    private String buildEmojiText(JSONArray data) {
        StringBuffer sb = new StringBuffer();
        int length;
        try {

            length = data.length();
            for (int i = 0; i < length; i++) {
                JSONArray item = data.getJSONArray(i);
                if (item.length() > 0) {
                    if (item.get(1).equals("1")) {
                        sb.append("[" + item.get(0) + "]");
                    } else {
                        sb.append(item.get(0));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * For type-2 rows, shows the thumbnail from the "files" cache. A received image shows a
     * progress bar and a placeholder background until progress reaches 1.0; if its thumbnail is
     * then missing, the entity is marked failed, a failure image is shown and the resend click is
     * added. A sent image is drawn only once its thumbnail is cached, with the bar shown until 1.0
     * and a retry click if the send failed.
     */
    private void bindImageMessage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getType() == 2) {
            if (entity.getMsgFromOther()) {
                // Only an exact 1.0f counts as finished; for example, 0.999f keeps the bar and the
                // placeholder.
                if (entity.getProgress() == 1.0f){
                    holder.progressBar.setVisibility(View.GONE);
                    Drawable bitmap = CacheManager.getInstance().loadDrawable(
                            entity.getThumb(), "files");
                    if (bitmap != null && !bitmap.equals("")) {
                        holder.imageView.setBackgroundDrawable(bitmap);
                    } else {
                        // Setting failed here also makes bindImageClick, which runs later in
                        // getView, skip the preview listener, so the resend click stays in place.
                        entity.failed = true;
                        Drawable bitmap2 = context.getResources().getDrawable(
                                R.drawable.ic_image_download_failed);
                        holder.imageView.setBackgroundDrawable(bitmap2);
                        bindResendImageClick(entity, holder);
                    }
                }else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    Drawable bitmap2 = context.getResources().getDrawable(
                            R.drawable.chatfrom_bg);
                    holder.imageView.setBackgroundDrawable(bitmap2);
                }
                
            } else {
                Drawable bitmap = CacheManager.getInstance().loadDrawable(entity.getThumb(),
                        "files");
                // With no cached thumbnail, the row keeps the image and progress state the view
                // already had.
                if (bitmap != null) {
                    if (entity.getProgress() == 1.0f)
                        holder.progressBar.setVisibility(View.GONE);
                    else
                        holder.progressBar.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundDrawable(bitmap);
                    bindRetryImage(entity, holder);
                }
            }
            bindStatus(entity, holder);
        }
    }

    /**
     * Always writes the state text, blank when the entity has none, so a recycled row never shows
     * another message's state. Layouts without a state view are skipped.
     */
    private void bindStatus(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getState() != null && holder.stateText != null) {
            holder.stateText.setText(entity.getState());
        } else if (holder.stateText != null)
            holder.stateText.setText("");
    }

    /**
     * Builds the displayed text from the parser's output. Each Emoji object becomes "[code]" with
     * an image span over exactly those characters, and every other object is added as text through
     * EmojiManager. An Emoji whose guid is null or the string "null" is left out entirely.
     * EmojiUpdateRunnable calls this on the UI thread, which it needs because it sets the
     * TextView.
     */
    final void setSpannableText(final TextView contentText, List<Object> messageList) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        for (int i = 0; i < messageList.size(); i++) {
            // This is an exact class comparison, so a subclass of Emoji would be treated as plain
            // text.
            if (messageList.get(i).getClass().equals(Emoji.class)) {
                Emoji obj = (Emoji) messageList.get(i);
                String emocode = "[" + obj.getEmoCode() + "]";
                if (!(obj.getGuid() == null || obj.getGuid().equals("null"))) {
                    // emoji exists

                    s.append(emocode);
                    if (obj.getThumbail().endsWith(".png")) {
                        try {
                            // PNG thumbnails are decoded from the local thumb file within 150dp
                            // bounds, then scaled to 26 by 26 pixels. Any failure leaves the
                            // bracketed code as plain text, because it was appended before the
                            // span.
                            Bitmap bitmap = BitmapCreate.bitmapFromFile(obj.getPathofThumb(),
                                    DensityUtils.dip2px(150.0F), DensityUtils.dip2px(150.0F));
                            Bitmap obmp = BitmapUtils.scaleToSize(bitmap, 26, 26);
                            // Example of the span range: with "hi" already built and "[ab]"
                            // appended, the length is 6, so the span covers 2 to 6.
                            s.setSpan(new ImageSpan(context, obmp), s.length() - emocode.length(),
                                    s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        InputStream objStream = null;
                        try {
                            // The animated drawable's key is the current time in milliseconds.
                            String key = String.valueOf(new Date().getTime());
                            // If the local image file is missing, opening it throws, which skips
                            // the span and leaves the code as text; the finally block closes the
                            // stream whenever it was opened.
                            objStream = new FileInputStream(obj.getPathofImage());

                            // Animated drawable built from the Emoji; its lost-resource callback
                            // does nothing.
                            BQMMAnimatedGifDrawable mSmallGifDrawable = new BQMMAnimatedGifDrawable(
                                    obj, key, 64, 128, new com.ixdetec.bqmmsdk.widget.l() {
                                        @Override
                                        public void onEmojiResourceLost(String resource) {

                                        }
                                    });
                            // Each animation update calls postInvalidate, which can be used off
                            // the UI thread, so the TextView redraws with the next frame.
                            BQMMAnimatedImageSpan mSmallGifImageSpan = new BQMMAnimatedImageSpan(
                                    mSmallGifDrawable, new UpdateListener() {
                                        @Override
                                        public void update() {
                                            contentText.postInvalidate();
                                        }
                                    });

                            s.setSpan(mSmallGifImageSpan, s.length() - emocode.length(), s.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (objStream != null) {
                                try {
                                    objStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            } else {
                // Plain pieces still go through local expression parsing.
                s.append(EmojiManager.getInstance().parseExpressions(context,
                        messageList.get(i).toString()));
            }
        }
        contentText.setText(s);
    }

    /**
     * When the text contains BQMM codes, the TextView is set only when EmojiFetchCallback's result
     * reaches the UI thread, and until then a recycled view keeps the earlier row's text. Without
     * codes, the text is set at once through EmojiManager.
     */
    private void bindTextWithEmoji(final TextView textView, final String text,
            final ChatMsgEntity entity) {
        List<String> emojiCodes = extractEmojiCodes(text);
        if (emojiCodes.size() > 0) {
            BQMM.getInstance().fetchSmallEmojiByCodeList(context, extractEmojiCodes(text),
                    new EmojiFetchCallback(this, textView, text));
        } else {
            textView.setText(EmojiManager.getInstance().parseExpressions(context, entity.getText()));
        }
    }

    /**
     * Shows two items: the given action label and a cancel label. Choosing the first compares the
     * label with the select_file and select_video strings and asks the fragment for the matching
     * permission; a label equal to neither does nothing.
     */
    private void showOptionDialog(final String text) {
        String[] items = new String[] {
                text, "取消"
        };
        DialogUtil.showItemsDialog(fragment, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
                switch (which) {
                    case 0:
                        if (text.equals(context.getString(R.string.select_file))) {
                            fragment.requestFilePermission();
                        } else if (text.equals(context.getString(R.string.select_video))) {
                            fragment.requestVideoPermission();
                        }
                        break;

                    case 1:
                        arg0.dismiss();
                        break;
                }

            }
        });
    }

    /**
     * Runs after bindTextMessage in getView. For type 0 and 1 rows that are not failed, it
     * replaces that method's listener with one that does nothing, so only failed text rows keep
     * the resend dialog. Dropping the failed check here would also take resend away from failed
     * rows.
     */
    private void bindTextClick(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.failed) {
            return;
        }
        if (entity.getType() == 0
                || entity.getType() == 1) {

            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    /**
     * For types 0 and 1: renders the text with emoji, tags the view with the entity, and attaches
     * a click that offers resending when the tagged entity has failed.
     */
    private void bindTextMessage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getText() == null) {
            return;
        }

        if (entity.getType() == 0
                || entity.getType() == 1) {
            bindTextWithEmoji(holder.contentText, entity.getText(), entity);
            holder.contentText.setTag(entity);
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The entity is read from the tag at click time, so a recycled view acts on
                    // the message it currently shows.
                    final ChatMsgEntity clickedEntity = (ChatMsgEntity) v.getTag();
                    if (clickedEntity.failed) {
                        DialogManager.getInstance().showDialogByResIds(
                                fragment.getActivity(), R.string.confirm, R.string.cancel,
                                R.string.resend_dialog_title, R.string.resend_dialog_content,
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        // Resend first deletes the stored row by its local
                                        // database id, then sends the same entity again.
                                        fragment.deleteMessageByDbId(clickedEntity.localDBId);
                                        fragment.sendMessageEntity(clickedEntity, 1);

                                    }

                                });
                    }
                }
            });
            bindStatus(entity, holder);
        }
    }

    /**
     * Shows the text of these message types and makes a tap open the option dialog. Types 5, 7, 9,
     * 11 and 13 offer select_video, and types 6, 8, 10, 12 and 14 offer select_file. Status is
     * bound for all of them except types 7 and 8.
     */
    private void bindCommandMessage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getText() == null) {
            return;
        }

        if (entity.getType() == 5
                || entity.getType() == 11
                || entity.getType() == 13) {
            holder.contentText.setText(entity.getText());
            holder.contentText.setTag(entity);
            // 视频聊天
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(context.getString(R.string.select_video));
                }
            });

            bindStatus(entity, holder);
        } else if (entity.getType() == 6
                || entity.getType() == 10
                || entity.getType() == 12
                || entity.getType() == 14) {
            holder.contentText.setText(entity.getText());
            holder.contentText.setTag(entity);
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(context.getString(R.string.select_file));

                }
            });
            bindStatus(entity, holder);
        } else if (entity.getType() == 7) {
            holder.contentText.setText(entity.getText());
            holder.contentText.setTag(entity);
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(context.getString(R.string.select_video));
                }
            });
        } else if (entity.getType() == 8) {
            holder.contentText.setText(entity.getText());
            holder.contentText.setTag(entity);
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(context.getString(R.string.select_file));
                }
            });
        } else if (entity.getType() == 9) {
            holder.contentText.setText(entity.getText());
            holder.contentText.setTag(entity);
            holder.contentText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(context.getString(R.string.select_video));
                }
            });

            bindStatus(entity, holder);
        }
    }

    /**
     * For type-2 rows that are not failed, a tap opens IMPreviewActivity with every type-2 image
     * in list order and the index of the tapped one. Example: for rows [text, image A, voice,
     * image B], tapping B gives urls [A, B] and currentPosition 1. If the same image string
     * appears twice, the later index wins; with no match, the extra is absent.
     */
    private void bindImageClick(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getType() != 2) {
            return;
        }
        if (entity.failed) {
            return;
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The list is rebuilt at click time, so images added after binding are included.
                Intent intent = new Intent(fragment.getActivity(), IMPreviewActivity.class);
                int count = -1;
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < entities.size(); i++) {
                    ChatMsgEntity msg = entities.get(i);
                    if (msg.getType() == 2) {
                        urls.add(msg.getImage());
                        count++;
                        if (entity.getImage().equals(msg.getImage())) {
                            intent.putExtra("currentPosition", count);
                        }
                    }
                }
                intent.putStringArrayListExtra("urls", urls);
                // Started from the activity, so the result goes to the activity's onActivityResult
                // with request code 10.
                fragment.getActivity().startActivityForResult(intent, 10);
            }
        });
    }

    /**
     * Only for received images already marked failed: a tap asks for confirmation, then has the
     * fragment download the image again. The flag is checked again at click time, so a tap after
     * it has cleared does nothing.
     */
    private void bindResendImageClick(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.failed == false) {
            return;
        }
        if (!entity.getMsgFromOther())
            return;
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity.failed) {
                    DialogManager.getInstance().showDialogByResIds(
                            fragment.getActivity(), R.string.resend_dialog_resend_btn, R.string.cancel,
                            R.string.resend_dialog_title, R.string.resend_dialog_content,
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    fragment.downloadImageMessage(entity);
                                }
                            });
                }

            }
        });
    }

    /**
     * Only for sent images marked failed: a tap asks for confirmation, deletes the stored row,
     * then sends the full image again, read as a Bitmap from the "files" cache under the entity's
     * image key.
     */
    private void bindRetryImage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.failed == false) {
            return;
        }
        if (entity.getMsgFromOther())
            return;
        holder.imageView.setTag(entity);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ChatMsgEntity clickedEntity = (ChatMsgEntity) v.getTag();
                if (clickedEntity.failed) {
                    DialogManager.getInstance().showDialogByResIds(
                            fragment.getActivity(), R.string.confirm, R.string.cancel,
                            R.string.resend_dialog_title, R.string.resend_dialog_content,
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    fragment.deleteMessageByDbId(clickedEntity.localDBId);
                                    Bitmap bitmap = CacheManager.getInstance().loadBitmap(
                                            clickedEntity.getImage(), "files");
                                    fragment.sendImageMessage(bitmap);

                                }
                            });
                }

            }
        });
    }

    /**
     * Received voice rows always play on tap. Sent rows play unless they failed, in which case the
     * tap goes to DeleteMessageClickListener. AudioMessagePlayer gets true for received rows and
     * false for sent ones.
     */
    private void bindVoiceClick(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getMsgFromOther())
            holder.voiceContainer.setOnClickListener(new AudioMessagePlayer(true, entity, holder,
                    this, fragment));
        else {
            if (entity.failed) {
                holder.voiceContainer
                        .setOnClickListener(new DeleteMessageClickListener(fragment, entity));
            } else {
                holder.voiceContainer.setOnClickListener(new AudioMessagePlayer(false, entity,
                        holder, this, fragment));
            }
        }
    }

    /**
     * For type-3 rows, the thumb field holds the clip length in seconds as a string, and a
     * non-numeric value makes Integer.valueOf throw. The bubble width is perWidth times the
     * length, raised to at least 18, while values above 60 become 50. Example on a 1080px-wide
     * screen: 864px are usable and perWidth is 14, so a 30-second clip is 420px wide and a
     * 5-second clip 252px.
     */
    private void bindVoiceMessage(final ChatMsgEntity entity, final ViewHolder holder) {
        if (entity.getType() != 3) {
            return;
        }
        if (entity.getThumb() == null) {
            return;
        }
        int audioSeconds = Integer.valueOf(entity.getThumb());
        if (audioSeconds < 18)
            audioSeconds = 18;
        if (audioSeconds > 60)
            audioSeconds = 50;
        int width = fragment.getResources().getDisplayMetrics().widthPixels;
        // The compound assignment truncates back to an int after 20 percent is subtracted.
        width -= width * (0.2);
        int perWidth = width / 60;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.voiceContainer
                .getLayoutParams();
        if (entity.getMsgFromOther()) {
            layoutParams.width = perWidth * audioSeconds;
            holder.voiceContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = perWidth * audioSeconds;
            holder.voiceContainer.setLayoutParams(layoutParams);
        }
        if (entity.getProgress() == 1.0f){
            holder.progressBar.setVisibility(View.GONE);
        }else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The label uses the raw seconds string followed by an apostrophe, for example "30'", not
        // the clamped value.
        holder.contentText.setText(String.format("%s'", entity.getThumb()));
        bindVoiceClick(entity, holder);
        bindStatus(entity, holder);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns, which is 15.
        return 20;
    }

    /**
     * Received and sent messages of the same type map to different view types because they use
     * different layouts. This mapping has to stay in step with the layout switch in getView, or a
     * recycled row would carry the wrong holder. It also records each type-21 entity that has a
     * message id, so getEntityByMessageId only finds invites the list has already asked about.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = entities.get(position);
        if (entity.getType() == 21
                && entity.getMessageid() != null) {
            entityByMessageId.put(entity.getMessageid(), entity);
        }
        int type;
        // 收到的消息
        if (entity.getMsgFromOther()) {
            switch (entity.getType()) {
                case 0:
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 6;
                    break;
                case 4:
                    type = 7;
                    break;
                case 7:
                    type = 11;
                    break;
                case 8:
                    type = 12;
                    break;
                case 21:
                    type = 15;
                    break;
                case 99:
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        } else {
            switch (entity.getType()) {
                case 0:
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 5;
                    break;
                case 4:
                    type = 8;
                    break;
                case 5:
                case 9:
                case 11:
                case 13:
                    type = 9;
                    break;
                case 6:
                case 10:
                case 12:
                case 14:
                    type = 10;
                    break;
                case 20:
                    type = 13;
                    break;
                case 21:
                    type = 14;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    /**
     * Inflates a layout by direction and type only when no view is recycled, and fills a
     * ViewHolder with the views that layout contains. It then binds the shared parts (date,
     * avatar, failed icon) and runs the bind methods in order. The order matters: bindTextClick
     * and bindImageClick must come after the methods whose listeners they replace or keep.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ChatMsgEntity entity = entities.get(position);
        boolean isComMsg = entity.getMsgFromOther();
        ViewHolder viewHolder;
        // A recycled view is used without checking its layout; the ListView only passes back one
        // of the same view type.
        if (convertView == null) {
            if (isComMsg) {
                switch (entity.getType()) {
                    case 0:
                    case 1:
                        convertView = inflater.inflate(R.layout.item_chting_from_msg, null);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.item_chting_from_image_msg, null);
                        break;
                    case 3:
                        convertView = inflater.inflate(R.layout.item_chting_from_audio_msg, null);
                        break;
                    case 4:
                        convertView = inflater.inflate(R.layout.item_chting_from_emoji_msg, null);
                        break;
                    case 7:
                        convertView = inflater.inflate(R.layout.item_chting_from_video_msg, null);
                        break;
                    case 8:
                        convertView = inflater.inflate(R.layout.item_chting_from_file_msg, null);
                        break;
                    case 21:
                        convertView = inflater.inflate(R.layout.item_chting_invite, null);
                        break;
                    case 99:
                        convertView = inflater.inflate(R.layout.item_unread_msg, null);
                        break;
                    default:
                        break;
                }
            } else {
                switch (entity.getType()) {
                    case 0:
                    case 1:
                        convertView = inflater.inflate(R.layout.item_chting_send_msg, null);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.item_chting_send_image_msg, null);
                        break;
                    case 3:
                        convertView = inflater.inflate(R.layout.item_chting_send_audio_msg, null);
                        break;
                    case 4:
                        convertView = inflater.inflate(R.layout.item_chting_send_emoji_msg, null);
                        break;
                    case 5:
                    case 9:
                    case 11:
                    case 13:
                        convertView = inflater.inflate(R.layout.item_chting_send_litmsg, null);
                        break;
                    case 6:
                    case 10:
                    case 12:
                    case 14:
                        convertView = inflater.inflate(R.layout.item_chting_send_extra_msg, null);
                        break;
                    case 20:
                        convertView = inflater.inflate(R.layout.item_chting_event, null);
                        break;
                    case 21:
                        convertView = inflater.inflate(R.layout.item_chting_invite_from, null);
                        break;
                    default:
                        break;
                }
            }

            viewHolder = new ViewHolder();
            // Type-99 rows have none of these shared views, so for them only the layout is
            // inflated.
            if (entity.getType() != 99) {
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                // findViewById returns null when the layout lacks the id, which the later null
                // checks allow for.
                viewHolder.stateText = (TextView) convertView.findViewById(R.id.message_state);
                viewHolder.failedIcon = (ImageView) convertView.findViewById(R.id.failed_icon);
                viewHolder.selfAvatar = (ImageView) convertView.findViewById(R.id.ivSelfAvatar);
            }
            if (entity.getType() == 2) {
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.tv_chatcontent);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            } else if (entity.getType() == 0
                    || entity.getType() == 1) {
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                // Only plain text rows can be long-pressed to copy; onLongClick casts the view to
                // TextView, which holds because only these text views register it.
                viewHolder.contentText.setOnLongClickListener(this);
            } else if (entity.getType() == 5
                    || entity.getType() == 7
                    || entity.getType() == 8
                    || entity.getType() == 9
                    || entity.getType() == 10
                    || entity.getType() == 11
                    || entity.getType() == 12
                    || entity.getType() == 13
                    || entity.getType() == 14) {
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            } else if (entity.getType() == 6) {
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            } else if (entity.getType() == 4) {
                viewHolder.otherAvatar = (ImageView) convertView.findViewById(R.id.iv_mmp);
                viewHolder.gifView = (GifMovieView) convertView.findViewById(R.id.gifImage);
            } else if (entity.getType() == 3) {
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                viewHolder.voiceContainer = convertView.findViewById(R.id.chatto_bg);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_voice);
                viewHolder.contentText = (TextView) convertView
                        .findViewById(R.id.tv_voice_length);
                // Long-pressing a voice bubble flips the "isVoice" preference, shows the matching
                // toast and sets "issetting" to true. Returning true keeps the press from also
                // counting as a click.
                viewHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        boolean isVoice = SharedPrefsHelper.getBoolean(fragment.getActivity(), "isVoice", false);
                        if(isVoice){
                            SharedPrefsHelper.putBoolean2(fragment.getActivity(), "isVoice", false);
                            fragment.showCustomToast(context.getString(R.string.voice_close));
                        }else{
                            SharedPrefsHelper.putBoolean2(fragment.getActivity(), "isVoice", true);
                            fragment.showCustomToast(context.getString(R.string.voice_open));
                        }
                        SharedPrefsHelper.putBoolean2(fragment.getActivity(), "issetting", true);
                        return true;
                    }
                });
            } else if (entity.getType() == 20) {
                viewHolder.otherAvatar = (ImageView) convertView.findViewById(R.id.ivOtherAvatar);
                // Type 20 points selfAvatar at a different view, so both the common avatar step
                // and bindUserFace draw into it.
                viewHolder.selfAvatar = (ImageView) convertView.findViewById(R.id.ivMyAvatar);
            }else if (entity.getType() == 21){
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.invite_content);
                viewHolder.extraText = (TextView) convertView.findViewById(R.id.invite_state);
                // Received invites have two buttons; sent ones use only leftButton and leave
                // rightButton null.
                if(entity.getMsgFromOther()){
                    viewHolder.leftButton = (Button) convertView.findViewById(R.id.btn_agreen);
                    viewHolder.rightButton = (Button) convertView.findViewById(R.id.btn_refused);
                }else{
                    viewHolder.leftButton = (Button) convertView.findViewById(R.id.btn_cancle);
                }
            }
            convertView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(entity.getType() != 99){
            
            // A recycled view with no holder, or a layout without a date view, stops here and
            // skips every bind method.
            if(viewHolder == null){
                return convertView;
            }
            if(viewHolder.dateText == null){
                return convertView;
            }
            // The date is set on every bind because the view may be showing a different message
            // than before.
            viewHolder.dateText.setText(entity.getDate());
            if(viewHolder.selfAvatar != null){
                if(entity.getMsgFromOther()){
                    viewHolder.selfAvatar.setImageDrawable(friendFace);
                }else{
                    viewHolder.selfAvatar.setImageDrawable(myFace);
                }
            }
            
            if (viewHolder.failedIcon != null) {
                if (entity.failed) {
                    viewHolder.failedIcon.setVisibility(View.VISIBLE);
                } else
                    viewHolder.failedIcon.setVisibility(View.GONE);
            }
        }

        // Each bind method checks the entity type itself, so calling all of them lets only the
        // matching ones act.
        bindUserFace(entity, viewHolder);
        bindTextMessage(entity, viewHolder);
        bindCommandMessage(entity, viewHolder);
        bindEmojiMessage(entity, viewHolder);
        bindImageMessage(entity, viewHolder);
        bindTextClick(entity, viewHolder);
        bindImageClick(entity, viewHolder);
        bindVoiceMessage(entity, viewHolder);
        bindInviteMessage(entity, viewHolder);
        return convertView;
    }

    /**
     * Returns null for a null id, or for an invite that getItemViewType has not yet seen.
     */
    public ChatMsgEntity getEntityByMessageId(String messageId) {
        if (messageId == null) {
            return null;
        }
        return entityByMessageId.get(messageId);
    }

    public boolean isAlphanumeric(String str) {
        // The * quantifier lets the empty string count as alphanumeric, and only ASCII letters and
        // digits match.
        return str.matches("^[a-zA-Z0-9]*");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Copies the long-pressed text view's current content to the system clipboard and confirms
     * with a toast; returning true consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        TextView tv = (TextView) v;
        ClipboardManager cmb = (ClipboardManager) MyApplication.instance().getSystemService(
                Context.CLIPBOARD_SERVICE);
        cmb.setText(tv.getText());

        ToastUtil.showToastRes(fragment.getActivity(), R.string.copied);
        return true;
    }

    /**
     * Holds the view references found once per inflated row. Only the fields that row's layout
     * type uses are set, and the rest stay null.
     */
    public class ViewHolder {
        public TextView dateText;
        public TextView contentText;
        public TextView stateText;
        public ImageView failedIcon;
        public ImageView imageView;
        public ImageView selfAvatar;
        public ProgressBar progressBar;
        public GifMovieView gifView;
        public ImageView otherAvatar;
        public View voiceContainer;
        public TextView extraText;
        public Button leftButton;
        public Button rightButton;
    }
    
}

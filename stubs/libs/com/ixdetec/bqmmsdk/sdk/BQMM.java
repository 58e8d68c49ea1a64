// Stand-in for the BQMM emoji SDK's entry point (renamed com.ixdetec.bqmmsdk). The vendor's emoji
// store and server are not available: the stand-in holds the emoji packages found on the device,
// one folder per package under <files>/bqmm/<packageId>/, one image file per emoji named
// <code>.png or <code>.gif, and answers every lookup from them. It wires the keyboard, edit view and
// send button to the app's send listener.
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;
import android.widget.EditText;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BQMM {
    private static BQMM instance;

    private Context context;
    private final Map<String, Emoji> emojis = new LinkedHashMap<String, Emoji>();
    private final Set<String> packages = new HashSet<String>();
    private final Set<String> reportedPackages = new HashSet<String>();
    private final BQMMMessageParser parser = new BQMMMessageParser();
    private EditText editView;
    private BQMMKeyboard keyboard;
    private IBqmmSendMessageListener sendListener;

    public static synchronized BQMM getInstance() {
        if (instance == null) instance = new BQMM();
        return instance;
    }

    public void initConfig(Context context, String appId, String secret) {
        this.context = context.getApplicationContext();
        load();
    }

    /** (Re)reads the packages held on the device. */
    public synchronized void load() {
        if (context == null) return;
        emojis.clear();
        packages.clear();
        File root = new File(context.getFilesDir(), "bqmm");
        File[] dirs = root.listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (!dir.isDirectory()) continue;
                packages.add(dir.getName());
                File[] files = dir.listFiles();
                if (files == null) continue;
                Arrays.sort(files);
                for (File f : files) {
                    String name = f.getName();
                    int dot = name.lastIndexOf('.');
                    if (dot <= 0) continue;
                    String ext = name.substring(dot).toLowerCase();
                    if (!ext.equals(".png") && !ext.equals(".gif")) continue;
                    Emoji e = new Emoji();
                    e.setEmoCode(name.substring(0, dot));
                    e.setPackageId(dir.getName());
                    e.setGuid(dir.getName() + "/" + e.getEmoCode());
                    e.setId(emojis.size() + 1);
                    e.setMainImage(f.getAbsolutePath());
                    e.setThumbail(f.getAbsolutePath());
                    e.setPathofImage(f.getAbsolutePath());
                    e.setPathofThumb(f.getAbsolutePath());
                    emojis.put(e.getEmoCode(), e);
                }
            }
        }
        if (keyboard != null) keyboard.setEmojis(getEmojis());
    }

    public synchronized List<Emoji> getEmojis() {
        return new ArrayList<Emoji>(emojis.values());
    }

    /** Packages held now that were not reported by an earlier call. */
    public synchronized int takeNewPackageCount() {
        int count = 0;
        for (String p : packages) {
            if (reportedPackages.add(p)) count++;
        }
        return count;
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
        this.keyboard = keyboard;
        if (keyboard != null) keyboard.setEmojis(getEmojis());
    }

    /** The button sends through BQMM by itself (BQMMSendButton calls sendEditText). */
    public void setSendButton(BQMMSendButton sendButton) {
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendListener = listener;
    }

    public BQMMMessageParser getMessageParser() {
        return parser;
    }

    /** Called by the keyboard when an emoji is picked. */
    public void sendFace(Emoji emoji) {
        if (sendListener != null) sendListener.onSendFace(emoji);
    }

    /** Called by the send button: sends the edit view's text, with the held emojis parsed out of it. */
    public void sendEditText() {
        if (editView == null || sendListener == null) return;
        String text = editView.getText().toString();
        if (text.length() == 0) return;
        List<Object> message = parser.parse(text, getEmojis());
        boolean mixed = false;
        for (Object o : message) {
            if (o instanceof Emoji) mixed = true;
        }
        sendListener.onSendMixedMessage(message, mixed);
        editView.setText("");
    }

    public void fetchBigEmojiByCodeList(Context context, List<String> codes, IFetchEmojisByCodeListCallback callback) {
        fetch(codes, callback);
    }

    public void fetchSmallEmojiByCodeList(Context context, List<String> codes, IFetchEmojisByCodeListCallback callback) {
        fetch(codes, callback);
    }

    /** Answers on a worker thread, as a network lookup would; an unknown code gives an Emoji without guid. */
    private void fetch(final List<String> codes, final IFetchEmojisByCodeListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Emoji> result = new ArrayList<Emoji>();
                synchronized (BQMM.this) {
                    for (String code : codes) {
                        Emoji e = emojis.get(code);
                        if (e == null) {
                            e = new Emoji();
                            e.setEmoCode(code);
                        }
                        result.add(e);
                    }
                }
                callback.onSuccess(result);
            }
        }, "bqmm-fetch").start();
    }
}

/*
 * Receives the small-emoji lookup that ChatMsgAdapter starts for one text view. If the fragment
 * still has an activity, it passes the result to EmojiUpdateRunnable on the UI thread. Errors are
 * ignored, so the view keeps its earlier text.
 */
package com.elvalin.youandme.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;

import java.util.List;

class EmojiFetchCallback implements IFetchEmojisByCodeListCallback {
  final ChatMsgAdapter adapter;
  final TextView textView;
  final String text;

  EmojiFetchCallback(ChatMsgAdapter adapter, TextView textView, String text) {
    this.adapter = adapter;
    this.textView = textView;
    this.text = text;
  }
  
  @Override
  public void onError(Throwable throwable) {}
  
  @Override
  public void onSuccess(List<Emoji> emojis)
  {
    Activity activity = this.adapter.fragment.getActivity();
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(new EmojiUpdateRunnable(this, emojis));
  }
}

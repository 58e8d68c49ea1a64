/*
 * Runs on the UI thread to finish a text row. A null emoji list shows the raw text; otherwise the
 * BQMM parser splits the text into emoji and plain pieces for the adapter's setSpannableText.
 */
package com.elvalin.youandme.adapter;

import com.ixdetec.bqmmsdk.sdk.BQMM;

import java.util.List;

class EmojiUpdateRunnable
  implements Runnable
{
  final EmojiFetchCallback fetchCallback;
  final List emojis;

  EmojiUpdateRunnable(EmojiFetchCallback fetchCallback, List emojis) {
    this.fetchCallback = fetchCallback;
    this.emojis = emojis;
  }
  
  @Override
  public void run()
  {
    if (this.emojis == null)
    {
      this.fetchCallback.textView.setText(this.fetchCallback.text);
      return;
    }
    this.fetchCallback.adapter.setSpannableText(this.fetchCallback.textView, BQMM.getInstance().getMessageParser().parse(this.fetchCallback.text, this.emojis));
  }
}

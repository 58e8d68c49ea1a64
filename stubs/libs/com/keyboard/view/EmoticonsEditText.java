// Stand-in for XhsEmoticonsKeyboard's EmoticonsEditText: an EditText into which the keyboard inserts
// emoticons (their text, shown with the emoticon's icon), and deletes one emoticon or character.
package com.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.imageloader.ImageBase;

public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inserts the emoticon's text at the cursor, drawn with its icon when the icon can be loaded. */
    public void insertEmoticon(EmoticonBean bean) {
        String text = bean.getContent();
        if (text == null) return;
        Editable editable = getText();
        int start = Math.max(0, getSelectionStart());
        editable.insert(start, text);
        Drawable icon = ImageBase.loadDrawable(getContext(), bean.getIconUri());
        if (icon != null) {
            int size = (int) (getTextSize() * 1.3f);
            icon.setBounds(0, 0, size, size);
            editable.setSpan(new ImageSpan(icon), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Deletes the emoticon or character before the cursor, as the delete key would. */
    public void deleteBackward() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}

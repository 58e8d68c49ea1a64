// Stand-in for the emoji vendor's open-API models: the "new emoji packages" tip.
package com.ixdetec.sop.api.models.open.modelinfos;

public class NewEmojiTip {
    private int newEmojiCount;
    private String newEmojiCountTimestamp;

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}

/*
 * Holder with no views of its own; onBind only runs ItemHolder's binding.
 */
package com.elvalin.youandme.holder2;

import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

public class PlainHolder extends ItemHolder {
    @Override
    public void onBind(ItemConfig config) {
        super.onBind(config);
    }
}

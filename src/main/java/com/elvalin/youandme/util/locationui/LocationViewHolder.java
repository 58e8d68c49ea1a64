/*
 * Groups two text views and a button as public fields, with no behaviour of its own.
 */
package com.elvalin.youandme.util.locationui;

import android.widget.Button;
import android.widget.TextView;

public class LocationViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public Button actionButton;
}

package com.elvalin.youandme.util.quickui;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One row of a QUTableView: the data a holder binds, plus how the row is drawn.
 */
public class ItemConfig implements Serializable {
    /** Background drawable (usually a selector) of the row; 0 keeps the layout's own. */
    public int backgroundSelector;
    /** True hides the line drawn under the row. */
    public boolean separatorLineHidden;

    /** The value of this row's public field with that name, or null when there is none. */
    public Object getObjectForKey(String key) {
        try {
            Field field = getClass().getField(key);
            return field.get(this);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}

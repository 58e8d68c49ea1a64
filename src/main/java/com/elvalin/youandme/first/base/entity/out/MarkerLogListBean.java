/*
 * Wraps one MapLandMarkerLogList with edit and selected flags, and the constructor sets all three
 * together.
 */
package com.elvalin.youandme.first.base.entity.out;

public class MarkerLogListBean {

    private boolean isEdit;

    private boolean isSelected;

    private MapLandMarkerLogList log;

    public MarkerLogListBean(boolean isEdit,boolean isSelected,MapLandMarkerLogList log){
        this.isEdit = isEdit;
        this.isSelected = isSelected;
        this.log = log;
    }

    public MapLandMarkerLogList getLog() {
        return log;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setters drop the is prefix: setEdit writes isEdit and setSelected writes isSelected.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLog(MapLandMarkerLogList log) {
        this.log = log;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}

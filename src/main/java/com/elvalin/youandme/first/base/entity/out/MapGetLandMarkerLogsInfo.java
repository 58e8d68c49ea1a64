/*
 * Holds a list of MapLandMarkerLogList log entries.
 */
package com.elvalin.youandme.first.base.entity.out;

import java.util.ArrayList;
import java.util.List;

public class MapGetLandMarkerLogsInfo extends BaseInfo{

    /**
     * Declared as List, so setLogList accepts any List implementation. It starts as an empty
     * ArrayList.
     */
    public List<MapLandMarkerLogList> logList = new ArrayList<>();

    public List<MapLandMarkerLogList> getLogList() {
        return logList;
    }

    public void setLogList(List<MapLandMarkerLogList> logList) {
        this.logList = logList;
    }
}

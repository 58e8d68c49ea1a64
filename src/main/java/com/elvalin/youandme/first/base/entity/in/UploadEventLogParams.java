/*
 * Parameter object wrapping one public logMessage string, which is stored unchecked and with no
 * length limit.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UploadEventLogParams extends BaseParams {
    public String logMessage;

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }
}

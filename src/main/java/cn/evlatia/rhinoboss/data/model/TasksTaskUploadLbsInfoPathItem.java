package cn.evlatia.rhinoboss.data.model;

import java.util.Date;

/**
 * One point of an uploaded path. actionTime is written in the client Gson's date format.
 */
public class TasksTaskUploadLbsInfoPathItem {
    private double lat;
    private double lon;
    private Date actionTime;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }
}

package com.dalnono.racingcarphoto.FramesModel;

/**
 * One frame of the frames feed. Gson fills frame and thumbnail; frameID marks the "no frame"
 * entry, and downloaded with framePath a frame cached on the device.
 */
public class DataModel {
    private String frame = "";
    private String thumbnail = "";
    private int frameID;
    private boolean downloaded;
    private String framePath = "";

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFrameID() {
        return frameID;
    }

    public void setFrameID(int frameID) {
        this.frameID = frameID;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }
}

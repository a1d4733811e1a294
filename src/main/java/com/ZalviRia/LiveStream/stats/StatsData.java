/*
 * The shared base of the local and remote tile stats. It keeps size, frame rate and the two
 * quality labels, and gives subclasses two helpers that format them for their toString. The labels
 * start empty rather than null, so before a setter runs they print as nothing.
 */
package com.ZalviRia.LiveStream.stats;

/** The call statistics of one video tile, shown on it as text. */
public abstract class StatsData {
    protected int width;
    protected int height;
    protected int framerate;
    protected String sendQuality = "";
    protected String recvQuality = "";

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }

    protected String videoLine() {
        return width + "x" + height + " " + framerate + "fps";
    }

    protected String qualityLine() {
        return "Quality send/recv: " + sendQuality + "/" + recvQuality;
    }
}

/*
 * Stats for the local user's tile. The setters store the latest sample, and toString builds the
 * multi-line text the grid shows, placing the video and quality lines from StatsData around its
 * own lines. Nothing is cleared between samples, and a field that is never set keeps 0 and prints
 * as 0.
 */
package com.ZalviRia.LiveStream.stats;

import java.util.Locale;

public class LocalStatsData extends StatsData {
    private int lastMileDelay;
    private int videoSendBitrate;
    private int videoRecvBitrate;
    private int audioSendBitrate;
    private int audioRecvBitrate;
    private double cpuApp;
    private double cpuTotal;
    private int sendLoss;
    private int recvLoss;

    public void setLastMileDelay(int lastMileDelay) {
        this.lastMileDelay = lastMileDelay;
    }

    public void setVideoSendBitrate(int videoSendBitrate) {
        this.videoSendBitrate = videoSendBitrate;
    }

    public void setVideoRecvBitrate(int videoRecvBitrate) {
        this.videoRecvBitrate = videoRecvBitrate;
    }

    public void setAudioSendBitrate(int audioSendBitrate) {
        this.audioSendBitrate = audioSendBitrate;
    }

    public void setAudioRecvBitrate(int audioRecvBitrate) {
        this.audioRecvBitrate = audioRecvBitrate;
    }

    public void setCpuApp(double cpuApp) {
        this.cpuApp = cpuApp;
    }

    public void setCpuTotal(double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    public void setRecvLoss(int recvLoss) {
        this.recvLoss = recvLoss;
    }

    @Override
    public String toString() {
        // With width 640, height 360 and framerate 15, the first line reads "640x360 15fps"; each
        // later part starts its own line with "\n".
        return videoLine()
                + "\nLast mile delay: " + lastMileDelay + "ms"
                + "\nVideo send/recv: " + videoSendBitrate + "kbps/" + videoRecvBitrate + "kbps"
                + "\nAudio send/recv: " + audioSendBitrate + "kbps/" + audioRecvBitrate + "kbps"
                + String.format(Locale.US, "\nCPU app/total: %.1f%%/%.1f%%", cpuApp, cpuTotal)
                + "\n" + qualityLine()
                + "\nLoss send/recv: " + sendLoss + "%/" + recvLoss + "%";
    }
}

/*
 * Stats for one remote user's tile. The setters keep the latest values, and toString lays them out
 * under the shared video line and ends with the quality line. audioQuality starts empty, so before
 * it is set the loss line ends in "%/" with nothing after it.
 */
package com.ZalviRia.LiveStream.stats;

public class RemoteStatsData extends StatsData {
    private int videoDelay;
    private int audioNetDelay;
    private int audioNetJitter;
    private int audioLoss;
    private String audioQuality = "";

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    @Override
    public String toString() {
        return videoLine()
                + "\nVideo delay: " + videoDelay + "ms"
                + "\nAudio net delay/jitter: " + audioNetDelay + "ms/" + audioNetJitter + "ms"
                + "\nAudio loss/quality: " + audioLoss + "%/" + audioQuality
                + "\n" + qualityLine();
    }
}

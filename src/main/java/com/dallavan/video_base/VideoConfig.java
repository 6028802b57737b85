/*
 * A process-wide holder for the video server URL, app id, sp id and secret. Each setter returns
 * the instance so calls can be chained. BaseVideoService reads all four values before each SDK
 * info request and throws if any of them is null or empty.
 */
package com.dallavan.video_base;

public class VideoConfig {
    private String videoHttpUrl;
    private String videoAppId;
    private String videoSpId;
    private String videoSecret;

    private static VideoConfig instance;

    private VideoConfig() {}

    /**
     * The instance is created on first access, and every later caller gets that same instance.
     */
    public static VideoConfig getInstance() {
        if (instance == null) {
            instance = new VideoConfig();
        }
        return instance;
    }

    public String getVideoHttpUrl() {
        return videoHttpUrl;
    }

    public VideoConfig setVideoHttpUrl(String videoHttpUrl) {
        this.videoHttpUrl = videoHttpUrl;
        return this;
    }

    public String getVideoAppId() {
        return videoAppId;
    }

    public VideoConfig setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
        return this;
    }

    public String getVideoSpId() {
        return videoSpId;
    }

    public VideoConfig setVideoSpId(String videoSpId) {
        this.videoSpId = videoSpId;
        return this;
    }

    public String getVideoSecret() {
        return videoSecret;
    }

    public VideoConfig setVideoSecret(String videoSecret) {
        this.videoSecret = videoSecret;
        return this;
    }
}

/*
 * One effect or frame entry: a numeric id, a thumbnail name and the file name to download, plus
 * the JSON key constants that EffectReader reads. Setters return this so calls can be chained.
 */
package com.pelbevex.video.profilemaker.download;

/**
 * Json object filter video
 */

public class EffectModel {

    public static final String KEY_DATA = "data";
    public static final String KEY_ID = "id";
    public static final String KEY_THUMB = "thumbnail";
    public static final String KEY_VIDEOURL = "url_video";

    public EffectModel() {
    }

    /**
     * With this constructor, id stays 0.
     */
    public EffectModel(String thumbnail, String video) {
        this.thumbnail = thumbnail;
        this.url_video = video;
    }

    private int id;
    private String thumbnail;
    private String url_video;


    public int getId() {
        return id;
    }

    public EffectModel setId(int id) {
        this.id = id;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public EffectModel setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getUrl_video() {
        return url_video;
    }

    public EffectModel setUrl_video(String url_video) {
        this.url_video = url_video;
        return this;
    }


}

/*
 * Holds one media store video's id, title, file path and duration, all as strings. The id and
 * duration are fixed at construction, while the title and path have setters.
 */
package com.quavirex.videonplayers.adapter;

/**
 * One video of the media store. The duration is in milliseconds, "" when unknown.
 */
public class Bluechip_Video {
    /**
     * The media store _ID as text; the thumbnail loader parses it with Long.parseLong, and the
     * share test builds a content URI from it.
     */
    private String id;
    /**
     * Package access lets classes in the adapter package read and write the title without the
     * accessors.
     */
    String title;
    private String path;
    private String duration;

    public Bluechip_Video(String id, String title, String path, String duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }
}

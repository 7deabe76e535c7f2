/*
 * Plain mutable record of one wallpaper's service fields. Most fields only have setters; id,
 * downloads and date can be read back, and they stay at zero or null until set.
 */
package unnamed;

import java.util.Date;

/**
 * One wallpaper of the multimedia service, as WallpaperService reads it.
 */
public class WallpaperItem {
    private int category;
    private int id;
    private int downloads;
    private String description;
    private String tags;
    private double ratings;
    /**
     * Null until setDate is called.
     */
    private Date date;

    public void setCategory(int category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setRatings(double ratings) {
        this.ratings = ratings;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}

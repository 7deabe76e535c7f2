/*
 * Plain holder for one day row: a date and two display texts, each set separately, read back as
 * the title and subtitle of the row's two lines.
 */
package unnamed;

import java.util.Date;

/**
 * One day of the notes screen's day list: the date itself, its text as the title and its Hijri
 * date as the subtitle.
 */
public class CalendarDay {
    private Date date;
    private String dateText;
    private String hijriText;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setHijriText(String hijriText) {
        this.hijriText = hijriText;
    }

    /**
     * Returns whatever was last set, and null until setDateText has been called.
     */
    public String getTitle() {
        return dateText;
    }

    public String getSubtitle() {
        return hijriText;
    }
}

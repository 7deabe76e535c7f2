/*
 * Mutable value holder with public fields and one getter, which LocationInfo uses to compare
 * times.
 */
package unnamed;

import java.util.Date;

/**
 * One prayer time for the alarm: its name, its order among the day's times (0 imsak, 4 iftar) and
 * when it is. AlarmScheduler reads the fields directly.
 */
public class PrayerEntry {
    public String name;
    public int order;
    public Date time;

    public PrayerEntry(String name, int order, Date time) {
        this.name = name;
        this.order = order;
        this.time = time;
    }

    /**
     * Returns the same value as the public time field.
     */
    public Date getTime() {
        return time;
    }
}

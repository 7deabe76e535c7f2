/*
 * Plain holder for one stored note: its row id, description text, and date as the epoch
 * milliseconds that NoteRepository filters on.
 */
package unnamed;

public class Note {
    private int id;
    private String description;
    private long date;
    private boolean flag=false;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return this.description;
    }

    public long getDate() {
        return date;
    }
}

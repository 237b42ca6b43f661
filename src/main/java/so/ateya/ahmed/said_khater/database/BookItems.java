package so.ateya.ahmed.said_khater.database;

/**
 * One row of "mybook" in the column order of "SELECT *" (id, title, details, cate, fav, note),
 * or one row of "page" (pid, pagetitle), whose text is kept as the title.
 */
public class BookItems {

    private int id;
    private String title;
    private String details;
    private String cate;
    /**
     * As the tests use it, 1 marks a favourite and 0 does not.
     */
    private int fav;
    private String note;

    public BookItems(int id, String title, String details, String cate, int fav, String note) {
        this.id = id;
        this.title = title;
        this.details = details;
        this.cate = cate;
        this.fav = fav;
        this.note = note;
    }

    /**
     * For the page row. details, cate and note stay null and fav stays 0, so such an item only
     * suits title displays.
     */
    public BookItems(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getCate() {
        return cate;
    }

    public int getFav() {
        return fav;
    }

    public String getNote() {
        return note;
    }
}

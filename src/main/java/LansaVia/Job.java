package LansaVia;

/** One cache write: the table whose rows a dialect writes. */
public class Job {
    public final String table;

    public Job(String table) {
        this.table = table;
    }
}

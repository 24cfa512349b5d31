package LansaVia;

/**
 * How rows are written into a cache table: the write mode, flags (16: column sizes may be altered,
 * 32: column types may be altered), the bulk mode and the values of a bulk write.
 */
public class InsertOptions {
    public int mode;
    public int flags;
    public int bulkMode;
    public Object[] bulkValues;

    public InsertOptions copy() {
        InsertOptions copy = new InsertOptions();
        copy.mode = this.mode;
        copy.flags = this.flags;
        copy.bulkMode = this.bulkMode;
        // The copy shares the same bulkValues array; the array is not cloned.
        copy.bulkValues = this.bulkValues;
        return copy;
    }

    public boolean isMode(int mode) {
        return this.mode == mode;
    }

    public boolean hasFlag(int flag) {
        // True when any bit of flag is set; for example, flags 48 has both 16 and 32.
        return (this.flags & flag) != 0;
    }
}

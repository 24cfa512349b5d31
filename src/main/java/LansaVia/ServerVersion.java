package LansaVia;

/** The version of the cache database (or of the driver that reaches it). */
public class ServerVersion {
    public final int major;
    public final int minor;

    public ServerVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}

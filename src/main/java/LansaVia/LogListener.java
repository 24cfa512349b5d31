/*
 * Declares callbacks for status text, module-tagged status detail and named boolean flag arrays.
 */
package LansaVia;

public interface LogListener extends Stream {
    public void logStatus(int flags, String message);

    public void logStatusDetail(int flags, String module, String message);

    public void logFlags(String name, boolean[] flags);
}

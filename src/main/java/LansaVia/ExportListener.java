/*
 * Declares two callbacks: onStatus with an int and a string, and onCount with a long and an int.
 */
package LansaVia;

public interface ExportListener
{

    void onStatus(int i, String s);

    void onCount(long l, int i);
}

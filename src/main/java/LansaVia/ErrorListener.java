/*
 * Callback contract for reporting coded errors and column-level issues with their numeric details
 * and a flag.
 */
package LansaVia;

public abstract interface ErrorListener
{
  public abstract void onError(int paramInt, String paramString);

  public abstract void onColumnIssue(int paramInt1, String paramString1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, boolean paramBoolean);
}

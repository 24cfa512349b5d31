/*
 * Lists the five kinds of bound that can start or end a window frame.
 */
package LansaVia;

public enum WindowFrameBound
{
   UNBOUNDED_PRECEDING,
   UNBOUNDED_FOLLOWING,
   CURRENT_ROW,
   PRECEDING,
   FOLLOWING
}

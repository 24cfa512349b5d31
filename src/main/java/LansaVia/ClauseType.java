package LansaVia;

/** The clause a filter value belongs to. */
public enum ClauseType {
  Where
}

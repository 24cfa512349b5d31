package LansaVia;

/** The driver-wide settings of DriverSettings. */
public enum SettingKey {
  /** The pattern date values are written with in filters and Bulk values. */
  SourceDatetimeStringFormat,
  /** table.column names (any case) that no filter is sent for, separated by ';' or ','. */
  PseudoColumns
}

/*
 * Runs a block body once per value from exactly one source, which the constructor enforces.
 * execute first gathers every value into a Vector, plus attribute names for an item, then runs
 * each pass through context.iterate with a fresh frame. range expands "from..to" text.
 */
package LansaVia;

import java.util.Vector;

/**
 * rsb:enum: runs its body once per value of the attribute attr, of the list (split at separator,
 * default ","), of the range "a..b" (numbers or letters), or once per attribute of the named
 * item. Each pass sees _index (from 1), _value and, for an item, _attr; rsb:first, rsb:last,
 * rsb:break and rsb:continue apply.
 */
class EnumScript extends BlockScript {
  static final KeywordType KEYWORD = new KeywordType("enum");

  EnumScript(ParseContext pc) throws LocatedException {
    super(pc, "attr", "list", "separator", "range", "item");
    // Counts the sources given, so naming both list and range gives 2 and fails.
    int given = (attr("attr") != null ? 1 : 0) + (attr("list") != null ? 1 : 0) + (attr("range") != null ? 1 : 0) + (attr("item") != null ? 1 : 0);
    if (given != 1) {
      throw error("One of the attributes 'attr', 'list', 'range' or 'item' must be specified for a " + pc.getName() + ".");
    }
  }

  @Override
  public void execute(ExecutionContext context) throws DriverException {
    Vector values = new Vector();
    Vector names = null;
    if (attr("attr") != null) {
      // An unset reference leaves values empty, so the body runs zero times.
      Vector v = context.values(expr("attr").evaluate(context));
      if (v != null) {
        values = v;
      }
    } else if (attr("list") != null) {
      String list = expr("list").evaluate(context);
      String sep = attr("separator") == null ? "," : attr("separator");
      // An empty list gives zero passes instead of one empty value.
      for (String s : list.length() == 0 ? new String[0] : SettingsUtil.split(list, sep)) {
        values.add(s.trim());
      }
    } else if (attr("range") != null) {
      values = range(expr("range").evaluate(context));
    } else {
      Scope item = context.findInput(expr("item").evaluate(context));
      // A missing item gives no passes; names and values share indexes, so _attr matches _value.
      names = item == null ? new Vector() : item.getAttributeNames("*");
      for (Object n : names) {
        values.add(item.get((String) n));
      }
    }
    for (int i = 0; i < values.size(); i++) {
      Scope pass = new Scope();
      pass.put("_index", String.valueOf(i + 1));
      pass.put("_value", (String) values.get(i));
      if (names != null) {
        pass.put("_attr", (String) names.get(i));
      }
      // The frame is not writable; iterate returns false after rsb:break or exit, which ends the
      // loop.
      if (!context.iterate(pc, pass, false, i == 0, i == values.size() - 1)) {
        break;
      }
    }
  }

  private Vector range(String r) throws LocatedException {
    String[] ends = r.split("\\.\\.", -1);
    Vector res = new Vector();
    try {
      // A single non-digit end makes a letter range: "a..c" gives a, b, c.
      boolean chars = ends[0].trim().length() == 1 && !Character.isDigit(ends[0].trim().charAt(0));
      int from = chars ? ends[0].trim().charAt(0) : Integer.parseInt(ends[0].trim());
      int to = chars ? ends[1].trim().charAt(0) : Integer.parseInt(ends[1].trim());
      // Both ends are included and the step follows direction: "3..1" gives 3, 2, 1.
      for (int i = from;; i += from <= to ? 1 : -1) {
        res.add(chars ? String.valueOf((char) i) : String.valueOf(i));
        if (i == to) {
          return res;
        }
      }
    } catch (RuntimeException e) {
      throw error("The range '" + r + "' is not valid; use from..to.");
    }
  }
}

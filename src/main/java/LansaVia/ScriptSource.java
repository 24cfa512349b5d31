package LansaVia;

/** The script text an element comes from: its file (null for text without one) and first line. */
class ScriptSource {
  String file;
  int firstLine;

  ScriptSource(String file, int firstLine) {
    this.file = file;
    // ScriptReader passes 0 here; element lines are counted from 1 separately.
    this.firstLine = firstLine;
  }
}

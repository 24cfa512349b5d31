/*
 * Wraps a Matcher over an input string and keeps the start and end of the current match along with
 * the end of the previous one. The constructor resets the matcher and runs a first find, whose
 * outcome isMatched reports. Later calls to find move these positions only when a match is found;
 * a null matcher never matches.
 */
package LansaVia;

import java.util.regex.Matcher;

class RegexTokenizer
{
  private Matcher matcher = null;
  private int start = 0;
  private int end = 0;

  private int previousEnd = 0;
  private boolean matched = false;
  private String input = "";

  public RegexTokenizer(String input, Matcher matcher) {
    this.input = input; this.matcher = matcher;
    reset();
  }

  public boolean isMatched() {
    return this.matched;
  }
  public boolean find() {
    boolean result = false;
    if (this.matcher != null) {
      result = this.matcher.find();
      if (result) {
        this.previousEnd = this.end;
        this.start = this.matcher.start();
        this.end = this.matcher.end();
      }
    }
    return result;
  }
  public String group(int groupIndex) {
    return this.matcher.group(groupIndex);
  }
  public void reset() {
    if (this.matcher != null)
      this.matcher.reset();
    this.start = (this.end = this.previousEnd = 0);
    this.matched = find();
  }
}

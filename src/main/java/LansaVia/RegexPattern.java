/*
 * Compiles a regex once, with flags translated from a small bit mask, and wraps a fresh matcher
 * for each string passed to match in a RegexTokenizer.
 */
package LansaVia;

import java.util.regex.Pattern;

class RegexPattern
{
   private int                flags = 0;

   private java.util.regex.Pattern pattern = null;

   public RegexPattern(String regexPattern)
    {
      this(regexPattern, 0);
    }

   public RegexPattern(String regexPattern, int flags)
    {
      // Bit 1 maps to DOTALL, bit 2 to MULTILINE and bit 4 to CASE_INSENSITIVE; they combine.
      this.flags = 0;
      // For example, flags 5 gives DOTALL | CASE_INSENSITIVE, and any other bits are ignored.
      if ((flags & 1) == 1)
        this.flags |= Pattern.DOTALL;
      if ((flags & 2) == 2)
        this.flags |= Pattern.MULTILINE;
      if ((flags & 4) == 4)
        this.flags |= Pattern.CASE_INSENSITIVE;

      this.pattern = java.util.regex.Pattern.compile(regexPattern, this.flags);
    }

   public RegexTokenizer match(String value)
    {
      return new RegexTokenizer(value, pattern.matcher(value));
    }
}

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
      // Bit 1 maps to DOTALL and bit 2 to MULTILINE, but never both: when bit 1 is set, bit 2 is
      // ignored. Bit 4 adds CASE_INSENSITIVE independently.
      this.flags = 0;
      if ((flags & 1) == 1)
        this.flags |= Pattern.DOTALL;
      else if ((flags & 2) == 2)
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

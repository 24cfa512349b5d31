package LansaVia;

/** A driver error's message and code, put together with a Builder. */
public class ErrorInfo {
  String message;
  /**
   * Stays 0 until code() is called.
   */
  int code;

  public String getMessage() {
    return message;
  }

  public int getCode() {
    return code;
  }

  public static class Builder {
    /**
     * Every call changes this one instance and build() returns it, so later calls still change an
     * ErrorInfo already built.
     */
    private final ErrorInfo info = new ErrorInfo();

    /** Localizes the key and puts the arguments in its {n} places. */
    public Builder message(MessageLocalizer localizer, String key, Object[] args) {
      info.message = SettingsUtil.format(localizer.localize(Languages.CURRENT, key), args);
      return this;
    }

    /** The category is not kept: nothing reads it. */
    public Builder category(ErrorCategory category) {
      return this;
    }

    public Builder code(int code) {
      info.code = code;
      return this;
    }

    public ErrorInfo build() {
      return info;
    }

    /** The message as it is. */
    public Builder message(String message) {
      // Each message call replaces the one before, so the last one wins.
      info.message = message;
      return this;
    }

    /** Looks the key up in a message table and puts the arguments in its {n} places. */
    public Builder message(MessageSource source, String key, Object[] args) {
      info.message = MessageFormatter.format(source, key, args);
      return this;
    }
  }
}

package LansaVia;

public class ConversionContext {
  // --- cache writes (dialects, BatchExecutor) ---
  /** Steps of a cache write as bit flags; step 1 drops and re-creates the target table. */
  public int enabledSteps;
  public int requiredSteps;
  /** Whether a SELECT may be rewritten for the cache database, and how its values are converted. */
  public boolean enableRewrite = true;
  public int conversionMode;

  public boolean isStepEnabled(int step) {
    // step is a bit mask; any overlapping bit counts, so one call can test several steps.
    return (this.enabledSteps & step) != 0;
  }

  public boolean isStepRequired(int step) {
    return (this.requiredSteps & step) != 0;
  }

  /** A copy of the cache-write settings above. */
  public ConversionContext copy() {
    ConversionContext copy = new ConversionContext();
    copy.enabledSteps = this.enabledSteps;
    copy.requiredSteps = this.requiredSteps;
    copy.enableRewrite = this.enableRewrite;
    copy.conversionMode = this.conversionMode;
    // Only these four fields are copied; a new field must be added here to survive the copy.
    return copy;
  }
}

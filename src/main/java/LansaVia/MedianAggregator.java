package LansaVia;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Median of numeric strings. An element that cannot be parsed counts as zero and still takes part
 * in the count.
 */
public class MedianAggregator implements ValueFormatter {

  @Override
  public String aggregate(String[] elements, String[] arguments) throws DriverException {
    BigDecimal res = BigDecimal.ZERO;
    // A null elements array fails here, before the loop's null check is reached.
    BigDecimal[] ds = new BigDecimal[elements.length];

    for(int i = 0; elements != null && i < elements.length; ++i) {
      ds[i] = DecimalUtils.parseDecimal(elements[i], BigDecimal.ZERO);
    }

    // With no elements, neither branch runs and the result stays zero.
    Arrays.sort(ds);
    if (ds.length % 2 == 1) {
      res = ds[(ds.length - 1) / 2];
    } else if (ds.length > 0) {
      // even count: mean of the two middle values
      int op = ds.length / 2;
      // Example: for the values 1, 3, 4 and 8 the two middle values are 3 and 4, giving (3+4)/2 =
      // 3.5. A quotient with no exact decimal form would make divide throw, but dividing by 2
      // always terminates.
      res = ds[op - 1].add(ds[op]).divide(BigDecimal.valueOf(2L));
    }

    return DecimalUtils.formatDecimal(res);
  }
}

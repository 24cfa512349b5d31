package LansaVia;

import java.math.BigDecimal;

/**
 * A literal: a string, a number (Long or BigDecimal), TRUE/FALSE or NULL. It is its own value.
 */
public class ValueLiteral extends SelectItem implements SqlValue {
    /**
     * The shared NULL literal: isNull is true and hasValue false.
     */
    static final ValueLiteral NULL = new ValueLiteral(null);

    Object value;

    public ValueLiteral(Object value) {
        this.value = value;
    }

    public boolean hasValue() {
        return this.value != null;
    }

    @Override
    public SqlValue getValue() {
        // A literal needs no evaluation; it is its own SqlValue.
        return this;
    }

    @Override
    public boolean isNull() {
        return this.value == null;
    }

    @Override
    public String asString(String dflt) {
        if (this.value == null) {
            return dflt;
        }
        // toPlainString keeps BigDecimals out of exponent form: 1E+3 prints as 1000.
        return this.value instanceof BigDecimal ? ((BigDecimal) this.value).toPlainString() : String.valueOf(this.value);
    }

    @Override
    public String format(String pattern) {
        // A literal formats as its plain text whatever the pattern, and as null when it holds
        // NULL.
        return asString(null);
    }
}

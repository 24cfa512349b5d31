package LansaVia;

/**
 * How literals are written back as SQL text.
 */
public enum EncodingLevel {
    /**
     * This is the only level, so every literal is written back the same way.
     */
    DEFAULT
}

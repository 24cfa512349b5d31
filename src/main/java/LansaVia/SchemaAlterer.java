package LansaVia;

/** Changes column types or sizes of a cache table (a dialect's createAlterer). */
public interface SchemaAlterer {
}

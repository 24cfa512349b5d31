package LansaVia;

/** A connection as the operations hold it: its settings by name. */
public interface ConnectionWrapper extends ConnectionSettings2 {
}

package LansaVia;

import java.util.HashSet;

/** Base of the driver: keeps the names of the connection properties it has seen. */
public abstract class ProviderBase {
  protected void addKnownKey(HashSet<String> known, String key) {
    // A set keeps each name once, so adding it again has no effect. Case counts.
    known.add(key);
  }
}

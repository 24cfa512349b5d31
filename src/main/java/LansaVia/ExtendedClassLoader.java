package LansaVia;

import java.net.URL;

/** The loader CachedClassLoader.createLoader makes. */
public class ExtendedClassLoader extends CachedClassLoader {
  public ExtendedClassLoader(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }
}

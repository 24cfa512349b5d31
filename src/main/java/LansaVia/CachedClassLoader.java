/*
 * Hands out one shared URL class loader per directory or jar path, kept in a static table for the
 * life of the process. getForPath looks the path up under a lock and creates a loader inside a
 * privileged action when none exists. It then ensures the path's URL is on that loader's search
 * list, and the addURL override keeps that list free of duplicates.
 */
package LansaVia;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Hashtable;

public class CachedClassLoader extends URLClassLoader
{
  private static Hashtable loaders = new Hashtable();

  public static CachedClassLoader getForPath(String path)
    throws Exception
  {
    CachedClassLoader loader = null;
    // Lowercasing the key makes paths that differ only in letter case share one loader.
    String key = SettingsUtil.toLower(SettingsUtil.normalizePath(path));

    synchronized (loaders) {
      URL url = new File(path).toURL();

      if (loaders.containsKey(key))
        loader = (CachedClassLoader)loaders.get(key);
      else {
        loader = createLoader(new URL[] { url }, Thread.currentThread().getContextClassLoader());
        loaders.put(key, loader);
      }
      loader.addURL(url);
    }

    return loader;
  }

  public CachedClassLoader(URL[] urls, ClassLoader parentClass)
  {
    super(urls, parentClass);
  }

  @Override
  public void addURL(URL url)
  {
    if (!Arrays.asList(getURLs()).contains(url))
      super.addURL(url);
  }

  public static CachedClassLoader createLoader(final URL[] urls, final ClassLoader parent) {
    PrivilegedAction loader = new PrivilegedAction()
    {
      public CachedClassLoader createLoader()
      {
        return new ExtendedClassLoader(urls, parent);
      }
      @Override
      public Object run() {
        return createLoader();
      }
    };
    return (CachedClassLoader)AccessController.doPrivileged(loader);
  }
}

/*
 * Resolves named formatters, operations, compiled scripts and functions through the context's type
 * registry and creates instances of them. The three formatter getters and getOperation all go
 * through loadObject. It maps the name, tries a series of registry keys for the requested kind,
 * and instantiates the class it finds with its no-argument constructor. A miss becomes a
 * DriverException with a kind-specific code. Function lookups return reflection Methods rather
 * than instances, and they are memoized in a static table shared by all loaders and guarded by one
 * lock.
 */
package LansaVia;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ComponentLoader {

    /**
     * Guards every read and write of cache; it is static, so one lock serves all loaders.
     */
    private static final Object lock = new Object();
    /**
     * Maps "class.function:count" keys to resolved Methods. Being static, an entry found through
     * one context's registry is returned for later calls from any context, and entries are never
     * removed.
     */
    private static final Hashtable cache = new Hashtable();
    private ProviderLogger logger;

    /**
     * Uses the class's no-argument constructor; failures reach callers as checked exceptions,
     * which they wrap in DriverException.
     */
    public static Object instantiate(Class clazz) throws InstantiationException, IllegalAccessException {
        return clazz.newInstance();
    }

    /**
     * Feed formatters are registry kind 4; the cast throws ClassCastException if the registered
     * class is not a FeedFormatter.
     */
    public FeedFormatter getFeedFormatter(String formatName, ExecutionContext context) throws DriverException {
        Object entry = this.loadObject(formatName, 4, context);
        if (entry == null) {
            throw new DriverException("rsb:load_formatter", "The formatter '" + formatName + "' could not be found.");
        } else {
            return (FeedFormatter)entry;
        }
    }

    public ValueFormatter getFormatter(String formatName, ExecutionContext context) throws DriverException {
        Object entry = this.loadObject(formatName, TypeRegistry.FORMATTER, context);
        if (entry == null) {
            throw new DriverException("rsb:load_formatter", "The formatter '" + formatName + "' could not be found.");
        } else {
            return (ValueFormatter)entry;
        }
    }

    /**
     * Item formatters are registry kind 3.
     */
    public ItemFormatter getItemFormatter(String formatName, ExecutionContext context) throws DriverException {
        Object entry = this.loadObject(formatName, 3, context);
        if (entry == null) {
            throw new DriverException("rsb:load_formatter", "The formatter '" + formatName + "' could not be found.");
        } else {
            return (ItemFormatter)entry;
        }
    }

    public ResponseHandler getOperation(String operationName, ExecutionContext context) throws DriverException {
        Object entry = this.loadObject(operationName, TypeRegistry.OPERATION, context);
        if (entry == null) {
            throw new DriverException("rsb:load_operation", "The operation '" + operationName + "' could not be found.");
        } else {
            return (ResponseHandler)entry;
        }
    }

    /**
     * Compiled scripts skip name mapping and prefixes: the path is looked up once, exactly as
     * given, under kind 5.
     */
    public CompiledScript getCompiledScript(String classPath, ExecutionContext context) throws DriverException {
        TypeEntry entry = context.getTypeRegistry().lookup(classPath, 5);
        if (entry != null && entry.type != null) {
            try {
                return (CompiledScript)instantiate(entry.type);
            } catch (Exception e) {
                if (this.logger != null) {
                    this.logger.logException("Error while instantiating compiled script object", e);
                }

                throw new DriverException("rsb:load_compiled_script", "Unable to instantiate class " + classPath + ". " + e.getMessage());
            }
        } else {
            throw new DriverException("rsb:load_compiled_script", "The compiled script type '" + classPath + "' could not be found.");
        }
    }

    /**
     * The cache key holds only the parameter count, so calls with the same class, function and
     * count share one entry. For example, f with ["a"] and f with ["b"] both use "C.f:1", and the
     * second call gets the Method the first one resolved.
     */
    public Method getFunction(String className, String functionName, String[] parameters, ExecutionContext context) throws DriverException {
        // cache key: class, function name and parameter count
        String key = className + "." + functionName + ":" + (parameters == null ? 0 : parameters.length);
        synchronized(lock) {
            if (cache.containsKey(key)) {
                return (Method)cache.get(key);
            }
        }

        // The registry lookup runs outside the lock, so two threads may both resolve the same key
        // and the later put replaces the earlier entry. Misses throw and are not cached.
        TypeEntry entry = context.getTypeRegistry().lookup(className, TypeRegistry.OPERATION);
        if (entry != null && entry.type != null) {
            Method method = entry.findMethod(functionName, parameters);
            if (method == null) {
                throw new DriverException("rsb:load_function", "The function '" + functionName + "' could not be found.");
            } else {
                synchronized(lock) {
                    cache.put(key, method);
                }
                return method;
            }
        } else {
            throw new DriverException("rsb:load_function", "The function type '" + className + "' could not be found.");
        }
    }

    Object loadObject(String className, int type, ExecutionContext context) throws DriverException {
        TypeRegistry registry = context.getTypeRegistry();
        // A null mapping means the name is used unchanged.
        String newClassName = NameMapper.mapClassName(className);
        if (newClassName == null) {
            newClassName = className;
        }

        TypeEntry entry = null;
        String typeName;
        // Formatter kinds try three keys in order, all built from the unmapped className: the
        // kind's prefix plus the lowercased name, the prefix plus the name as written, then the
        // bare name. For example, item formatter "Xml" tries prefix+"xml", prefix+"Xml", then
        // "Xml".
        if (entry == null && (type == TypeRegistry.FORMATTER || type == 3 || type == 4)) {
            typeName = "";
            if (type == TypeRegistry.FORMATTER) {
                typeName = "rssbus.formatters.";
            } else if (type == 3) {
                typeName = "rssbus.itemformatters.";
            } else if (type == 4) {
                typeName = "rssbus.feedformatters.";
            }

            if (entry == null) {
                entry = registry.lookup(typeName + className.toLowerCase(), type);
            }

            if (entry == null) {
                entry = registry.lookup(typeName + className, type);
            }

            if (entry == null) {
                entry = registry.lookup(className, type);
            }
        } else {
            // Other kinds use the mapped name, first with the package-style prefix, then bare.
            if (entry == null) {
                entry = registry.lookup("rssbus." + newClassName, type);
            }

            if (entry == null) {
                entry = registry.lookup(newClassName, type);
            }
        }

        try {
            // A missing entry, or an entry without a type, yields null, which each getter turns
            // into its own not-found error.
            return entry != null && entry.type != null ? instantiate(entry.type) : null;
        } catch (Exception e) {
            if (this.logger != null) {
                this.logger.logException("Error while instantiating operation/formatter object", e);
            }

            // Instantiation failures carry the operation error code even when a formatter was
            // requested.
            throw new DriverException("rsb:load_operation", "Unable to instantiate class " + className + ". " + e.getMessage());
        }
    }
}

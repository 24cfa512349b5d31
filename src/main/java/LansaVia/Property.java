package LansaVia;

/**
 * A named property to read (made without a value) or to write (made with the value to store).
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean isNamed(String s) {
        // The name is matched ignoring case.
        return name.equalsIgnoreCase(s);
    }

    public boolean isReading() {
        // Only null marks a read. An empty string is a write of "".
        return value == null;
    }

    /** The value as given. */
    public String readText() throws Config {
        if (value == null) {
            throw new Config(0, "No value was given for " + name + ".");
        }
        return value;
    }

    /** The value without surrounding blanks. */
    public String readString() throws Config {
        return readText().trim();
    }

    public boolean readBoolean() throws Config {
        String s = readString();
        // Only "true" or "false" are accepted, in any case and after trimming. "1" or "yes" throw.
        if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")) {
            throw new Config(0, "Invalid boolean value for " + name + ": " + s);
        }
        return s.equalsIgnoreCase("true");
    }

    public int readInt() throws Config {
        String s = readString();
        try {
            // The value is trimmed, so " 42 " gives 42. "4.2" or a value out of int range throws
            // Config.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Config(0, "Invalid integer value for " + name + ": " + s);
        }
    }
}

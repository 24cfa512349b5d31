package LansaVia;

/** The errors of the element tree. */
class ComponentErrors {
  static Config indexOutOfRange(String label, int index) {
    // Error number 1098; the message names the component by its label.
    return new Config(1098, "Component " + label + " has no part at index " + index + ".");
  }
}

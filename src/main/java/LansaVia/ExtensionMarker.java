/*
 * Marker interface that adds no members to ExtensionPoint.
 */
package LansaVia;

public interface ExtensionMarker extends ExtensionPoint {
}

/*
 * Marker interface that adds no members to ExtendedProperties.
 */
package LansaVia;

public interface ExtendedProvider  extends ExtendedProperties{
}

/*
 * Declares a marker interface that adds no members to BaseExtension.
 */
package LansaVia;

public interface ExtensionPoint extends BaseExtension {}

/*
 * Marker interface that adds no members to BaseContext.
 */
package LansaVia;

public abstract interface ExtendedContext extends BaseContext
{
}

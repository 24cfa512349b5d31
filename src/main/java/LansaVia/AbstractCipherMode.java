package LansaVia;

/**
 * Base of the block cipher modes.
 */
public abstract class AbstractCipherMode
{
}

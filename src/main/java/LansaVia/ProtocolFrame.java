package LansaVia;

/**
 * Marker of a protocol frame.
 */
public interface ProtocolFrame
{
}

package LansaVia;

/** Parent of the response listeners; it declares nothing of its own. */
public interface ProtocolListener {
}

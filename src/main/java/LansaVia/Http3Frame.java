package LansaVia;

/**
 * HTTP/3 Frame
 */
public interface Http3Frame extends ProtocolFrame {

}

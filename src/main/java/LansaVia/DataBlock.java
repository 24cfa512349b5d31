package LansaVia;

/** A block of document data that a ResultEntry keys and buffers; it declares nothing of its own. */
public class DataBlock {
}

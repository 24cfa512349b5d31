package LansaVia;

public class TextBuffer {
}

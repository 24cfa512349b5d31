package LansaVia;

public class ParseContext {
}

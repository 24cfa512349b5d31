package LansaVia;

public class ConversionContext {
}

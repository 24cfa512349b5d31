package LansaVia;

public interface ResultWriter {
}

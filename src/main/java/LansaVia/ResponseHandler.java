package LansaVia;

public interface ResponseHandler {
}

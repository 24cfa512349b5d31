package LansaVia;

public class QueryHandle {
}

package LansaVia;

public class ResultCursor {
}

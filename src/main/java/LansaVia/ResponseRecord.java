package LansaVia;

public class ResponseRecord {
}

package LansaVia;

public class Config extends Exception {
}

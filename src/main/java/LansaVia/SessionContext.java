package LansaVia;

public class SessionContext {
}

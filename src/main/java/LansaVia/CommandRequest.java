package LansaVia;

public class CommandRequest {
}

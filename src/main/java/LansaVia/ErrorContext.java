package LansaVia;

/** Where an error was raised, for ErrorCodes. */
public class ErrorContext {
}

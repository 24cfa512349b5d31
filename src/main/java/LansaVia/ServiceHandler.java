package LansaVia;

/** Base of the handlers that call an Eloqua service on behalf of the connection (the login). */
public abstract class ServiceHandler {
}

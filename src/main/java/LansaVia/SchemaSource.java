package LansaVia;

/** An operation that lists tables: load adds their rows, handleRecord takes the reply records. */
public interface SchemaSource extends ResponseHandler, BulkRequestHandler {
}

package LansaVia;

/**
 * An operation the driver runs in a RequestContext. The engine calls handle and getParameters,
 * while each operation class names its run method and its description in its own way. So every
 * such name is a default method passing the call on along a chain, and a class overrides one link
 * of each chain.
 */
public interface ResponseHandler {
  /**
   * An implementation must override at least one link of this chain; otherwise every call ends in
   * select and throws. Overriding a link means the links after it are no longer reached from
   * handle.
   */
  default void handle(RequestContext context) throws DriverException { execute(context); }
  default void execute(RequestContext context) throws DriverException { configure(context); }
  default void configure(RequestContext context) throws DriverException { loadSchema(context); }
  default void loadSchema(RequestContext context) throws DriverException { load(context); }
  default void load(RequestContext context) throws DriverException { loadColumns(context); }
  default void loadColumns(RequestContext context) throws DriverException { update(context); }
  default void update(RequestContext context) throws DriverException { getRejects(context); }
  default void getRejects(RequestContext context) throws DriverException { select(context); }
  default void select(RequestContext context) throws DriverException {
    throw ErrorMessages.newError("The following operation is not supported: {0}", getClass().getName());
  }

  /**
   * A class overriding none of these links gets null from getParameters.
   */
  default String getParameters() { return getName(); }
  default String getName() { return getText(); }
  default String getText() { return getLabel(); }
  default String getLabel() { return getSummary(); }
  default String getSummary() { return getSourceName(); }
  default String getSourceName() { return getProductPrefix(); }
  default String getProductPrefix() { return getEndpoint(); }
  default String getEndpoint() { return getUrl(); }
  default String getUrl() { return null; }
}

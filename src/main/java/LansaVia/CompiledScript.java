package LansaVia;

/** A script compiled to a class, registered as kind 5. */
public interface CompiledScript {
}

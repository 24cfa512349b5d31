package LansaVia;

/** How Session.read reads the rows of an opened statement; every read takes all of them. */
public class ReadOptions {
}

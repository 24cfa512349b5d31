package LansaVia;

/** One cache job (a dialect's alterer is made for it). */
public class Job {
}

package LansaVia;

public class DateTimeValue {
}

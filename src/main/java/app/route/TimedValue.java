package app.route;

/**
 * Three values kept together, e.g. the route position AppState holds for the voice assistant:
 * point index, announcement stage and the time of the announcement.
 */
public class TimedValue<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public TimedValue(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

package unnamed;

import java.util.Random;

/**
 * A sampling counter: next() is a random number from origin (inclusive) to bound (exclusive), so
 * next() <= origin happens once in (bound - origin) calls on average.
 */
public class BoundedCounter implements Counter {

    private final int bound;
    private final int origin;
    private final Random random = new Random();

    public BoundedCounter(int bound, int origin) {
        this.bound = bound;
        this.origin = origin;
    }

    @Override
    public int next() {
        return bound <= origin ? origin : origin + random.nextInt(bound - origin);
    }
}

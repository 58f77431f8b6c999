package unnamed;

/** A recommendation's weight: its score faded by age, on top of a base weight. */
public final class ScoreCalculator {

    private ScoreCalculator() {
    }

    /** base + score * e^(-age / decayPeriod); age counts from modifiedTime to now (never negative). */
    public static double calculateWeight(long now, long modifiedTime, double base, long decayPeriod, double score) {
        long age = Math.max(0L, now - modifiedTime);
        if (decayPeriod <= 0L) {
            return base + score;
        }
        return base + score * Math.exp(-(double) age / decayPeriod);
    }
}

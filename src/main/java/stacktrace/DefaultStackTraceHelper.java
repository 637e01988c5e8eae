package stacktrace;

import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.Random;

/**
 * The platform default kotlin.random.Random: draws its bits from the calling thread's
 * ThreadLocalRandom. The stdlib's own fallback class is internal, so this takes its place.
 */
public class DefaultStackTraceHelper extends Random {

    public DefaultStackTraceHelper() {
    }

    /** The lower bitCount bits are random and the upper bits are zero. */
    @Override
    public int nextBits(int bitCount) {
        if (bitCount == 0) {
            return 0;
        }
        return ThreadLocalRandom.current().nextInt() >>> (32 - bitCount);
    }
}

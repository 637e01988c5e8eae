/*
 * Checks that ThrowableSuppression.addSuppressed records the second throwable as the only
 * suppressed exception of the first.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ThrowableSuppressionTest {

    @Test
    public void addSuppressedAttachesExceptionToCause() {
        Throwable cause = new IllegalStateException("cause");
        Throwable exception = new RuntimeException("close failed");

        new ThrowableSuppression().addSuppressed(cause, exception);

        // Throwable.equals is identity, so the very same exception object must be stored.
        assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());
    }
}

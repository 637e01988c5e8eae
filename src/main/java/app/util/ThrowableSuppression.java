/*
 * Calls Throwable.addSuppressed through reflection and returns a platform Random. The nested
 * holder looks up the methods once, on first use. If the platform has no matching addSuppressed,
 * the field stays null and addSuppressed does nothing. Any throwable raised during the call,
 * checked or not, reaches the caller unchanged through rethrow.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class ThrowableSuppression {

    // Looks up Throwable.addSuppressed(Throwable) and Throwable.getSuppressed() by reflection.
    private static final class SuppressedMethods {
        /**
         * This is null when no public method named addSuppressed takes exactly one Throwable
         * parameter.
         */
        public static final Method addSuppressedMethod;
        /**
         * This holds the first public method named getSuppressed, with no check of its parameters,
         * or null if there is none.
         */
        public static final Method getSuppressedMethod;
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();

        static {
            Method getter;
            Method adder;
            // getMethods lists public methods, including inherited ones, in no guaranteed order.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int i = 0;
            while (true) {
                // This resets the getter so that it stays null if the second search finds nothing.
                getter = null;
                if (i >= length) {
                    adder = null;
                    break;
                }
                adder = throwableMethods[i];
                Method it = adder;
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull returns the element only for a one-element array, so overloads
                    // with other parameter counts are skipped.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = adder;
            int count = throwableMethods.length;
            int index = 0;
            while (true) {
                if (index >= count) {
                    break;
                }
                Method candidate = throwableMethods[index];
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    getter = candidate;
                    break;
                }
                index++;
            }
            getSuppressedMethod = getter;
        }
    }

    public ThrowableSuppression() {
    }

    /**
     * Null arguments fail the Kotlin null checks. That exception, like any from invoke, is caught
     * and rethrown as it is; an InvocationTargetException wrapping the target's failure is not
     * unwrapped.
     */
    public void addSuppressed(Throwable throwable, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(throwable, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method add = SuppressedMethods.addSuppressedMethod;
            if (add != null) {
                add.invoke(throwable, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each call builds a new instance.
     */
    public Random defaultPlatformRandom() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so checked throwables pass without a
        // throws clause. The RuntimeException return type lets callers write throw rethrow(...),
        // so the compiler sees that path end.
        throw (T) thrown;
    }
}

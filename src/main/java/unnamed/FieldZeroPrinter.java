package unnamed;

import android.util.Printer;

import java.lang.reflect.Field;

/**
 * Resets the given int field of the target to 0 whenever a line is printed.
 */
public final class FieldZeroPrinter implements Printer {
    final Field field;
    final Object target;

    public FieldZeroPrinter(final Field field, final Object target) {
        this.field = field;
        this.target = target;
    }

    @Override
    public final void println(String s) {
        try {
            // The printed text is ignored. Failures, such as a non-int or inaccessible field, are
            // swallowed.
            this.field.setInt(this.target, 0);
        } catch (Throwable e) {
        }
    }
}

package app.util.naming;

/** Unified helper functions for class name resolution */
public final class ClassNames {
    /** @return Class name or "null_class" for null input */
    public static String simpleNameOf(final Class<?> clazz) {
        // The two overloads differ only in the placeholder text, so callers can tell a null class
        // from a null object.
        return clazz != null ? clazz.getSimpleName() :
            "null_class";
    }

    /**
     * @return Simple class name of the object's class
     * or "null_object" for null input */
    public static String simpleNameOf(final Object o) {
        return o != null ? simpleNameOf(o.getClass()) :
            "null_object";
    }
}

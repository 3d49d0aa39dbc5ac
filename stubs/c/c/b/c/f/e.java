// Stand-in for Google Play services' Task under its short name: a finished task holding either a
// result or an exception.
package c.c.b.c.f;

public class e<T> {
    private final T result;
    private final Exception exception;

    private e(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> e<T> succeeded(T result) {
        return new e<>(result, null);
    }

    public static <T> e<T> failed(Exception exception) {
        return new e<>(null, exception);
    }

    // getResult(Class): throws the task's exception when it is of the given type.
    public <X extends Throwable> T a(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new RuntimeException(exception);
    }
}

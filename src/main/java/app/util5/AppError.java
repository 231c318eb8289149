/*
 * Unchecked Error subclass carrying a message and, optionally, the underlying cause.
 */
package app.util5;

public final class AppError extends Error {

    public AppError(String message) {
        super(message);
    }

    public AppError(String message, Throwable cause) {
        super(message, cause);
    }
}

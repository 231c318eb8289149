/*
 * Holds the default flags value, zero, that TaskBuilder.create gives each new builder.
 */
package app.log;

public final class LogConstants {

    public static final int DEFAULT_FLAGS = 0;

    static {
        System.getProperty("line.separator");
    }

}

/*
 * Empty final class that declares no fields or methods.
 */
package m.ssgdfm.com.data;

public final class WebMessageKt {
}

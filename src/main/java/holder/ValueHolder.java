package holder;

/** A holder of one value, given when it is made. */
public class ValueHolder {

    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}

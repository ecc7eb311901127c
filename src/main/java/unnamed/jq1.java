package unnamed;

/** Wraps an object to hand it to a service. */
public final class jq1 {
    public final Object wrapped;

    private jq1(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static jq1 c1(Object wrapped) {
        return new jq1(wrapped);
    }
}

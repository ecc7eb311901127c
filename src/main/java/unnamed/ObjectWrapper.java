/*
 * Holds one object in a final field; instances come only from wrap, because the constructor is
 * private.
 */
package unnamed;

/** Wraps an object to hand it to a service. */
public final class ObjectWrapper {
    public final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static ObjectWrapper wrap(Object wrapped) {
        return new ObjectWrapper(wrapped);
    }
}

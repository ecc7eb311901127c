package unnamed;

/** A byte buffer whose size h(int) fixes. */
public class as {
    public byte[] buffer;

    public void h(int size) {
        buffer = new byte[size];
    }
}

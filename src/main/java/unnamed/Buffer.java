/*
 * buffer is null until allocate runs; each call replaces it with a zeroed array.
 */
package unnamed;

/** A byte buffer whose size allocate(int) fixes. */
public class Buffer {
    public byte[] buffer;

    public void allocate(int size) {
        buffer = new byte[size];
    }
}

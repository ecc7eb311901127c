/*
 * Creates a buffer and allocates the requested size before handing it back.
 */
package unnamed;

public class FixedSizeBuffer extends Buffer {
    public static FixedSizeBuffer ofSize(int bufferSize) {
        final FixedSizeBuffer buffer = new FixedSizeBuffer();
        buffer.allocate(bufferSize);
        return buffer;
    }
}

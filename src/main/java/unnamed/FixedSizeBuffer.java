package unnamed;

public class FixedSizeBuffer extends as {
    public static FixedSizeBuffer ofSize(int bufferSize) {
        final FixedSizeBuffer buffer = new FixedSizeBuffer();
        buffer.h(bufferSize);
        return buffer;
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedSizeBufferTest {

    @Test
    public void ofSizeMakesABufferOfThatSize() {
        assertEquals(16, FixedSizeBuffer.ofSize(16).buffer.length);
    }
}

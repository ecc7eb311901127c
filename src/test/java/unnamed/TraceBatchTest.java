/*
 * Round-trips a TraceBatch built with a label, start and end times and two default items through
 * its serialized bytes. The parsed copy must equal the original and keep each field. hasStartTime
 * is true because the start time was set, and hasState is false because the state never was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TraceBatchTest {

    @Test
    public void roundTripsThroughItsWireForm() throws Exception {
        TraceBatch batch = TraceBatch.newBuilder().setLabel("startup").setStartTime(100L).setEndTime(250L)
                .addItem(TraceItem.newBuilder()).addItem(TraceItem.newBuilder()).build();
        TraceBatch parsed = TraceBatch.getDefaultInstance().getParserForType().parseFrom(batch.toByteArray());
        assertEquals(batch, parsed);
        assertEquals("startup", parsed.getLabel());
        assertEquals(250L, parsed.getEndTime());
        assertEquals(2, parsed.getItemsCount());
        assertTrue(parsed.hasStartTime());
        assertFalse(parsed.hasState());
    }
}

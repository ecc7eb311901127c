/*
 * Checks that CharRangeIterator walks from start to end by a signed step and throws
 * NoSuchElementException once the range is exhausted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.NoSuchElementException;

import org.junit.Test;

public class CharRangeIteratorTest {

    @Test
    public void stepsUpToTheExactEndAndThenThrows() {
        // Stepping by -2 from 'e' gives 'e', 'c' and 'a', landing exactly on the end, which is
        // included.
        CharRangeIterator down = new CharRangeIterator('e', 'a', -2);
        StringBuilder seen = new StringBuilder();
        while (down.hasNext()) seen.append(down.nextChar());
        assertEquals("eca", seen.toString());
        assertThrows(NoSuchElementException.class, down::nextChar);
    }

    @Test
    public void anEmptyRangeHasNothing() {
        // A positive step from 'c' can never reach the lower 'a', so the range is empty from the
        // start.
        CharRangeIterator empty = new CharRangeIterator('c', 'a', 1);
        assertFalse(empty.hasNext());
        assertThrows(NoSuchElementException.class, empty::nextChar);
    }
}

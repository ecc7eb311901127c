/*
 * Checks CodabarReader on rows built from ZXing's CodaBarWriter. By default it removes the start
 * and stop characters unless RETURN_CODABAR_START_END is hinted. It rejects a row with no Codabar
 * pattern and a row whose result is too short.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.CodaBarWriter;

import java.util.Collections;

import org.junit.Test;

public class CodabarReaderTest {

    private static BitArray row(String contents) {
        boolean[] bars = new CodaBarWriter().encode(contents);
        // Adds 10 blank modules on each side of the encoded bars, because the pattern needs empty
        // space around it to be found.
        BitArray row = new BitArray(bars.length + 20);
        for (int i = 0; i < bars.length; i++) {
            if (bars[i]) row.set(i + 10);
        }
        return row;
    }

    @Test
    public void decodesARowAndStripsStartAndStopUnlessHinted() throws Exception {
        // The A and B guard characters are removed, leaving only the data.
        assertEquals("1234", new CodabarReader().decodeRow(0, row("A1234B"), null).getText());
        assertEquals("A1234B", new CodabarReader().decodeRow(0, row("A1234B"),
                Collections.singletonMap(DecodeHintType.RETURN_CODABAR_START_END, true)).getText());
    }

    @Test
    public void rejectsRowsWithoutCodabarAndTooShortResults() {
        BitArray stripes = new BitArray(60);
        // A single solid bar over modules 20 to 39 (the end is exclusive) matches no Codabar
        // pattern.
        stripes.setRange(20, 40);
        assertThrows(NotFoundException.class, () -> new CodabarReader().decodeRow(0, stripes, null));
        // "A1B" encodes correctly but has only one data character, which is too short to accept.
        assertThrows(NotFoundException.class, () -> new CodabarReader().decodeRow(0, row("A1B"), null));
    }
}

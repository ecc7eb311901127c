/*
 * Checks that LibraryVersion equals any LibraryInfo with the same name and version, that equal
 * values share a hash code, and that a different version is not equal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LibraryVersionTest {

    @Test
    public void equalsAnyLibraryInfoWithTheSameNameAndVersion() {
        LibraryInfo other = new LibraryInfo() {
            @Override public String libraryName() { return "kotlin"; }
            @Override public String version() { return "2.2"; }
        };
        LibraryVersion version = new LibraryVersion("kotlin", "2.2");
        // assertEquals calls version.equals(other), so this checks that LibraryVersion's own
        // equals accepts an anonymous LibraryInfo and not just its own class.
        assertEquals(version, other);
        assertEquals(version.hashCode(), new LibraryVersion("kotlin", "2.2").hashCode());
        assertNotEquals(version, new LibraryVersion("kotlin", "2.1"));
    }
}

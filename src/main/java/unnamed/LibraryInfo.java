/*
 * Subclasses report a library's name and its version string.
 */
package unnamed;

/** A library's name and version. */
public abstract class LibraryInfo {
    public abstract String libraryName();

    public abstract String version();
}

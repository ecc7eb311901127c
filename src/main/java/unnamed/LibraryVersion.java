/*
 * Holds a library name and a version string, rejects null for either, and treats any LibraryInfo
 * with the same name and version as equal.
 */
package unnamed;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public String libraryName() {
        return this.libraryName;
    }

    @Override
    public String version() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality works against any LibraryInfo through its accessors, not only against this
        // class.
        if (!(o instanceof LibraryInfo)) {
            return false;
        }
        LibraryInfo that = (LibraryInfo) o;
        if (!this.libraryName.equals(that.libraryName()) || !this.version.equals(that.version())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses both fields that equals compares, so two equal LibraryVersion objects get the same
        // hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}

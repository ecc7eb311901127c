package unnamed;

/** Routes talk pages; unset until a talk page provides one. */
public interface Router {
}

package unnamed;

/** Callback handed through a refresh of the talk lists. */
public interface RefreshResult {
}

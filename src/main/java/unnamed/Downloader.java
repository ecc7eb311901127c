package unnamed;

/** Loads the talk list in the background (App.downloader). */
public interface Downloader {
}

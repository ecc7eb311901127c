/*
 * Finds an album by id with a linear search over albums, returning null when none matches.
 */
package unnamed;

import java.util.List;

/** The album store held in App.customTabsService: the albums the album page loaded last. */
public class ChromeCustomTabsService {

    public List<Album> albums;

    public Album getAlbum(String albumListId) {
        // albums must be set before the first lookup.
        for (Album album : albums) {
            if (album.id.equals(albumListId)) {
                return album;
            }
        }
        return null;
    }
}

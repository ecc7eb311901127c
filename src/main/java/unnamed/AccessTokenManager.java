/*
 * Holds one fixed user id and token pair, reached through a static slot. Callers fill the slot
 * with setInstance and read it with getInstance.
 */
package unnamed;

/** The talk's signed-in user, its id and token; none until TalkTask has loaded the member's talk. */
public class AccessTokenManager implements Router {
    /**
     * Shared by the whole process. Returns null until setInstance stores a manager, and is
     * replaced as a whole rather than changed in place.
     */
    private static AccessTokenManager instance;

    private final String userId;
    private final String userToken;

    public AccessTokenManager(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    public static AccessTokenManager getInstance() {
        return instance;
    }

    public static void setInstance(AccessTokenManager manager) {
        instance = manager;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }
}

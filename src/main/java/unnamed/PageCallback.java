package unnamed;

/** Host of the pager: page changes and swipes past the first or last page. */
public interface PageCallback {
    void changeFragment(int position);

    void onSwipeOutAtStart();

    void onSwipeOutAtEnd();
}

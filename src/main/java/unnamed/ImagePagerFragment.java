/*
 * Pages through one album's images. The album is looked up by the albumListId argument. A
 * ViewPager gets an adapter that creates one ImageView per page, and the pager opens at the
 * position argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbetix.como.library.App;

/** Pages through an album's images, starting at the position in its arguments. */
public class ImagePagerFragment extends Fragment {

    public Album album;
    public ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must contain albumListId; a fragment created without arguments throws here.
        album = App.customTabsService.getAlbum(getArguments().getString("albumListId"));
        pager = new ViewPager(inflater.getContext());
        // A fixed id lets the ViewPager save and restore its current page along with the
        // fragment's views.
        pager.setId(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return album.images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // App.imageLoader fills the view; the view is added to the container and returned
                // as the page's key.
                App.imageLoader.load(album.images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view once it falls outside the pager's offscreen window.
                container.removeView((View) object);
            }
        });
        // Set after the adapter is attached, so the pager can clamp the index to the album's
        // range; defaults to 0 when the argument is absent.
        pager.setCurrentItem(getArguments().getInt(IntentKeys.POSITION, 0));
        return pager;
    }
}

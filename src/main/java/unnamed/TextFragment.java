/*
 * Creates a bare TextView page whose two strings travel in the fragment's argument Bundle, so they
 * survive the framework re-creating the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A page of text: the first text, then the second. */
public class TextFragment extends Fragment {

    /**
     * The arguments are the page's only state, so pages made through this factory always carry
     * both keys that onCreateView reads.
     */
    public static TextFragment newInstance(String text, String second) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("second", second);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText(getArguments().getString("text"));
        // The second string follows the first directly, with no separator.
        textView.append(getArguments().getString("second"));
        return textView;
    }
}

/*
 * Checks CheckedTextViewHelper in two ways. First, it reads the check mark, tint and tint mode
 * from XML attributes, preferring checkMarkCompat over the framework checkMark. Second, a tint set
 * in code is kept and applied to later check marks. Mark records what the helper calls on a
 * drawable. TintedView counts setCheckMarkDrawable calls and notifies the helper after each one,
 * as an owning view would.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckedTextViewHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CheckedTextView load(boolean withCompat) {
        // The framework mark is blue, the tint #ff00ff00 equals Color.GREEN, and the tint mode is
        // src_in.
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.checkMark, "@android:color/holo_blue_dark")
                .addAttribute(R.attr.checkMarkTint, "#ff00ff00")
                .addAttribute(R.attr.checkMarkTintMode, "src_in");
        // The compat mark is red, so the colour of the loaded drawable shows which attribute was
        // used.
        if (withCompat) attrs.addAttribute(R.attr.checkMarkCompat, "@android:color/holo_red_dark");
        CheckedTextView view = new CheckedTextView(context);
        new CheckedTextViewHelper(view).loadFromAttributes(attrs.build(), 0);
        return view;
    }

    @Test
    public void loadsTheCompatCheckMarkOrTheFrameworkOneWithItsTint() {
        CheckedTextView compat = load(true);
        // With both attributes present, the compat one is used.
        assertEquals(context.getColor(android.R.color.holo_red_dark), ((ColorDrawable) compat.getCheckMarkDrawable()).getColor());
        assertEquals(Color.GREEN, compat.getCheckMarkTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.SRC_IN, compat.getCheckMarkTintMode());
        CheckedTextView framework = load(false);
        // Without the compat attribute, the framework checkMark is loaded instead.
        assertEquals(context.getColor(android.R.color.holo_blue_dark), ((ColorDrawable) framework.getCheckMarkDrawable()).getColor());
    }

    static class Mark extends ColorDrawable {
        ColorStateList tint;
        PorterDuff.Mode mode;
        boolean mutated;

        @Override public void setTintList(ColorStateList tint) { this.tint = tint; }
        @Override public void setTintMode(PorterDuff.Mode mode) { this.mode = mode; }
        /**
         * Returns itself, so the tinted drawable stays the same object, which the last assertion
         * checks.
         */
        @Override public Drawable mutate() { mutated = true; return this; }
    }

    static class TintedView extends CheckedTextView {
        CheckedTextViewHelper helper;
        int sets;

        TintedView(Context context) { super(context); }

        @Override public void setCheckMarkDrawable(Drawable d) {
            super.setCheckMarkDrawable(d);
            sets++;
            // The helper is notified after every set, including the set it makes itself when
            // reapplying the tint.
            helper.onSetCheckMarkDrawable();
        }
    }

    @Test
    public void storesTheTintAndReappliesItOnceOnTheMutatedMark() {
        TintedView view = new TintedView(context);
        view.helper = new CheckedTextViewHelper(view);
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        view.helper.setSupportButtonTintList(red);
        Mark mark = new Mark();
        view.setCheckMarkDrawable(mark);
        // There are two sets: the test's own set, then the helper's single re-set of the mutated,
        // tinted mark. The count staying at 2 shows that this re-set does not trigger another one.
        assertEquals(2, view.sets);
        assertSame(red, mark.tint);
        assertTrue(mark.mutated);
        view.helper.setSupportButtonTintMode(PorterDuff.Mode.SRC_ATOP);
        // Changing the mode later applies it to the current mark straight away.
        assertEquals(PorterDuff.Mode.SRC_ATOP, mark.mode);
        assertSame(mark, view.getCheckMarkDrawable());
    }
}

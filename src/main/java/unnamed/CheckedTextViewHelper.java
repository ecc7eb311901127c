/*
 * Keeps check-mark tint state for a CheckedTextView and applies it to the view's check-mark
 * drawable. loadFromAttributes reads the check mark, tint list and tint mode from XML. Each setter
 * stores its value, records that it was given, and reapplies the tint. onSetCheckMarkDrawable is
 * the hook for drawable changes, and its skipNextApply flag stops the helper's own re-set of the
 * tinted drawable from starting another pass.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CheckedTextViewCompat;

public class CheckedTextViewHelper {
   public ColorStateList tintList = null;
   public PorterDuff.Mode tintMode = null;
   /**
    * These flags record that a value was supplied, so an explicit null still counts as set and is
    * applied, while an unset value leaves the drawable's own tint alone.
    */
   public boolean hasTintList = false;
   public boolean hasTintMode = false;
   public boolean skipNextApply;
   public final CheckedTextView view;

   public CheckedTextViewHelper(CheckedTextView view) {
      this.view = view;
   }

   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      Context context = this.view.getContext();
      int[] styleable = Styleables.CheckedTextView;
      // Attributes come from the XML set and defStyleAttr, with no default style resource (0); the
      // finally block recycles the array even if a lookup throws.
      TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
      CheckedTextView target = this.view;
      ViewCompat.saveAttributeDataForStyleable(target, target.getContext(), styleable, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);

      try {
         // The labelled block lets the compat attribute win: once its drawable is set, break skips
         // the framework checkMark fallback.
         checkMark: {
            int index = Styleables.CheckedTextView_checkMarkCompat;
            if (attributes.hasValue(index)) {
               int resourceId = attributes.getResourceId(index, 0);
               if (resourceId != 0) {
                  try {
                     CheckedTextView checkedView = this.view;
                     checkedView.setCheckMarkDrawable(AppCompatResources.getDrawable(checkedView.getContext(), resourceId));
                     break checkMark;
                  } catch (Resources.NotFoundException e) {
                     // fall back to the framework check mark attribute
                  }
               }
            }

            index = Styleables.CheckedTextView_android_checkMark;
            if (attributes.hasValue(index)) {
               int resourceId = attributes.getResourceId(index, 0);
               if (resourceId != 0) {
                  CheckedTextView checkedView = this.view;
                  checkedView.setCheckMarkDrawable(AppCompatResources.getDrawable(checkedView.getContext(), resourceId));
               }
            }
         }

         int tintIndex = Styleables.CheckedTextView_checkMarkTint;
         if (attributes.hasValue(tintIndex)) {
            CheckedTextViewCompat.setCheckMarkTintList(this.view, attributes.getColorStateList(tintIndex));
         }

         int tintModeIndex = Styleables.CheckedTextView_checkMarkTintMode;
         if (attributes.hasValue(tintModeIndex)) {
            // getInt defaults to -1 and parseTintMode falls back to null, so an unrecognised value
            // gives a null mode.
            CheckedTextViewCompat.setCheckMarkTintMode(this.view, DrawableUtils.parseTintMode(attributes.getInt(tintModeIndex, -1), null));
         }
      } finally {
         attributes.recycle();
      }
   }

   public void setSupportButtonTintList(ColorStateList tintList) {
      this.tintList = tintList;
      this.hasTintList = true;
      this.applyCheckMarkTint();
   }

   public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
      this.tintMode = tintMode;
      this.hasTintMode = true;
      this.applyCheckMarkTint();
   }

   // Applying the tint sets the drawable again, so the call that follows is skipped.
   public void onSetCheckMarkDrawable() {
      // Trace: on an outside set the flag is false, so it becomes true and the tint is applied;
      // the inner re-set then sees true, clears it and returns without applying again.
      if (this.skipNextApply) {
         this.skipNextApply = false;
      } else {
         this.skipNextApply = true;
         this.applyCheckMarkTint();
      }
   }

   public void applyCheckMarkTint() {
      Drawable drawable = CheckedTextViewCompat.getCheckMarkDrawable(this.view);
      if (drawable != null && (this.hasTintList || this.hasTintMode)) {
         // The drawable is wrapped so DrawableCompat tinting works, and mutated so the tint does
         // not spread to other drawables that share its state.
         drawable = DrawableCompat.wrap(drawable).mutate();
         if (this.hasTintList) {
            DrawableCompat.setTintList(drawable, this.tintList);
         }

         if (this.hasTintMode) {
            DrawableCompat.setTintMode(drawable, this.tintMode);
         }

         // A stateful drawable gets the view's current state, such as checked, so it shows the
         // right variant once set.
         if (drawable.isStateful()) {
            drawable.setState(this.view.getDrawableState());
         }

         this.view.setCheckMarkDrawable(drawable);
      }

   }

   public ColorStateList getSupportButtonTintList() {
      return this.tintList;
   }

   public PorterDuff.Mode getSupportButtonTintMode() {
      return this.tintMode;
   }
}

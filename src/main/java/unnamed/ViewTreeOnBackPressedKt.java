package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedDispatcherOwner;

public abstract class ViewTreeOnBackPressedKt {
   // Stores the owner as a tag on the view.
   public static final void setBackPressedOwner(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
       // Uses a keyed tag, so the view's plain tag is left alone.
       view.setTag(ViewIds.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner);
   }
}

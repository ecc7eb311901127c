/*
 * Defers one query call: the constructor captures the holder, the AtomicReference and four
 * arguments, and run() passes them unchanged to the service reached through holder.owner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ArgRunnable implements Runnable {
   public final AppHolder holder;
   public final AtomicReference reference;
   public final String extra;
   public final String name;
   public final String value;
   public final boolean flag;

   public ArgRunnable(AppHolder holder, AtomicReference reference, String extra, String name, String value, boolean flag) {
      this.holder = holder;
      this.reference = reference;
      this.extra = extra;
      this.name = name;
      this.value = value;
      this.flag = flag;
   }

   @Override
   public final void run() {
      // The service is looked up when run() executes, not when the runnable is built.
      this.holder.owner.getService().query(this.reference, this.extra, this.name, this.value, this.flag);
   }
}

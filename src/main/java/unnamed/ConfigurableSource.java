/*
 * Marks a lifecycle listener type without adding any methods of its own.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface ConfigurableSource extends LifecycleListener {}

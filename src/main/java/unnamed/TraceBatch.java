package unnamed;

import java.util.Collections;
import java.util.List;

public final class TraceBatch extends l64 implements ea4 {
  private static volatile qa4 parser;
  private static final TraceBatch DEFAULT_INSTANCE = new TraceBatch();
  private int bitField0;
  private long startTime;
  private long endTime;
  private int state;
  private m74 items = l64.A();
  private String label = "";

  static {
    l64.t(TraceBatch.class, DEFAULT_INSTANCE);
  }

  private final void setStartTime(long startTime) {
    bitField0 |= 2;
    this.startTime = startTime;
  }

  private final void setLabel(String label) {
    label.getClass();
    bitField0 |= 1;
    this.label = label;
  }

  public static void clearItemsOf(TraceBatch batch) {
    batch.clearItems();
  }

  public static void removeItemOf(TraceBatch batch, int index) {
    batch.removeItem(index);
  }

  public static void setItemOf(TraceBatch batch, int index, ds3 item) {
    batch.setItem(index, item);
  }

  public static void setStartTimeOf(TraceBatch batch, long value) {
    batch.setStartTime(value);
  }

  public static void addAllItemsOf(TraceBatch batch, Iterable values) {
    batch.addAllItems(values);
  }

  public static void setLabelOf(TraceBatch batch, String value) {
    batch.setLabel(value);
  }

  public static void addItemOf(TraceBatch batch, ds3 item) {
    batch.addItem(item);
  }

  private final void addItem(ds3 item) {
    item.getClass();
    ensureItemsIsMutable();
    items.add(item);
  }

  public static void setEndTimeOf(TraceBatch batch, long value) {
    batch.setEndTime(value);
  }

  public static TraceBatch.Builder newBuilder() {
    return (TraceBatch.Builder) DEFAULT_INSTANCE.v();
  }

  public static TraceBatch getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Replace the list with a mutable copy before changing it.
  private final void ensureItemsIsMutable() {
    m74 current = this.items;
    if (!current.j()) {
      this.items = l64.r(current);
    }
  }

  public final List getItemsList() {
    return items;
  }

  public final ds3 getItem(int index) {
    return (ds3) items.get(index);
  }

  public final void setItem(int index, ds3 item) {
    item.getClass();
    ensureItemsIsMutable();
    items.set(index, item);
  }

  public final void addAllItems(Iterable values) {
    ensureItemsIsMutable();
    w24.i(values, items);
  }

  public final int getItemsCount() {
    return items.size();
  }

  public final void removeItem(int index) {
    ensureItemsIsMutable();
    items.remove(index);
  }

  public final void setEndTime(long endTime) {
    bitField0 |= 4;
    this.endTime = endTime;
  }

  public final String getLabel() {
    return label;
  }

  public final boolean hasStartTime() {
    return (bitField0 & 2) != 0;
  }

  public final long getStartTime() {
    return startTime;
  }

  public final boolean hasEndTime() {
    return (bitField0 & 4) != 0;
  }

  public final long getEndTime() {
    return endTime;
  }

  public final boolean hasState() {
    return (bitField0 & 8) != 0;
  }

  public final int getState() {
    return state;
  }

  public final void clearItems() {
    items = l64.A();
  }

  @Override
  public final Object m(int methodIndex, Object arg0, Object arg1) {
    switch (ms3.a[methodIndex - 1]) {
      case 1:
        return new TraceBatch();
      case 2:
        return new TraceBatch.Builder(null);
      case 3:
        {
          Object[] objects = {"", "", ds3.class, "", "", "", ""};
          return l64.p(DEFAULT_INSTANCE,
              "",
              objects);
        }
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        {
          // Lazily create the parser with double-checked locking.
          qa4 result = TraceBatch.parser;
          if (result == null) {
            synchronized (TraceBatch.class) {
              result = TraceBatch.parser;
              if (result == null) {
                result = new l64.a(DEFAULT_INSTANCE);
                TraceBatch.parser = result;
              }
            }
          }
          return result;
        }
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends l64.b implements ea4 {
    public Builder() {
      super(TraceBatch.getDefaultInstance());
    }

    public final TraceBatch.Builder addItem(ds3 item) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.addItemOf((TraceBatch) b, item);
      return this;
    }

    public final ds3 getItem(int index) {
      return ((TraceBatch) b).getItem(index);
    }

    public final int getItemsCount() {
      return ((TraceBatch) b).getItemsCount();
    }

    public final TraceBatch.Builder removeItem(int index) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.removeItemOf((TraceBatch) b, index);
      return this;
    }

    public final TraceBatch.Builder setEndTime(long value) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.setEndTimeOf((TraceBatch) b, value);
      return this;
    }

    public final TraceBatch.Builder clearItems() {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.clearItemsOf((TraceBatch) b);
      return this;
    }

    public final String getLabel() {
      return ((TraceBatch) b).getLabel();
    }

    public final boolean hasStartTime() {
      return ((TraceBatch) b).hasStartTime();
    }

    public final long getStartTime() {
      return ((TraceBatch) b).getStartTime();
    }

    public final long getEndTime() {
      return ((TraceBatch) b).getEndTime();
    }

    public final List getItemsList() {
      return Collections.unmodifiableList(((TraceBatch) b).getItemsList());
    }

    public final TraceBatch.Builder setItem(int index, ds3.a itemBuilder) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.setItemOf((TraceBatch) b, index, (ds3) itemBuilder.s());
      return this;
    }

    public final TraceBatch.Builder setItem(int index, ds3 item) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.setItemOf((TraceBatch) b, index, item);
      return this;
    }

    public final TraceBatch.Builder setStartTime(long value) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.setStartTimeOf((TraceBatch) b, value);
      return this;
    }

    public final TraceBatch.Builder addAllItems(Iterable values) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.addAllItemsOf((TraceBatch) b, values);
      return this;
    }

    public final TraceBatch.Builder setLabel(String value) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.setLabelOf((TraceBatch) b, value);
      return this;
    }

    public final TraceBatch.Builder addItem(ds3.a itemBuilder) {
      if (c_3) {
        p();
        c_3 = false;
      }
      TraceBatch.addItemOf((TraceBatch) b, (ds3) itemBuilder.s());
      return this;
    }

    public Builder(ms3 unused) {
      this();
    }
  }
}

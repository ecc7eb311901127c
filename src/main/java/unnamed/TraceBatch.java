package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class TraceBatch extends GeneratedMessageLite<TraceBatch, TraceBatch.Builder> implements MessageLiteOrBuilder {
  private static volatile Parser<TraceBatch> parser;
  private static final TraceBatch DEFAULT_INSTANCE = new TraceBatch();
  private int bitField0;
  private long startTime;
  private long endTime;
  private int state;
  private Internal.ProtobufList<TraceItem> items = emptyProtobufList();
  private String label = "";

  static {
    GeneratedMessageLite.registerDefaultInstance(TraceBatch.class, DEFAULT_INSTANCE);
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

  public static void setItemOf(TraceBatch batch, int index, TraceItem item) {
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

  public static void addItemOf(TraceBatch batch, TraceItem item) {
    batch.addItem(item);
  }

  private final void addItem(TraceItem item) {
    item.getClass();
    ensureItemsIsMutable();
    items.add(item);
  }

  public static void setEndTimeOf(TraceBatch batch, long value) {
    batch.setEndTime(value);
  }

  public static TraceBatch.Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static TraceBatch getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Replace the list with a mutable copy before changing it.
  private final void ensureItemsIsMutable() {
    Internal.ProtobufList<TraceItem> current = this.items;
    if (!current.isModifiable()) {
      this.items = mutableCopy(current);
    }
  }

  public final List getItemsList() {
    return items;
  }

  public final TraceItem getItem(int index) {
    return items.get(index);
  }

  public final void setItem(int index, TraceItem item) {
    item.getClass();
    ensureItemsIsMutable();
    items.set(index, item);
  }

  public final void addAllItems(Iterable values) {
    ensureItemsIsMutable();
    AbstractMessageLite.addAll(values, items);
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
    items = emptyProtobufList();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new TraceBatch();
      case NEW_BUILDER:
        return new TraceBatch.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = {"bitField0", "items", TraceItem.class, "label", "startTime", "endTime", "state"};
          return newMessageInfo(DEFAULT_INSTANCE,
              "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u001b\u0002\u1008"
                  + "\u0000\u0003\u1002\u0001\u0004\u1002\u0002\u0005\u1004\u0003",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          // Lazily create the parser with double-checked locking.
          Parser<TraceBatch> result = TraceBatch.parser;
          if (result == null) {
            synchronized (TraceBatch.class) {
              result = TraceBatch.parser;
              if (result == null) {
                result = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                TraceBatch.parser = result;
              }
            }
          }
          return result;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends GeneratedMessageLite.Builder<TraceBatch, TraceBatch.Builder> implements MessageLiteOrBuilder {
    public Builder() {
      super(TraceBatch.getDefaultInstance());
    }

    public final TraceBatch.Builder addItem(TraceItem item) {
      copyOnWrite();
      TraceBatch.addItemOf(instance, item);
      return this;
    }

    public final TraceItem getItem(int index) {
      return instance.getItem(index);
    }

    public final int getItemsCount() {
      return instance.getItemsCount();
    }

    public final TraceBatch.Builder removeItem(int index) {
      copyOnWrite();
      TraceBatch.removeItemOf(instance, index);
      return this;
    }

    public final TraceBatch.Builder setEndTime(long value) {
      copyOnWrite();
      TraceBatch.setEndTimeOf(instance, value);
      return this;
    }

    public final TraceBatch.Builder clearItems() {
      copyOnWrite();
      TraceBatch.clearItemsOf(instance);
      return this;
    }

    public final String getLabel() {
      return instance.getLabel();
    }

    public final boolean hasStartTime() {
      return instance.hasStartTime();
    }

    public final long getStartTime() {
      return instance.getStartTime();
    }

    public final long getEndTime() {
      return instance.getEndTime();
    }

    public final List getItemsList() {
      return Collections.unmodifiableList(instance.getItemsList());
    }

    public final TraceBatch.Builder setItem(int index, TraceItem.Builder itemBuilder) {
      copyOnWrite();
      TraceBatch.setItemOf(instance, index, itemBuilder.build());
      return this;
    }

    public final TraceBatch.Builder setItem(int index, TraceItem item) {
      copyOnWrite();
      TraceBatch.setItemOf(instance, index, item);
      return this;
    }

    public final TraceBatch.Builder setStartTime(long value) {
      copyOnWrite();
      TraceBatch.setStartTimeOf(instance, value);
      return this;
    }

    public final TraceBatch.Builder addAllItems(Iterable values) {
      copyOnWrite();
      TraceBatch.addAllItemsOf(instance, values);
      return this;
    }

    public final TraceBatch.Builder setLabel(String value) {
      copyOnWrite();
      TraceBatch.setLabelOf(instance, value);
      return this;
    }

    public final TraceBatch.Builder addItem(TraceItem.Builder itemBuilder) {
      copyOnWrite();
      TraceBatch.addItemOf(instance, itemBuilder.build());
      return this;
    }
  }
}

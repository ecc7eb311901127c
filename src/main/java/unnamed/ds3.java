package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** The item message of a TraceBatch; it has no fields of its own. */
public final class ds3 extends GeneratedMessageLite<ds3, ds3.a> implements MessageLiteOrBuilder {
  private static final ds3 DEFAULT_INSTANCE = new ds3();

  static {
    GeneratedMessageLite.registerDefaultInstance(ds3.class, DEFAULT_INSTANCE);
  }

  public static ds3.a newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ds3();
      case NEW_BUILDER:
        return new ds3.a();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        return new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class a extends GeneratedMessageLite.Builder<ds3, ds3.a> implements MessageLiteOrBuilder {
    a() {
      super(DEFAULT_INSTANCE);
    }
  }
}

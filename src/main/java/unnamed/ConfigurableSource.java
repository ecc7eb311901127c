package unnamed;

public interface ConfigurableSource extends os0 {}

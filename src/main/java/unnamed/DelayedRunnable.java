package unnamed;

public abstract class DelayedRunnable implements Runnable {
  public long delay;

  public fs2 clock;

  public DelayedRunnable() {
    this(0L, os2.f);
  }

  public DelayedRunnable(long delayTime, fs2 clock) {
    super();
    this.delay = delayTime;
    this.clock = clock;
  }

}

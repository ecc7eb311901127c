package unnamed;

public class StatefulStore implements as1 {

  public final zl1 stateSubject;

  public final eg2 eventSubject;

  public StatefulStore() {
    stateSubject = new zl1();
    eventSubject = eg2.t();
    dispatch(as1.b);
  }

  public void dispatch(as1.b action) {
    stateSubject.l(action);
    if (action instanceof as1.b.c) {
      eventSubject.p((as1.b.c) action);
        } else if (action instanceof as1.b.a) {
      eventSubject.q(((as1.b.a) action).a());
    }
  }

}

package unnamed;

public class NoOpListener implements pu {
    @Override
    public void g() { }

    @Override
    public void h() { }

    @Override
    public void b() { }
}

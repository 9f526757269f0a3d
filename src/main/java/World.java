/**
 * Holds the current menu index and a reload request flag.
 */
public final class World
{
    public int menu = 0;
    public boolean reloadRequested = false;

    public void reset()
    {
        menu = 0;
    }
}

/**
 * A menu entry whose handleKey, whatever keys are set, makes targetMenu the world's current menu
 * and plays track through Music.
 */
public final class ActionItem extends UiItem
{
    public int targetMenu;
    public int track;

    public ActionItem(String label, boolean hasDivider, int targetMenu, int track)
    {
        super(label, hasDivider);
        this.targetMenu = targetMenu;
        this.track = track;
    }

    public void handleKey(int keyState)
    {
        Game.world.menu = targetMenu;
        Music.play(track, -1);
    }
}

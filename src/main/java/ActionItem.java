public final class ActionItem extends UiItem
{
    public int leftValue;
    public int rightValue;

    public ActionItem(String label, boolean hasDivider, int leftValue, int rightValue)
    {
        super(label, hasDivider);
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public void handleKey(int keyState)
    {
        Game.world.menu = leftValue;
        Music.play(rightValue, -1);
    }
}

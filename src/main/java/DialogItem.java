/*
 * A menu entry whose key handling toggles a panel. While the panel is active, paint draws the
 * label, then the window sprite centred at (120, 160). Inside it come one row per trigger, then
 * one row per action, each row an item-sprite frame and its number.
 */
import javax.microedition.lcdui.Graphics;

public final class DialogItem extends UiItem
{
    public int[] triggerIcons;
    public int[] triggerValues;
    public int[] actionIcons;
    public int[] actionValues;
    public boolean active = false;

    public DialogItem(String label, boolean hasDivider, int[] triggerIcons, int[] triggerValues, int[] actionIcons, int[] actionValues)
    {
        super(label, hasDivider);
        this.triggerIcons = triggerIcons;
        this.triggerValues = triggerValues;
        this.actionIcons = actionIcons;
        this.actionValues = actionValues;
    }

    public void handleKey(int keyState)
    {
        active = !active;
    }

    public void paint(Graphics graphics, int x, int y)
    {
        super.paint(graphics, x, y);
        if (active)
        {
            Game.drawSprite(graphics, Game.windowSprite, 120, 160, 0, -1);
            // Trigger rows start at row 0, and the row count they return starts the action rows.
            // With two triggers, the single action lands on row 2: icon at y 173, number at y 178.
            // Each values array must be at least as long as its icons array.
            drawRows(graphics, actionIcons, actionValues, drawRows(graphics, triggerIcons, triggerValues, 0));
        }
    }

    // one row a value: its icon, then the value as a number; returns the next row
    private static int drawRows(Graphics graphics, int[] icons, int[] values, int row)
    {
        for (int i = 0; i < icons.length; i++, row++)
        {
            Game.drawSprite(graphics, Game.itemSprite, 90, 125 + 24 * row, icons[i], -1);
            graphics.drawString("" + values[i], 110, 130 + 24 * row, Graphics.LEFT | Graphics.BASELINE);
        }
        return row;
    }
}

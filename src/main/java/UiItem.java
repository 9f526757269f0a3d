/*
 * Base of each menu entry: holds its label and divider flag, draws the label, and leaves key
 * handling to the subclass.
 */
import javax.microedition.lcdui.Graphics;

public abstract class UiItem
{
    public String label;
    public boolean hasDivider;
    public boolean visible = true;

    public UiItem(String label, boolean hasDivider)
    {
        this.label = label;
        this.hasDivider = hasDivider;
    }

    // a vertical column: one character under the other, from y down, centred on x
    public void paint(Graphics graphics, int x, int y)
    {
        int height = graphics.getFont().getHeight();
        graphics.setColor(16777215);
        for (int i = 0; i < label.length(); i++)
        {
            graphics.drawChar(label.charAt(i), x, y + i * height, Graphics.TOP | Graphics.HCENTER);
        }
        if (hasDivider)
        {
            // The divider runs 10 pixels right of the column and is as tall as the label: 3
            // characters in a 12-pixel font give 36 pixels.
            graphics.drawLine(x + 10, y, x + 10, y + label.length() * height);
        }
    }

    public abstract void handleKey(int keyState);
}

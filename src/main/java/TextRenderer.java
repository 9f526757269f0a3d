/*
 * Draws pendingText in white at the canvas's top-left corner, and nothing while it is empty.
 */
import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
    public static String pendingText = "";

    public static void draw(Graphics graphics)
    {
        if (pendingText.length() > 0)
        {
            graphics.setColor(16777215);
            graphics.drawString(pendingText, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}

/*
 * Runs the game on a full-screen canvas with a loop thread. Every 50 ms the loop passes the key
 * bits gathered since the last tick to the current menu, clears them, performs any requested
 * reload of sprites, menus and track 0, then repaints. keyPressed, the loop's tick and paint all
 * hold the canvas's lock, so none sees the others' state half-changed.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Game extends Canvas implements Runnable
{
    public static boolean soundEnabled = true;
    public static int gameState = 15;
    public static int frameCount = 0;
    public static World world = new World();
    public static Strings[] menus = null;
    public static int keyState = 0;

    public static Image[] menuSprite;
    public static Image[] windowSprite;
    public static Image[] borderSprite;
    public static Image[] cursorSprite;
    public static Image[] statusSprite;
    public static Image[] itemSprite;
    public static Image[] confirmYesSprite;
    public static Image[] confirmNoSprite;

    public Game()
    {
        setFullScreenMode(true);
        // Makes the first tick load sprites and menus; until then menus is null and paint draws
        // only pending text.
        world.reloadRequested = true;
    }

    // a sprite is its frames: /name0.png, /name1.png, ...; a frame without a file stays null
    public static Image[] loadSprite(String name, int frames)
    {
        Image[] sprite = new Image[frames];
        for (int i = 0; i < frames; i++)
        {
            try
            {
                sprite[i] = Image.createImage("/" + name + i + ".png");
            }
            catch (IOException ex)
            {
            }
        }
        return sprite;
    }

    public static void freeSprite(Image[] sprite)
    {
        for (int i = 0; i < sprite.length; i++)
        {
            sprite[i] = null;
        }
    }

    public static void drawSprite(Graphics graphics, Image[] sprite, int x, int y, int frame, int transform)
    {
        // A frame whose file failed to load is skipped; an index past the array's end throws.
        if (sprite[frame] != null)
        {
            graphics.drawImage(sprite[frame], x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * ORs one bit per key into keyState, so several presses between two ticks all reach the menu.
     * The digit codes and -6 and -7 are matched first, and any other code by its game action, e.g.
     * DOWN sets 0x40.
     */
    protected synchronized void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case KEY_NUM2: keyState |= 0x1000; break;
            case KEY_NUM8: keyState |= 0x2000; break;
            case KEY_NUM5: keyState |= 0x4000; break;
            case -6: keyState |= 0x8000; break;
            case -7: keyState |= 0x10000; break;
            default:
                switch (getGameAction(keyCode))
                {
                    case UP: keyState |= 0x10; break;
                    case FIRE: keyState |= 0x20; break;
                    case DOWN: keyState |= 0x40; break;
                }
        }
    }

    public void run()
    {
        while (true)
        {
            synchronized (this)
            {
                if (gameState == 15)
                {
                    if (menus != null)
                    {
                        menus[world.menu].handleKey(keyState);
                    }
                    // Cleared even while menus is null, so presses before the first load are
                    // dropped, and each press is handled by one tick only.
                    keyState = 0;
                    frameCount++;
                    if (world.reloadRequested)
                    {
                        menuSprite = loadSprite("menu", 13);
                        windowSprite = loadSprite("window", 1);
                        borderSprite = loadSprite("border", 0);
                        cursorSprite = loadSprite("cursor", 0);
                        statusSprite = loadSprite("status", 0);
                        itemSprite = loadSprite("item", 3);
                        confirmYesSprite = loadSprite("yes", 1);
                        confirmNoSprite = loadSprite("no", 1);
                        menus = Strings.loadMenus("/menu.dat");
                        Music.play(0, -1);
                        // Cleared last, so code polling this flag finds sprites and menus already
                        // loaded.
                        world.reloadRequested = false;
                    }
                }
            }
            // Outside the lock, since paint needs it; serviceRepaints returns once that paint is
            // done.
            repaint();
            serviceRepaints();
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
            }
        }
    }

    protected synchronized void paint(Graphics graphics)
    {
        if (menus != null)
        {
            menus[world.menu].render(graphics);
        }
        TextRenderer.draw(graphics);
    }
}

/*
 * Each job drives the running game by calling its keyPressed, waiting 200 ms per key so the 50 ms
 * loop can act, then checks menu state, the music player or pixels from an off-screen render. Jobs
 * needing a known start call home; start and music rely on what earlier jobs left.
 */
import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// The jobs' checks, run inside the game's MIDlet class loader against the running game
public class Jobs
{
    public static GameMIDlet midlet;
    public static Game game;

    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int BACKDROP = 0x8090B0, ARROW = 0xFAE65A;

    static void press(int... keys) throws Exception
    {
        for (int key : keys)
        {
            game.keyPressed(key);
            Thread.sleep(200);
        }
    }

    static int[] pixels(int x, int y, int width, int height)
    {
        Image image = Image.createImage(240, 320);
        game.paint(image.getGraphics());
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        return rgb;
    }

    static int pixel(int x, int y)
    {
        return pixels(x, y, 1, 1)[0] & 0xFFFFFF;
    }

    static Strings menu()
    {
        return Game.menus[Game.world.menu];
    }

    // back to a freshly loaded main menu, through the game loop's reload
    static void home() throws Exception
    {
        Strings.exitConfirm = false;
        Game.world.menu = 0;
        Game.world.reloadRequested = true;
        reloaded();
    }

    static void reloaded() throws Exception
    {
        // Waits at most 100 polls of 50 ms and returns without failing if the flag is still set.
        for (int i = 0; i < 100 && Game.world.reloadRequested; i++)
        {
            Thread.sleep(50);
        }
    }

    public static void start() throws Exception
    {
        reloaded();
        assertEquals(5, Game.menus.length);
        assertEquals(0, Music.currentTrack);
        assertEquals(Player.STARTED, Music.player.getState());
        assertEquals(BACKDROP, pixel(60, 200));
    }

    public static void menuPack()
    {
        Strings[] menus = Strings.loadMenus("/menu.dat");
        assertEquals("主菜单", menus[0].title);
        assertEquals(6, menus[0].items.length);
        ActionItem cloud = (ActionItem) menus[0].items[0];
        assertEquals("云海 1 1", cloud.label + " " + cloud.targetMenu + " " + cloud.track);
        assertTrue(menus[0].items[3].hasDivider);
        DialogItem status = (DialogItem) menus[0].items[4];
        assertArrayEquals(new int[] {10, 20}, status.triggerValues);
        assertArrayEquals(new int[] {2}, status.actionIcons);
        assertEquals("魔王", menus[4].title);
        assertEquals(4, menus[4].iconIndex);
        assertEquals(0, ((ActionItem) menus[4].items[1]).targetMenu);
    }

    public static void navigation() throws Exception
    {
        home();
        // Expects key 8 to step down like DOWN: five steps from item 0 reach the last item, 5,
        // scrolling the list by one.
        press(DOWN, DOWN, DOWN, DOWN, Canvas.KEY_NUM8);
        assertEquals(5, menu().selected);
        assertEquals(1, menu().scrollOffset);
        assertEquals(ARROW, pixel(102, 60));
        assertEquals(BACKDROP, pixel(224, 60));
        press(DOWN);
        assertEquals(0, menu().selected);
        assertEquals(ARROW, pixel(224, 60));
        press(UP, Canvas.KEY_NUM2);
        assertEquals(4, menu().selected);
    }

    public static void actionItem() throws Exception
    {
        home();
        Player player = Music.player;
        // UP wraps to item 5; key 5 there must leave the menu and the player object as they were.
        press(UP, Canvas.KEY_NUM5);
        assertEquals(0, Game.world.menu);
        assertSame(player, Music.player);
        // DOWN returns to item 0, the ActionItem that menuPack reads as menu 1 with track 1, and
        // -6 activates it.
        press(DOWN, LEFT_SOFT);
        assertEquals(1, Game.world.menu);
        assertEquals(1, Music.currentTrack);
        assertEquals(0x78A8C8, pixel(60, 200));
    }

    public static void dialogItem() throws Exception
    {
        home();
        // Two UPs from item 0 wrap to item 4, the DialogItem with triggers 10 and 20.
        press(UP, UP, FIRE);
        DialogItem status = (DialogItem) menu().items[4];
        assertTrue(status.active);
        assertEquals(0x1E2846, pixel(50, 200));
        assertEquals(0xDC3C3C, pixel(90, 125));
        // While the dialog is open, DOWN and -7 must change neither the selection nor the exit
        // flag.
        press(DOWN, RIGHT_SOFT);
        assertEquals(4, menu().selected);
        assertFalse(Strings.exitConfirm);
        press(FIRE);
        assertFalse(status.active);
    }

    public static void exitToMainMenu() throws Exception
    {
        home();
        Strings main = menu();
        press(DOWN, RIGHT_SOFT);
        assertTrue(Strings.exitConfirm);
        assertEquals(0x641E1E, pixel(50, 180));
        press(UP);
        assertEquals(0x145A28, pixel(50, 180));
        // Key 8 then FIRE close the confirmation without leaving; the same main menu, still on
        // item 1, stays current.
        press(Canvas.KEY_NUM8, FIRE);
        assertFalse(Strings.exitConfirm);
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertFalse(Strings.exitConfirm);
        assertSame(main, menu());
        assertEquals(1, main.selected);
        Image[] sprite = Game.menuSprite;
        // This sequence ends by confirming the exit; the reload that follows builds a new main
        // menu, and the old sprite's frames are found freed.
        press(FIRE, RIGHT_SOFT, UP, FIRE);
        reloaded();
        assertNull(sprite[0]);
        assertEquals(0, Game.world.menu);
        assertNotSame(main, menu());
        assertEquals(0, Music.currentTrack);
        assertEquals(BACKDROP, pixel(60, 200));
    }

    public static void music() throws Exception
    {
        Player finished = Music.player;
        finished.stop();
        for (int i = 0; i < 5; i++)
        {
            Music.play(i, 2);
            assertEquals(i, Music.currentTrack);
            assertEquals(Player.STARTED, Music.player.getState());
        }
        assertEquals(Player.CLOSED, finished.getState());
        Player player = Music.player;
        // Track 5, and with sound off both track 1 and stop, must all leave the track-4 player
        // current and playing.
        Music.play(5, -1);
        Game.soundEnabled = false;
        Music.play(1, -1);
        Music.stop();
        Game.soundEnabled = true;
        assertSame(player, Music.player);
        assertEquals(Player.STARTED, player.getState());
        // pauseApp must drop and close the player; startApp then replays the last track started,
        // 4.
        midlet.pauseApp();
        assertNull(Music.player);
        assertEquals(Player.CLOSED, player.getState());
        midlet.startApp();
        assertEquals(4, Music.currentTrack);
        assertEquals(Player.STARTED, Music.player.getState());

        // A null path makes play fail, and that failure must appear as text starting with "SND "
        // within the top 12 pixel rows.
        Music.midiPaths[2] = null;
        Music.play(2, -1);
        Music.midiPaths[2] = "/m_sub.mid";
        assertTrue(TextRenderer.pendingText.startsWith("SND "));
        boolean shown = false;
        for (int rgb : pixels(0, 0, 240, 12))
        {
            shown |= rgb == -1;
        }
        TextRenderer.pendingText = "";
        assertTrue(shown);
    }

    public static void textPack() throws Exception
    {
        byte[] first = "hello".getBytes("UTF-8");
        byte[] second = "你好，世界".getBytes("UTF-8");
        // Writes a pack of a count, one start offset per text, the end of the last, then the UTF-8
        // bytes: here 2, 0, 5, 20, the Chinese text being 15 bytes. It is written under the
        // directory the MIDlet's loader searches.
        DataOutputStream out = new DataOutputStream(new FileOutputStream("target/test-classes/texts.bin"));
        out.writeInt(2);
        out.writeInt(0);
        out.writeInt(first.length);
        out.writeInt(first.length + second.length);
        out.write(first);
        out.write(second);
        out.close();
        assertEquals("hello", Strings.loadText("/texts.bin", 0));
        assertEquals("你好，世界", Strings.loadText("/texts.bin", 1));
    }
}

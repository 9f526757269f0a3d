/*
 * Loads menus from a binary resource and drives one menu screen. Key handling moves a wrapping
 * selection through the visible items, scrolls a five-row window, and passes confirm keys to the
 * selected UiItem. An exit-confirmation dialog is held in two static flags shared by every menu.
 * While open it takes all input, and on a yes it frees the menu sprites, resets the world and sets
 * game state 15. loadText reads one UTF-8 string out of an offset-indexed resource.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Strings
{
    public String title;
    public int iconIndex;
    public UiItem[] items;
    public int selected;
    /**
     * Item-array indices of the visible items, stored as decimal strings and parsed back with
     * Integer.parseInt wherever they are used.
     */
    public Vector visibleIndices = null;
    public int scrollOffset = 0;
    /**
     * Static, so one open dialog and its yes/no choice are shared by every menu instance.
     */
    public static boolean exitConfirm = false;
    public static boolean exitChoice = false;

    private Strings(String title, int iconIndex, UiItem[] items)
    {
        this.title = title;
        this.iconIndex = iconIndex;
        this.items = items;
        rebuildIndexList();
    }

    /**
     * Skips null slots, which loadMenus leaves for unknown item types, and resets the selection
     * and scroll to the top because old positions may no longer exist.
     */
    public final void rebuildIndexList()
    {
        if (items == null)
            return;
        if (visibleIndices == null)
        {
            visibleIndices = new Vector();
        }
        else
        {
            visibleIndices.removeAllElements();
        }
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null && items[i].visible)
            {
                visibleIndices.addElement(i + "");
            }
        }
        selected = 0;
        scrollOffset = 0;
    }

    public final void handleKey(int keyState)
    {
        // While the dialog is open, every key goes to it and the method returns before menu
        // navigation runs.
        if (exitConfirm)
        {
            if ((keyState & 0x3050) != 0) {
                exitChoice = !exitChoice;
            }

            // A confirm with yes chosen tears down the menu sprites and asks the world to reload;
            // confirming either choice closes the dialog.
            if ((keyState & 0xC020) != 0) {
                if (exitChoice)
                {
                    Game.freeSprite(Game.menuSprite);
                    Game.freeSprite(Game.windowSprite);
                    Game.freeSprite(Game.borderSprite);
                    Game.freeSprite(Game.cursorSprite);
                    Game.freeSprite(Game.statusSprite);
                    Game.freeSprite(Game.itemSprite);

                    Game.world.reset();
                    Game.gameState = 15;
                    Game.world.reloadRequested = true;
                }

                // close the dialog
                exitConfirm = false;
                exitChoice = false;
            }

            if ((keyState & 0x10000) != 0) {
                exitConfirm = false;
                exitChoice = false;
            }

            return;
        }

        // Assumes at least one visible item, since elementAt throws on an empty list.
        UiItem current = items[Integer.parseInt((String)visibleIndices.elementAt(selected))];
        // An active DialogItem keeps the arrow keys to itself, so navigation and the dialog toggle
        // are skipped, but confirm keys are still forwarded below.
        if (!(current instanceof DialogItem) || !((DialogItem)current).active)
        {
            if ((keyState & 0x10000) != 0)
            {
                if (exitConfirm)
                {
                    exitConfirm = false;
                }
                else
                {
                    exitConfirm = true;
                }
                
                exitChoice = false;
            }

            if ((keyState & 0x2040) != 0)
            {
                // Selection wraps both ways: with 4 visible items, moving down from index 3 gives
                // (3+1)%4 = 0, and moving up from 0 gives 3.
                selected = (selected + 1) % visibleIndices.size();
            }
            else if ((keyState & 0x1010) != 0)
            {
                selected --;
                if (selected < 0) selected = visibleIndices.size() - 1;
            }

            // Keeps the selection inside a five-row window: with 8 items, offset 0 and selected
            // moved to 5, the offset becomes 5-5+1 = 1.
            if (visibleIndices.size() > 5)
            {
                if (selected >= scrollOffset + 5)
                {
                    scrollOffset = selected - 5 + 1;
                }
                else if (selected < scrollOffset)
                {
                    scrollOffset = selected;
                }
            }
        }
        
        if ((keyState & 0xC020) != 0) {
            items[Integer.parseInt((String)visibleIndices.elementAt(selected))].handleKey(keyState);
        }
    }
    
    public final void render(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);

        Game.drawSprite(graphics, Game.menuSprite, 120, 160, iconIndex, -1);
        Game.drawSprite(graphics, Game.menuSprite, 15, 30, 8, -1);
        graphics.drawString(title, 55, 30, Graphics.TOP | Graphics.HCENTER);
        
        if (items != null)
        {
            // At most five rows are drawn, starting at scrollOffset.
            int visibleCount = visibleIndices.size() > 5 ? 5 : visibleIndices.size();
            // Draw from the last visible entry up to the first
            for (int i = scrollOffset + visibleCount - 1; i >= scrollOffset; i--)
            {
                int j = Integer.parseInt((String)visibleIndices.elementAt(i));

                if (selected == i)
                {
                    // Row position is 220 - 22*(rows from the bottom of the window): with 5 rows
                    // and offset 0, row 0 gets 110 and row 4 gets 198. The selected row shifts by
                    // 2 for five of every ten frames.
                    items[j].paint(graphics, 220 - 22 * (visibleCount - i + scrollOffset), 20 - (((Game.frameCount % 10) < 5) ? 2 : 0));
                }
                else
                {
                    items[j].paint(graphics, 220 - 22 * (visibleCount - i + scrollOffset), 20);
                }
            }
        }

        // Scroll markers appear only for the directions that have hidden items, above the window
        // or beyond its fifth row.
        if (visibleIndices.size() > 5)
        {
            if (scrollOffset > 0)
            {
                Game.drawSprite(graphics, Game.menuSprite, 102, 60, 12, -1);
            }
            if (scrollOffset + 5 < visibleIndices.size())
            {
                Game.drawSprite(graphics, Game.menuSprite, 224, 60, 11, -1);
            }
        }

        if (exitConfirm)
        {
            if (exitChoice)
            {
                Game.drawSprite(graphics, Game.confirmYesSprite, 120, 160, 0, -1);
            }
            else
            {
                Game.drawSprite(graphics, Game.confirmNoSprite, 120, 160, 0, -1);
            }

            graphics.drawString("退出到主菜单？", 120, 160, Graphics.BOTTOM | Graphics.HCENTER);
        }

        graphics.setColor(16777215);
        graphics.drawString("退出", 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * The resource holds an int menu count. Each menu is a UTF title, an unsigned byte icon and an
     * unsigned byte item count. Each item is a type byte, a UTF label and a divider flag, followed
     * by type-specific data.
     */
    public static Strings[] loadMenus(String path)
    {
        Strings[] menus = null;

        DataInputStream dis = new DataInputStream("".getClass().getResourceAsStream(path));

        try
        {
            // If reading fails, the catch returns the array filled so far with later menus null,
            // or null if even this count could not be read.
            menus = new Strings[dis.readInt()];
            for (int i = 0; i < menus.length; i++)
            {
                String menuTitle = dis.readUTF();
                int menuIcon = dis.read();
                int itemCount = dis.read();
                UiItem[] items = new UiItem[itemCount];
                
                for (int j = 0; j < itemCount; j++)
                {
                    byte type = dis.readByte();
                    String itemLabel = dis.readUTF();
                    boolean hasDivider = dis.readBoolean();
                    
                    // A 'd' item carries two lists of int pairs, each list led by a signed byte
                    // count. An 'r' item carries two ints, and any other type leaves its slot
                    // null.
                    if (type == 'd')
                    {
                        int triggerCount = dis.readByte();
                        int[] triggerIcons = new int[triggerCount];
                        int[] triggerValues = new int[triggerCount];
                        
                        for (int k = 0; k < triggerCount; k ++)
                        {
                            triggerIcons[k] = dis.readInt();
                            triggerValues[k] = dis.readInt();
                        }
                        
                        int actionCount = dis.readByte();
                        int[] actionIcons = new int[actionCount];
                        int[] actionValues = new int[actionCount];
                        
                        for (int k = 0; k < actionCount; k ++)
                        {
                            actionIcons[k] = dis.readInt();
                            actionValues[k] = dis.readInt();
                        }
                        
                        items[j] = new DialogItem(itemLabel, hasDivider, triggerIcons, triggerValues, actionIcons, actionValues);
                    }
                    else if (type == 'r')
                    {
                        int targetMenu = dis.readInt();
                        int track = dis.readInt();
                        items[j] = new ActionItem(itemLabel, hasDivider, targetMenu, track);
                    }
                }
                
                menus[i] = new Strings(menuTitle, menuIcon, items);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return menus;
    }

    public static String loadText(String path, int index)
    {
        String text = null;
        DataInputStream dis = new DataInputStream("".getClass().getResourceAsStream(path));
        
        try
        {
            // The header is an int n followed by n+1 offsets, so entry i spans offsets[i] to
            // offsets[i+1]. With offsets {0,5,12}, index 1 skips 5 bytes past the header and reads
            // 7.
            int[] offsets = new int[dis.readInt() + 1];
            for (int i = 0; i < offsets.length; i ++)
            {
                offsets[i] = dis.readInt();
            }
            
            // Offsets count from the end of the header, because the stream is already positioned
            // there when skip runs.
            dis.skip(offsets[index]);
            
            byte[] buffer = new byte[offsets[index + 1] - offsets[index]];
            dis.readFully(buffer);
            dis.close();
            
            // Returns null if anything above throws, including an index outside 0..n-1.
            text = new String(buffer, "UTF-8");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return text;
    }
}

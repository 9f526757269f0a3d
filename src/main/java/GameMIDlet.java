/*
 * The first startApp shows a new Game and runs its loop on a thread of its own; any later
 * startApp, after a pause, replays the current track instead.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet
{
    private Game game = null;

    protected void startApp()
    {
        if (game == null)
        {
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
            new Thread(game).start();
        }
        else
        {
            Music.play(Music.currentTrack, -1);
        }
    }

    protected void pauseApp()
    {
        Music.stopMusic();
    }

    protected void destroyApp(boolean unconditional)
    {
        Music.stop();
    }
}

/*
 * Plays one of the bundled MIDI tracks through a single shared Player, and does nothing at all
 * unless Game.soundEnabled is set. play releases any existing player, then loads the track
 * resource, realizes, prefetches, sets the loop count and starts it. stop and its two wrappers
 * close a running player and clear the shared field. Playback errors are printed and appended to
 * TextRenderer.pendingText instead of being thrown.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Music
{
    /**
     * play indexes this array by track number, and a track outside 0..length-1 is ignored before
     * any player is touched.
     */
    public static String[] midiPaths = {"/m_title.mid", "/m_cloud.mid", "/m_sub.mid", "/m_town.mid", "/m_boss.mid"};
    public static int currentTrack = -1;
    public static Player player = null;

    public static void play(int track, int loops)
    {
        if (!Game.soundEnabled) return;

        if (track < 0 || track >= midiPaths.length) {
            return;
        }

        try
        {
            currentTrack = track;
            // The old player is released before a new one is created, so at most one Player is
            // held in the static field.
            if (player != null)
            {
                releasePlayer(currentTrack);
            }
            InputStream is = "".getClass().getResourceAsStream(midiPaths[track]);
            player = Manager.createPlayer(is, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(loops);
            player.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            TextRenderer.pendingText = TextRenderer.pendingText + "SND " + ex.toString();
        }
    }

    public static void stop()
    {
        if (!Game.soundEnabled) return;

        // Only a player in the STARTED state is stopped and closed here; releasePlayer closes any
        // other leftover player itself.
        if (player != null && player.getState() == Player.STARTED)
        {
            try
            {
                player.stop();
                player.close();
                player = null;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private static void stopPlayback()
    {
        stop();
    }

    public static void stopMusic()
    {
        stopPlayback();
    }

    private static void releasePlayer(int track)
    {
        stop();
        if (player != null) player.close();
        player = null;
    }
}

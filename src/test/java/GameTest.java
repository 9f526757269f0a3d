/*
 * Each test passes one job name to check. check calls the static method of that name on Jobs
 * through reflection and rethrows what that method threw, so a failed assertion reports as itself.
 */
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

// Starts the game headless in MicroEmulator and runs each job's checks in Jobs, loaded by the MIDlet's loader;
// in the order of JOBS.md, so that the first sees what the start left
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
    private static Class jobs;

    @BeforeClass
    public static void startGame() throws Exception
    {
        // Launches the emulator with a 240 by 320 screen, the size Jobs renders at, running the
        // MIDlet class GameMIDlet.
        Headless.main(new String[] {"--resizableDevice", "240", "320", "GameMIDlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MIDletClassLoader loader = (MIDletClassLoader) midlet.getClass().getClassLoader();
        // Lets the MIDlet's own loader find Jobs in the test classes, so Jobs sees the same Game,
        // Music and Strings statics the running game uses, not copies from the test's loader.
        loader.addURL(new File("target/test-classes").toURI().toURL());
        // Gives the game thread time to start before jobs read its state; start still waits for
        // the first reload itself.
        Thread.sleep(500);
        jobs = loader.loadClass("Jobs");
        jobs.getField("midlet").set(null, midlet);
        jobs.getField("game").set(null, Display.getDisplay(midlet).getCurrent());
    }

    private static void check(String job) throws Throwable
    {
        try
        {
            jobs.getMethod(job).invoke(null);
        }
        catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
    }

    @Test
    public void job1Start() throws Throwable
    {
        check("start");
    }

    @Test
    public void job2MenuPack() throws Throwable
    {
        check("menuPack");
    }

    @Test
    public void job3Navigation() throws Throwable
    {
        check("navigation");
    }

    @Test
    public void job4ActionItem() throws Throwable
    {
        check("actionItem");
    }

    @Test
    public void job5DialogItem() throws Throwable
    {
        check("dialogItem");
    }

    @Test
    public void job6ExitToMainMenu() throws Throwable
    {
        check("exitToMainMenu");
    }

    @Test
    public void job7Music() throws Throwable
    {
        check("music");
    }

    @Test
    public void job8TextPack() throws Throwable
    {
        check("textPack");
    }
}

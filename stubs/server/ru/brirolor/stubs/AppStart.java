/*
 * The README's start command (mvn -B -q test -Dtest=AppStart): the host program of a run, no test of a
 * job. It starts the stand-in servers, launches the manifest's launcher activity under Robolectric as a
 * phone's launcher would, lets the app run until its screen settles, prints that screen (activity,
 * fragments, visible texts) and writes it to target/start.png.
 */
package ru.brirolor.stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServers.start();
        AppHost host = new AppHost().launch(new AppHost().launcherIntent());
        host.runQuiet(2_000);
        System.out.println("Screen reached: " + host.describe());
        System.out.println("Screenshot: " + host.screenshot("target/start.png"));
    }
}

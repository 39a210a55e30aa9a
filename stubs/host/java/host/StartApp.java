package host;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import qa.isc.idealHumanResources.R;

/**
 * The start: runs the stub HR server on the address that the app's server_address setting names,
 * starts the app in its host from the launcher, follows the screens the app opens by itself and
 * saves the one that shows to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_address));
        HrServer server = HrServer.start(address.getPort());
        try {
            Activity shown = Device.launch();
            for (Activity next; (next = Device.next()) != null; ) {
                shown = next;
            }
            File png = new File("target/start.png");
            Device.screenshot(shown.getWindow().getDecorView(), png);
            System.out.println("The app shows " + shown.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}

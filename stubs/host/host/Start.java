// Stands in for a device that runs the app: starts the backend stand-in, boots Robolectric, launches
// a page (the launcher page, or the class named by the first argument, with key=value string extras
// from the further arguments, several in one argument split at blanks) and prints the page's name and the texts on its screen.
package host;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    // Robolectric loads the page in its own class loader: the arguments go over as system properties.
    private static final String PAGE = "host.start.page";
    private static final String EXTRAS = "host.start.extras";

    public static void main(String[] args) {
        Backend.start();
        System.setProperty(PAGE, args.length > 0 ? args[0] : "");
        StringBuilder extras = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            for (String extra : args[i].trim().split("\\s+")) {
                extras.append(extra).append('\n');
            }
        }
        System.setProperty(EXTRAS, extras.toString());
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // the backend's HttpServer threads would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // the Bluetooth card reader, paired and switched on
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
            shadowOf(reader).setName("WD-READER-01");
            shadowOf(adapter).setBondedDevices(Collections.singleton(reader));

            String page = System.getProperty(PAGE, "");
            Intent intent = page.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, page);
            for (String extra : System.getProperty(EXTRAS, "").split("\n")) {
                int eq = extra.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
                }
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // let the page's first requests come back
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text.length() > 0) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }
    }
}

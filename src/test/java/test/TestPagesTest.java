/*
 * Runs the app's two test pages under Robolectric with a paused main looper. The first test opens
 * TestActivity and checks the loading dialog. It draws the slanted label onto a ShadowCanvas to
 * check colours, text, size and position, and checks the list's third row. It then advances the
 * looper clock by hand to watch the progress bar step and the dialog close at its scheduled time.
 * The second test starts and resets the backend, inserts a simulated cpu card and bonds a fake
 * Bluetooth reader. It then clicks read and waits for the read dialog to close.
 */
package test;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.TestSupport;
import com.nortalor.hanasigas.iccard.view.ReadcardDialog;
import com.watchdata.BleReaderSDK.SimCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import host.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's two test pages. */
@RunWith(RobolectricTestRunner.class)
public class TestPagesTest {

    @Test
    public void testPageStylesLabelListsRowsAdvancesAndClosesLoading() throws Exception {
        // Taken before setup, so the close time can be measured from the moment the page opened.
        long opened = SystemClock.uptimeMillis();
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The newest dialog after setup is the loading dialog the page shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        SlantedTextView label = page.slantedTextView;
        // The bitmap matches the label's laid-out size; ShadowCanvas records each draw call for
        // the checks below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888));
        label.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Path 0 is the slanted band, filled with the background paint.
        assertEquals(Color.RED, drawn.getDrawnPathPaint(0).getColor());
        ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(0);
        assertEquals("我们不一样", text.text);
        assertEquals(Color.WHITE, text.paint.getColor());
        assertEquals(18f, text.paint.getTextSize(), 0);
        // mode 6, left-bottom corner: the text sits on the middle of the 100 px band
        assertEquals((label.getWidth() - 100 / 2) / 2f, text.x, 0.01);
        // Mode 6 mirrors vertically, so y becomes h - (h - 50) / 2, below the middle.
        assertTrue(text.y > label.getHeight() / 2f);

        ListView list = page.findViewById(R.id.test_lv);
        // Index 2 below is the third and last row.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("张三 12岁 男", ((TextView) row.findViewById(R.id.demo_name_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.demo_age_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.demo_sex_tv)).getText());

        // the worker thread schedules the close 5 s ahead; the clock only moves when told to
        TestSupport.until(() -> shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis() >= opened + 5000);
        // The main-looper time at which the dialog dismissal is due.
        long closeAt = shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis();
        // The bar has already moved while the worker thread was being waited for.
        int progress = page.roundProgressBarWidthNumber.getProgress();
        assertTrue(progress > 0);
        // one step every 100 ms
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 1000 ms at one step per 100 ms gives ten steps.
        assertEquals(progress + 10, page.roundProgressBarWidthNumber.getProgress());
        Canvas round = new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        page.roundProgressBarWidthNumber.draw(round);
        // The bar draws its value followed by a percent sign.
        assertEquals(progress + 10 + "%", shadowOf(round).getDrawnTextEvent(0).text);
        // Stopping 1 ms short of closeAt must leave the dialog open, which pins the close to that
        // exact time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(closeAt - SystemClock.uptimeMillis() - 1));
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(loading.isShowing());
        // the bar stops at 100 and nothing is posted any more
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(100, page.roundProgressBarWidthNumber.getProgress());
        // A zero next-task time means the main looper's queue is empty.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void rfPageReadsCardThroughDefaultReader() throws Exception {
        // The reset keeps state from earlier tests from leaking into this one.
        Backend.start();
        Backend.get().reset();
        // A fresh cpu-family card; its files can only be read after EXTERNAL AUTHENTICATE.
        SimCard.insert("cpu");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be enabled and the reader bonded for the page to find a device.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("WD-READER-01");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));

        TestRFActivity page = Robolectric.buildActivity(TestRFActivity.class).setup().get();
        // The click starts the read and opens the read dialog checked below.
        page.findViewById(R.id.rf_read_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReadcardDialog);
        // the dialog closes only when every step, the server's parse of the card data included, succeeded
        TestSupport.until(() -> !dialog.isShowing());
    }
}

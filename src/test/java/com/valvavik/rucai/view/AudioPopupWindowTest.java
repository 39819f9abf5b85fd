/*
 * Drives AudioPopupWindow through a full session under Robolectric: record, save, play, re-record,
 * play the newer file, upload and exit. The fake microphone sleeps on each read so recording takes
 * real time, and recordFor keeps idling the main looper while the 0.1 s ticker runs, so the time
 * label and saved file follow elapsed time. ShadowMediaPlayer is told that each saved file lasts
 * 500 ms, so play can wait 600 ms and see playback finish.
 */
package com.valvavik.rucai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvavik.rucai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioPopupWindowTest {
    private View root;

    /**
     * Runs posted work right after the click so the following text and visibility checks see its
     * effects.
     */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the 0.1 s ticker run in real time while the main looper handles its messages. */
    private void recordFor(long millis) throws InterruptedException {
        // Uses the real clock. Sleeping 20 ms between idles lets recording and ticker messages
        // arrive, and each idle then handles them.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records a while and saves; gives the file the window reports. */
    private File recordAndSave(long millis) throws InterruptedException {
        click(R.id.rlAudio);
        assertEquals("正在录音", text(R.id.tvStateTex));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivBg).getVisibility());
        recordFor(millis);
        click(R.id.rlAudio);
        assertEquals("已保存", text(R.id.tvStateTex));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ivBg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btPaly).getVisibility());
        // getFileName is static and is read after each save. The path must sit under external
        // storage at Lishe/Record, end in .mp3 and hold written data.
        File file = new File(AudioPopupWindow.getFileName());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Lishe/Record"), file.getParentFile());
        assertTrue(file.getName().endsWith(".mp3"));
        assertTrue(file.length() > 0);
        // Registers a media entry with a 500 ms duration and no preparation delay, which
        // ShadowMediaPlayer needs before it can play this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        return file;
    }

    /** Plays the recording and gives the file the player was handed. */
    private DataSource play(AudioPopupWindow window) {
        click(R.id.btPaly);
        assertEquals("播放中", text(R.id.btPaly));
        // mediaPlayer is read straight from the window, so the field must stay reachable from this
        // package.
        DataSource source = shadowOf(window.mediaPlayer).getDataSource();
        // Under Robolectric, SystemClock.sleep moves the shadow clock 600 ms, past the 500 ms
        // duration, so idling delivers completion and the button label returns to "试听".
        SystemClock.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("试听", text(R.id.btPaly));
        return source;
    }

    @Test
    public void recordsSavesReRecordsAndPlaysNewest() throws Exception {
        // The microphone: 16-bit samples, delivered in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reports up to 320 bytes read per call without filling the buffer. At 10 ms per
                // call that is about 32,000 bytes per second.
                return Math.min(sizeInBytes, 320);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array lets the lambda count calls. Upload and exit are each expected to call the
        // listener once, giving 2.
        int[] listenerCalls = {0};
        AudioPopupWindow window = new AudioPopupWindow(activity, v -> listenerCalls[0]++);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        root = window.getContentView();
        assertEquals("点击录音", text(R.id.tvStateTex));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btRerecord).getVisibility());

        File first = recordAndSave(1300);
        // About 1.3 s of recording shows as 00:01.
        assertEquals("00:01", text(R.id.tvTime));
        assertEquals(DataSource.toDataSource(first.getAbsolutePath()), play(window));

        // Re-recording resets the state label and the time, and hides upload until a new recording
        // is saved.
        click(R.id.btRerecord);
        assertEquals("点击录音", text(R.id.tvStateTex));
        assertEquals("00:00", text(R.id.tvTime));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btUpload).getVisibility());

        File second = recordAndSave(300);
        // Each save is expected to use a new file.
        assertNotEquals(first, second);
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), play(window));

        click(R.id.btUpload);
        click(R.id.tvExit);
        assertEquals(2, listenerCalls[0]);

        // A touch released above the panel closes the window.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
        assertFalse(window.isShowing());
    }
}

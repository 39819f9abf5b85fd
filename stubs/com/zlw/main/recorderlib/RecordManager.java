// Stand-in for the zlw recorder library (not served here), a front for the microphone: captures
// 16-bit mono samples with android.media.AudioRecord into a new time-named file in the record folder.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig config = new RecordConfig();
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private volatile RecordState state = RecordState.IDLE;
    private Thread capture;
    private File file;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub keeps nothing here, while the library's init stores the application context that
     * later recording uses.
     */
    public void init(Application application) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.format = format;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        config.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        if (capture != null) {
            return;
        }
        new File(config.recordDir).mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        file = new File(config.recordDir, "record_" + name + config.format.extension);
        final int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            audioRecord.release();
            notifyError(e.toString());
            return;
        }
        audioRecord.startRecording();
        capture = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (state != RecordState.STOP) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        if (read > 0 && state == RecordState.RECORDING) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.close();
                } catch (IOException e) {
                    notifyError(e.toString());
                } finally {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        }, "RecordManager");
        changeState(RecordState.RECORDING);
        capture.start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) {
            changeState(RecordState.PAUSE);
        }
    }

    public void resume() {
        if (state == RecordState.PAUSE) {
            changeState(RecordState.RECORDING);
        }
    }

    /** Ends the capture, closes the file and hands it to the result listener. */
    public void stop() {
        if (capture == null) {
            return;
        }
        changeState(RecordState.STOP);
        try {
            capture.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        capture = null;
        changeState(RecordState.FINISH);
        if (resultListener != null) {
            resultListener.onResult(file);
        }
        changeState(RecordState.IDLE);
    }

    private void changeState(RecordState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(newState);
        }
    }

    private void notifyError(String error) {
        if (stateListener != null) {
            stateListener.onError(error);
        }
    }
}

/*
 * Shows a popup that records an MP3 clip at 16 kHz through RecordManager, shows elapsed time and
 * progress, and then lets the user replay, re-record or upload it. Tapping the record area moves
 * isRecord from 0 (idle) to 1 (recording), which starts a 100 ms Timer and the recorder. A second
 * tap moves it to 2 (saved) and stops both. On each timer tick a message goes to the handler,
 * which counts ticks, updates the time text and progress bar, and stops the recording by itself at
 * 300 ticks. The finished file's path arrives through the result listener in the static fileName,
 * which the play button and getFileName read.
 */
package com.valvavik.rucai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavik.rucai.R;
import com.valvavik.rucai.utils.LogUtil;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 录音窗口
 */
public class AudioPopupWindow extends PopupWindow {
    private static final String TAG = "AudioPopupWindow";
    private View mView;
    private Activity mContext;
    Button btRerecord;
    Button btUpload;
    Button btPaly;
    MediaPlayer mediaPlayer;
    RecordManager recordManager;

    ImageView imState;
    ImageView ivBg;
    XCRoundProgressBar progressBar;
    TextView tvStateTex;
    TextView tvTime;
    /**
     * True while the player has no data source for the current recording; the first play sets it
     * to false and re-record sets it back to true.
     */
    boolean isPlay = true;
    private View.OnClickListener mUploadAudioListener;
    /**
     * Static, so every instance shares it; it holds the last path reported by the recorder and is
     * null until a recording has finished.
     */
    static String fileName;

    /**
     * Lets the upload click handler find the finished recording; it returns null if no recording
     * has finished yet.
     */
    public static String getFileName() {
        return fileName;
    }

    /**
     * The listener must be stored before initView(), which attaches it to both the exit text and
     * the upload button, so the caller must tell the two apart by view id.
     */
    public AudioPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        this.mUploadAudioListener = itemsOnClick;
        initView();
        initRecord();
    }

    private void initRecord() {
        mediaPlayer = new MediaPlayer();
        recordManager = RecordManager.getInstance();
        // Initialises the shared recorder singleton with the application context rather than the
        // activity.
        recordManager.init(mContext.getApplication());
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        // The recordings directory is "Lishe/Record/" under the external storage root.
        String recordDir = String.format(Locale.getDefault(),
                "%s/Lishe/Record/", Environment.getExternalStorageDirectory().getAbsolutePath());
        LogUtil.e("sundata", "录音地址：" + recordDir);
        recordManager.changeRecordDir(recordDir);


        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    case IDLE:
                        break;
                    case RECORDING:

                        break;
                    case PAUSE:

                        break;
                    case STOP:
                        break;
                    case FINISH:
                        break;

                }
            }

            @Override
            public void onError(String error) {

            }
        });
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // Runs once the recorder has written the file after stop(); from then on the play
                // button and getFileName() see the new path.
                fileName=result.getAbsolutePath();

            }

        });

        // Stopping on completion puts the player in the stopped state, so the next play tap must
        // call prepare() again, which the play handler does.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                btPaly.setText("试听");

            }
        });
    }

    /**
     * 计时器
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of 100 ms ticks since recording began; 300 ticks is 30 s, the length at which
     * recording stops by itself.
     */
    private int ticks = 0;

    /**
     * Initially only the record area, the icon and the "点击录音" prompt are shown; the background,
     * re-record, play and upload views become visible once a recording is saved.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.audio_item, null);
        TextView tvExit = mView.findViewById(R.id.tvExit);
        ivBg = mView.findViewById(R.id.ivBg);
        btRerecord = mView.findViewById(R.id.btRerecord);
        RelativeLayout rlAudio = mView.findViewById(R.id.rlAudio);
        progressBar = mView.findViewById(R.id.pbAudio);
        imState = mView.findViewById(R.id.imState);

        tvStateTex = mView.findViewById(R.id.tvStateTex);
        btPaly = mView.findViewById(R.id.btPaly);
        tvTime = mView.findViewById(R.id.tvTime);
        btUpload = mView.findViewById(R.id.btUpload);
        tvExit.setOnClickListener(mUploadAudioListener);

        ivBg.setVisibility(View.INVISIBLE);
        btRerecord.setVisibility(View.INVISIBLE);
        btPaly.setVisibility(View.INVISIBLE);
        btUpload.setVisibility(View.INVISIBLE);
        tvStateTex.setText("点击录音");
        btPaly.setText("试听");
        imState.setImageResource(R.mipmap.ic_recoder);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                // Only playback is stopped on dismiss; the player itself is kept for later use.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

            }
        });

        // Taps cycle isRecord: 0 starts recording, 1 stops and saves, and 2 does nothing until
        // re-record sets it back to 0.
        rlAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecord == 0) {
                    startTimer();
                    isRecord = 1;
                    imState.setImageResource(R.mipmap.ic_recodering);
                    tvStateTex.setText("正在录音");
                    ivBg.setVisibility(View.VISIBLE);
                    // With isStart false and isPause false after the previous stop, doRecord()
                    // always begins a fresh recording here rather than pausing or resuming.
                    doRecord();
                } else if (isRecord == 1) {
                    isRecord = 2;
                    imState.setImageResource(R.mipmap.ic_recoder_done);
                    tvStateTex.setText("已保存");
                    ivBg.setVisibility(View.INVISIBLE);
                    btRerecord.setVisibility(View.VISIBLE);
                    btPaly.setVisibility(View.VISIBLE);
                    btUpload.setVisibility(View.VISIBLE);
                    doStop();
                    // Cancels the tick timer so ticks keeps the length reached, which the
                    // progress bar and time text still show.
                    timer.cancel();


                }

            }
        });

        btRerecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRecord = 0;
                ivBg.setVisibility(View.INVISIBLE);
                btRerecord.setVisibility(View.INVISIBLE);
                btPaly.setVisibility(View.INVISIBLE);
                btUpload.setVisibility(View.INVISIBLE);
                tvStateTex.setText("点击录音");
                imState.setImageResource(R.mipmap.ic_recoder);
                // Zeroing the 100 ms tick count restarts both the progress bar and the time
                // text.
                ticks = 0;
                progressBar.setProgress(ticks);
                // Resets the player so the next play takes the new recording as its source.
                mediaPlayer.reset();
                isPlay = true;
                tvTime.setText("00:00");

            }
        });

        btPaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label changes before the isPlaying check, so it reads "播放中" even when a tap
                // during playback is ignored.
                btPaly.setText("播放中");
                if (mediaPlayer.isPlaying()) {
                    return;
                }
                try {

                    // The data source is set on the first play after each recording; re-record
                    // sets isPlay back to true.
                    if (isPlay) {
                        mediaPlayer.setDataSource(fileName);
                        isPlay = false;
                    }

                    // prepare() is called on every play, because the completion listener leaves
                    // the player stopped and a stopped player must be prepared before start().
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        btUpload.setOnClickListener(mUploadAudioListener);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup receives key events, so the back key dismisses it.
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Touches on the popup's root view are all consumed; an ACTION_UP whose y in mView's
        // coordinates lies above the top of tvExit dismisses the popup.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mView.findViewById(R.id.tvExit).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Recording phase: 0 idle, 1 recording, 2 saved.
     */
    int isRecord = 0;

    /**
     * Cancelling any old timer first ensures only one timer ever posts ticks. A zero delay makes
     * the first tick fire at once, so ticks reaches 1 right after the tap.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick is handed to the handler so that the counter and the views are not
                // touched on the Timer's own thread.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);

            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 100);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ticks is incremented on the handler's thread, and the views are then updated
            // through runOnUiThread.
            ticks++;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // One tick is 0.1 s, so the text changes every 10 ticks: 50 ticks show
                    // 00:05, 120 ticks show 00:12.
                    if (ticks < 100) {
                        if (ticks % 10 == 0) {
                            tvTime.setText("00:0" + ticks / 10);
                        }
                    } else {
                        if (ticks % 10 == 0) {
                            tvTime.setText("00:" + ticks / 10);
                        }
                    }

                    progressBar.setProgress(ticks);

                    // At 300 ticks (30 s) the same saved state is entered as on a manual stop. The
                    // timer is cancelled before doStop() so that no further ticks arrive.
                    if (ticks == 300) {
                        isRecord = 2;
                        imState.setImageResource(R.mipmap.ic_recoder_done);

                        tvStateTex.setText("已保存");
                        ivBg.setVisibility(View.INVISIBLE);
                        btRerecord.setVisibility(View.VISIBLE);
                        btPaly.setVisibility(View.VISIBLE);
                        btUpload.setVisibility(View.VISIBLE);
                        timer.cancel();
                        doStop();
                    }

                }
            });

        }
    };
    /**
     * isStart is true while the recorder is running, and isPause is true after pause() until the
     * next stop.
     */
    private boolean isStart = false;
    private boolean isPause = false;

    /**
     * Clears both flags so the next doRecord() calls start() for a new file instead of resume().
     */
    private void doStop() {
        recordManager.stop();
        isPause = false;
        isStart = false;
    }

    /**
     * Each call toggles the recorder: if running, it pauses; otherwise it resumes a paused session
     * or starts a new one. Here it is called only from the idle branch, after doStop() has cleared
     * both flags.
     */
    private void doRecord() {
        if (isStart) {
            recordManager.pause();
            isPause = true;
            isStart = false;
        } else {
            if (isPause) {
                recordManager.resume();
            } else {
                recordManager.start();
            }
            isStart = true;
        }

    }

}

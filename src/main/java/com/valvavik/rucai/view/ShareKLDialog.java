/*
 * Shows a centred dialog with a dimmed background that displays a text and copies it to the
 * clipboard, with two share buttons and an exit button that dismisses it. onCreate inflates the
 * layout and assigns the text view and both button views. setData and setListener use those views,
 * so they must be called after the dialog has been created, or they fail with a null reference.
 * The listener given to the two-argument constructor is only stored in a field. Only setListener
 * attaches a listener to the buttons. Both buttons share one listener, so it must tell them apart
 * by the clicked view.
 */
package com.valvavik.rucai.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavik.rucai.R;

public class ShareKLDialog extends Dialog {


    private TextView textView;
    private Activity context;
    private ImageView qqBtn;
    private ImageView wxBtn;
    private View.OnClickListener klOnClickListener;

    /**
     * Stores the listener and attaches it to both share buttons.
     */
    public void setListener(View.OnClickListener listener) {
        this.klOnClickListener = listener;
        qqBtn.setOnClickListener(listener);
        wxBtn.setOnClickListener(listener);
    }

    public abstract class klOnClickListener {
        public abstract void onBtnClik(View view);
    }

    public ShareKLDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.klOnClickListener = listener;
    }


    public ShareKLDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public ShareKLDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_kl);
        textView = findViewById(R.id.dialog_kl_tex);
        Window window = getWindow();
        // Replaces the theme's window background with an empty drawable, so only the layout's own
        // background is drawn.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        // Darkens the activity behind the dialog, because dimming is not left to the theme.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL); //设置window显示位置
        setCanceledOnTouchOutside(false);
        qqBtn = findViewById(R.id.dialog_kl_qq);
        wxBtn = findViewById(R.id.dialog_kl_wexin);
        // The exit button is the only way the dialog closes on touch here, since touches outside
        // it do not cancel it.
        findViewById(R.id.dialog_kl_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the text and also puts it on the system clipboard, replacing whatever was copied
     * before.
     */
    public void setData(String kl) {
        textView.setText(kl);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(kl);
    }
}

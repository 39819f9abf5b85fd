/*
 * Shows a popup with a product's title and image, read from the "title" and "imgUrl" keys of a
 * JSON object, plus an info button wired to the caller's listener and a delete button that
 * dismisses it. Building the popup makes the activity window translucent and dims it; the dismiss
 * listener undoes this. With the constructor that takes no JSON, the title and image keep their
 * layout defaults.
 */
package com.valvavik.rucai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvavik.rucai.R;
import com.valvavik.rucai.utils.GlideRoundTransform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 产品详情
 */
public class CommodityPopupWindow extends PopupWindow {
    private static final String TAG = "CommodityPopupWindow";
    private JSONObject jsonObject;

    private Activity mContext;
    private View mView;
    private View.OnClickListener mBtnListener;
    private ImageView imageView;
    private TextView textView;

    /**
     * Glide crops the image to the view's bounds, then applies the rounded transform with argument
     * 9.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .transform(new GlideRoundTransform(9));

    /**
     * Leaves jsonObject null, so initView() returns before filling in the title and image.
     */
    public CommodityPopupWindow(Activity context, View.OnClickListener mBtnListener) {
        super(context);
        this.mContext = context;
        this.mBtnListener = mBtnListener;
        initView();
    }

    public CommodityPopupWindow(Activity context, JSONObject jsonObject, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        this.jsonObject = jsonObject;
        this.mBtnListener = itemsOnClick;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.commodity_item, null);
        imageView = mView.findViewById(R.id.img_commodity);
        textView = mView.findViewById(R.id.tex_commodity);

        mView.findViewById(R.id.btn_commodity_info).setOnClickListener(mBtnListener);
        mView.findViewById(R.id.btn_commodity_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //背景变暗
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);

        this.setBackgroundDrawable(new BitmapDrawable());//自定义背景
        // Combined with setFocusable(true), the popup keeps key focus while it is shown.
        this.setOutsideTouchable(false);//外部不可点击
        this.setFocusable(true);
        this.setTouchable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity and clears the dimming on dismiss.
                WindowManager.LayoutParams lp = mContext
                        .getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);

            }
        });

        // Without JSON data, everything except the title and image has already been set up above.
        if (jsonObject == null) {
            return;
        }

        // getString throws JSONException when a key is missing, so with a "title" but no "imgUrl"
        // the title is shown and no image is loaded.
        try {
            textView.setText(jsonObject.getString("title"));
            Glide.with(mContext)
                    .load(jsonObject.getString("imgUrl"))
                    .apply(options)
                    .into(imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

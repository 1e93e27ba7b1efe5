/*
 * Builds a full-width, centred confirmation dialog whose body shows either a promoted-app image or
 * an AdMob banner, and routes its three buttons to an IConfirm callback. The constructor lays out
 * the window and wires the buttons. It then calls initPagerTop, which picks the first listed ad
 * for another app from MyApplication and starts a banner request; a banner that loads hides the
 * promo image. isExit switches the wording between exit and save modes. setmIConfirm has to be
 * called before the Save or No button is tapped, since onClick calls the callback directly.
 */
package com.pelbevex.video.profilemaker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.video.profilemaker.BaseAppCompat;
import com.pelbevex.video.profilemaker.MyApplication;
import com.pelbevex.video.profilemaker.R;
import com.pelbevex.video.profilemaker.ultil.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

/**
 * Confirm dialog
 */
public class ConfirmDialogAds extends Dialog implements View.OnClickListener {

    private TextView txtTittle;
    private ImageView viewpagerImage;
    private IConfirm mIConfirm;

    public ConfirmDialogAds(BaseAppCompat context) {
        super(context);
        // The title feature has to be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_ads);
        MobileAds.initialize(context, Config.ADMOB_BANNER);
        // Copies the current window attributes so that only width, height and gravity change: the
        // dialog spans the screen width and wraps its content height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);

        // txtTittle is looked up in the constructor because isExit writes to it later.
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        initPagerTop(context);
    }

    private void initPagerTop(Context context) {
        // The ads list is app-wide state held by MyApplication. An empty list leaves adsModel
        // null, and the image is then hidden.
        List<AdsObject> listAds = ((MyApplication) context.getApplicationContext()).getAdsList();
        AdsObject adsModel = null;
        if (listAds.size() > 0) {
            // first app that is not this one
            for (AdsObject object : listAds) {
                // Skips the entry for this app's own package and any entry whose isapp() is false.
                // The first match wins, so list order decides which app is promoted.
                if (!object.getPackagename().equals(context.getPackageName()) && object.isapp()) {
                    adsModel = object;
                    break;
                }
            }
        }
        viewpagerImage = (ImageView) findViewById(R.id.viewpagerImage);
        if (adsModel == null) {
            viewpagerImage.setVisibility(View.GONE);
        } else {
            // The full image URL is the ConfigLibs.urlImage base joined with the model's relative
            // image path.
            String urlImage = ConfigLibs.urlImage + adsModel.getUrlImage();
            String pkg = adsModel.getPackagename();
            Glide.with(context)
                    .load(urlImage)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewpagerImage);

            // Tapping the image asks the hosting BaseAppCompat to show the details page for that
            // package. The cast holds because the constructor only accepts a BaseAppCompat.
            viewpagerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseAppCompat) context).showDetailApp(pkg);
                }
            });
        }
        final AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AdsLog", "onAdLoaded");
                // When the banner loads, the promo image is hidden and the banner shown. On
                // failure nothing changes, so any promo image stays visible.
                viewpagerImage.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("AdsLog", "onAdFailedToLoad");
            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * isExit(true) shows the exit text, relabels Save as Exit and hides No, leaving Exit and
     * Cancel. isExit(false) sets the save text but does not show No again, so once hidden it stays
     * hidden for this dialog.
     */
    public void isExit(boolean isExit) {
        if (isExit) {
            txtTittle.setText(R.string.exit_warning);
            Button btn = (Button) findViewById(R.id.btnSave);
            btn.setText(R.string.strExit);
            findViewById(R.id.btnNo).setVisibility(View.GONE);
        } else {
            txtTittle.setText(R.string.save_warning);
            Button btn = (Button) findViewById(R.id.btnSave);
            btn.setText(R.string.strSave);
        }
    }

    @Override
    public void onClick(View view) {
        // btnNo calls onFinish and btnSave calls onDone, each before the dialog is dismissed.
        // btnCancel only dismisses.
        switch (view.getId()) {
            case R.id.btnNo:
                mIConfirm.onFinish();
                this.dismiss();
                break;
            case R.id.btnSave:
                mIConfirm.onDone();
                this.dismiss();
                break;
            case R.id.btnCancel:
                this.dismiss();
                break;
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ConfirmDialogAds setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
        return this;
    }
}

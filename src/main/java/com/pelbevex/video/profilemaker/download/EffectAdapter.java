/*
 * Shows a grid of square effect or frame thumbnails. A tap applies the item to VideoMakerActivity,
 * downloading it first if needed. Position 0 is a fixed "none" entry that clears the filter. For
 * other items, if the hidden local file exists the tap applies it directly. Otherwise a
 * DownloadEffect is queued on the shared ThinDownloadManager, and the item shows a spinner and
 * cannot be clicked until the download finishes or cancels. A finished file is rescaled to the
 * video size before it is applied.
 */
package com.pelbevex.video.profilemaker.download;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.download.ThinDownloadManager;
import com.pelbevex.video.profilemaker.R;
import com.pelbevex.video.profilemaker.VideoMakerActivity;
import com.pelbevex.video.profilemaker.ultil.BitmapUtil;
import com.pelbevex.video.profilemaker.ultil.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

/**
 * Filter video
 */

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {


    private VideoMakerActivity context;
    private List<EffectModel> objects;
    /**
     * Side length in pixels for every item; both width and height are set to it.
     */
    private int pH = 0;
    private ThinDownloadManager downloadManager;
    private String TAG = EffectAdapter.class.getSimpleName();
    private boolean isEffect=true;

    public EffectAdapter(VideoMakerActivity context, List<EffectModel> objects, int h, boolean isEffect) {
        this.context = context;
        this.objects = objects;
        this.pH = h;
        this.isEffect = isEffect;
        // One manager is shared by all rows, so downloads started from different items go through
        // the same queue. getDownloadManager exposes it to the owner.
        downloadManager = new ThinDownloadManager(objects.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        EffectModel effect = objects.get(position);
        String url = "";
        holder.llMainFilter.getLayoutParams().height = pH;
        holder.llMainFilter.getLayoutParams().width = pH;

                // Position 0 ignores the model's thumbnail and always shows the built-in none icon
                // without disk caching. The list still needs an entry at index 0, because
                // objects.get(position) and the file path below read it.
                if (position == 0) {
                    holder.ivDownCheck.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(R.drawable.icon_none)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.imgThumbFilter);
                } else {
                    // The thumbnail URL is the effect or frame thumbnail base plus the model's
                    // thumbnail name, e.g. ConfigLibs.thumbnail_effect + "snow.png".
                    url = isEffect ?ConfigLibs.thumbnail_effect + effect.getThumbnail() : ConfigLibs.thumbnail_frame + effect.getThumbnail();
                    Glide.with(context)
                            .load(url)
                            .crossFade()
                            .placeholder(R.drawable.ic_load)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imgThumbFilter);
                }

        // Uses the same dot-prefixed path that DownloadEffect writes, so this existence check
        // matches its output.
        final String filePath = isEffect ? FileUtil.getEffectFolder() + "/" + "." + effect.getUrl_video() : FileUtil.getImageBorder() + "/" + "." + effect.getUrl_video();

        // Checked once, at bind time, and captured by the click listener. notifyDataSetChanged
        // after a download is what rebinds the item and refreshes this value.
        final boolean isDowloaded = new File(filePath).exists();


        // The download badge shows only for items not yet on disk, and never for position 0.
        if (isDowloaded || position == 0) {
            holder.ivDownCheck.setVisibility(View.GONE);
        } else {
            holder.ivDownCheck.setVisibility(View.VISIBLE);
        }

        holder.llMainFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (position == 0) {
                    context.updateSourceFilter(null);
                } else {
                    if (isDowloaded) {
                        context.updateSourceFilter(filePath);
                    } else {
                        // Disabling clicks stops a second download from starting for the same row
                        // while one is running.
                        holder.llMainFilter.setClickable(false);
                        holder.progressBarDown.setVisibility(View.VISIBLE);
                        IDownLoadPath mIDownload = new IDownLoadPath() {
                            @Override
                            public void onCompleted(String path) {
                                holder.progressBarDown.setVisibility(View.GONE);
                                holder.ivDownCheck.setVisibility(View.GONE);
                                holder.llMainFilter.setClickable(true);
                                // rescale the downloaded image to the video size in place
                                Bitmap bmp = BitmapUtil.decodePath(filePath);
                                bmp = BitmapUtil.scaleBitmap(bmp, context.sizeVideo, context.sizeVideo);
                                BitmapUtil.saveBitmapNoCompression(bmp, filePath);
                                notifyDataSetChanged();
                                context.updateSourceFilter(filePath);
                            }

                            @Override
                            public void onCancel() {
                                // On cancel or failure the badge comes back and the item can be
                                // tapped again to retry.
                                holder.progressBarDown.setVisibility(View.GONE);
                                holder.ivDownCheck.setVisibility(View.VISIBLE);
                                holder.llMainFilter.setClickable(true);
                            }
                        };
                        // The constructor alone queues the download, and the object is not kept;
                        // results arrive only through mIDownload.
                        new DownloadEffect(downloadManager, mIDownload, effect.getUrl_video(), holder.progressBarDown, isEffect);
                    }
                }
            }
        });

    }

    public ThinDownloadManager getDownloadManager() {
        return downloadManager;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    /**
     * Holds the item's views. progressBarDown is also handed to DownloadEffect to show download
     * progress.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llMainFilter;
        private ImageView imgThumbFilter;
        private ImageView ivDownCheck;
        private ProgressBar progressBarDown;

        public MyViewHolder(View view) {
            super(view);
            progressBarDown = (ProgressBar) view.findViewById(R.id.progressBarDown);
            llMainFilter = (RelativeLayout) view.findViewById(R.id.llMainFilter);
            imgThumbFilter = (ImageView) view.findViewById(R.id.imgThumbFilter);
            ivDownCheck = (ImageView) view.findViewById(R.id.ivDownCheck);
        }
    }
}

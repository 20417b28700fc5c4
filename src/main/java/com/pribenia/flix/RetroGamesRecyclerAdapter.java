/*
 * Shows at most one retro game card in a RecyclerView for Premium4UnifiedActivity. The item field
 * sets the count: null means no rows, and anything else means one row bound from it. Binding
 * rounds the card and sets its text. It then loads the cover through Glide with center-crop and
 * rounded corners, or clears the cover and hides its loader when the URL is blank or setting up
 * the load throws. Finally it wires click and focus listeners. Item is a public mutable field, so
 * replacing it changes the list only after the adapter is notified.
 */
package com.pribenia.flix;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ClickDispatcher;
import app.core.FocusStyleListener;
import app.core.FutureHelper;
import app.core.GameClickCallback;
import com.bumptech.glide.RequestBuilder;
import app.core.IoUtils;
import com.bumptech.glide.request.RequestOptions;
import app.core.PosterUrls;
import com.bumptech.glide.request.BaseRequestOptions;
import app.core.RetroGameViewHolder;
import app.core.RetroHomeGameItem;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import kotlin.text.StringsKt;

public final class RetroGamesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Premium4UnifiedActivity activity;
    /**
     * The only item shown; binding ignores position, since there is at most one row.
     */
    public RetroHomeGameItem item;
    public final GameClickCallback listener;

    public RetroGamesRecyclerAdapter(Premium4UnifiedActivity activity, RetroHomeGameItem retroHomeGameItem, GameClickCallback listener) {
        this.activity = activity;
        this.item = retroHomeGameItem;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.item == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RetroGameViewHolder holder = (RetroGameViewHolder) viewHolder;
        RetroHomeGameItem retroHomeGameItem = this.item;
        if (retroHomeGameItem != null) {
            try {
                // Corner rounding is best effort; a failure there does not stop the rest of the
                // bind.
                FutureHelper.roundCorners(holder.itemView, 18);
                FutureHelper.roundCorners(holder.cover, 18);
            } catch (Exception ignored) {
            }
            // Title and platform text are filled in but set to GONE, so the card shows only the
            // cover.
            holder.title.setVisibility(8);
            TextView platformView = holder.info;
            platformView.setVisibility(8);
            holder.title.setText(retroHomeGameItem.title);
            String platform = retroHomeGameItem.platform;
            // A blank platform is shown as "SNES".
            platformView.setText(StringsKt.isBlank(platform) ? "SNES" : platform);
            // usableUrl prepares the cover address; a blank result takes the clear-and-hide path
            // instead of loading.
            String usableUrl = PosterUrls.usableUrl(retroHomeGameItem.cover);
            boolean blank = StringsKt.isBlank(usableUrl);
            Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
            ImageView loader = null;
            ImageView imageView = holder.cover;
            if (!blank) {
                // The loader is shown before the request starts, and the cover view is handed to
                // both listeners that createRequest builds for the request's outcome.
                IoUtils.showPosterLoader(imageView);
                try {
                    RequestBuilder request = Glide.with(premium4UnifiedActivity).load(usableUrl);
                    BaseRequestOptions options = new RequestOptions();
                    CenterCrop crop = new CenterCrop();
                    // The 18 dp radius is converted to pixels for RoundedCorners; Glide applies
                    // the transformations in the order given, so corners are cut from the already
                    // cropped image.
                    int radius = premium4UnifiedActivity.dpToPxInt(18);
                    request.apply((RequestOptions) options.transform(crop, new RoundedCorners(radius)))
                            .listener(PosterUrls.createRequest(usableUrl, new PosterClearLoaderA1(holder.cover),
                            new PosterClearLoaderB2(holder.cover))).into(imageView);
                } catch (Exception unused) {
                    // Loading failed: clear the poster and hide its loader
                    if (imageView != null) {
                        // The loader is looked up as a sibling under the cover's parent;
                        // Glide.clear cancels any request on it before it is hidden.
                        try {
                            imageView.setImageDrawable(null);
                            imageView.setBackgroundColor(0);
                            ViewParent parent = imageView.getParent();
                            if (parent instanceof ViewGroup) {
                                ImageView found = (ImageView) ((ViewGroup) parent).findViewById(R.id.imgPosterLoader);
                                if (found != null) {
                                    loader = found;
                                }
                            }
                            if (loader != null) {
                                Glide.with(loader).clear(loader);
                                loader.setVisibility(8);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                // Same clearing as the failure path: empty drawable, transparent background, and
                // the sibling loader cleared and hidden, so a recycled view keeps no earlier
                // poster.
                try {
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundColor(0);
                        ViewParent parent = imageView.getParent();
                        if (parent instanceof ViewGroup) {
                            ImageView found = (ImageView) ((ViewGroup) parent).findViewById(R.id.imgPosterLoader);
                            if (found != null) {
                                loader = found;
                            }
                        }
                        if (loader != null) {
                            Glide.with(loader).clear(loader);
                            loader.setVisibility(8);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // Listeners are replaced on every bind, so they always refer to the current item.
            holder.itemView.setOnClickListener(new ClickDispatcher(18, this, retroHomeGameItem));
            holder.itemView.setOnFocusChangeListener(new FocusStyleListener(5, premium4UnifiedActivity));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.item_retro_api_game, parent, false);
        // The row fills its parent in both directions with no end margin.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
        layoutParams.setMarginEnd(0);
        inflate.setLayoutParams(layoutParams);
        // Focusable but not in touch mode, so remote navigation can focus the card while a tap
        // simply clicks it.
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(false);
        inflate.setClickable(true);
        return new RetroGameViewHolder(inflate);
    }
}

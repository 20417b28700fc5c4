/*
 * Immutable holder for the seven views of one poster cell: root, poster frame, image, title,
 * rating pill, rating text and progress bar. equals, hashCode and toString follow the data-class
 * pattern over all seven fields in declaration order. Two holders built from the same views
 * therefore compare equal and hash alike.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class PosterViewHolder {

    public final ImageView img;

    public final ProgressBar progress;

    public final LinearLayout ratingPill;

    public final FrameLayout posterFrame;

    public final FrameLayout root;

    public final TextView title;

    public final TextView txtRating;

    /**
     * hashCode dereferences the first four views, so they must be non-null; ratingPill, txtRating
     * and progress may be null.
     */
    public PosterViewHolder(FrameLayout root, FrameLayout posterFrame, ImageView img, TextView title, LinearLayout ratingPill, TextView txtRating, ProgressBar progress) {
        this.root = root;
        this.posterFrame = posterFrame;
        this.img = img;
        this.title = title;
        this.ratingPill = ratingPill;
        this.txtRating = txtRating;
        this.progress = progress;
    }

    /**
     * Fields are compared with Intrinsics.areEqual, so two holders are equal only when all seven
     * match, null fields included.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PosterViewHolder)) {
            return false;
        }
        PosterViewHolder lo = (PosterViewHolder) obj;
        FrameLayout frameLayout = lo.root;
        FrameLayout frameLayout2 = this.root;
        if (!Intrinsics.areEqual(frameLayout2, frameLayout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.posterFrame, lo.posterFrame)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.img, lo.img)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, lo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ratingPill, lo.ratingPill)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.txtRating, lo.txtRating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progress, lo.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier fold with int wraparound: for field hashes a to g the result is
        // ((((((a*31+b)*31+c)*31+d)*31+e)*31+f)*31+g).
        int hashCode = this.root.hashCode() * 31;
        int hashCode2 = (hashCode + this.posterFrame.hashCode()) * 31;
        int hashCode3 = (hashCode2 + this.img.hashCode()) * 31;
        int hashCode4 = (hashCode3 + this.title.hashCode()) * 31;
        LinearLayout linearLayout = this.ratingPill;
        int i = 0;
        // A null optional field counts as 0; the variables hashCode and hashCode2 are reused as
        // scratch for these slots.
        if (linearLayout == null) {
            hashCode = 0;
        } else {
            hashCode = linearLayout.hashCode();
        }
        int i2 = (hashCode4 + hashCode) * 31;
        TextView textView = this.txtRating;
        if (textView == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = textView.hashCode();
        }
        int i3 = (i2 + hashCode2) * 31;
        ProgressBar progressBar = this.progress;
        if (progressBar != null) {
            i = progressBar.hashCode();
        }
        return i3 + i;
    }

    @Override
    public final String toString() {
        FrameLayout frameLayout = this.posterFrame;
        ImageView imageView = this.img;
        TextView textView = this.title;
        LinearLayout linearLayout = this.ratingPill;
        TextView textView2 = this.txtRating;
        ProgressBar progressBar = this.progress;
        // Gives VH(root=..., posterFrame=..., img=..., ...), using each view's own toString and
        // printing null for a missing view.
        StringBuilder sb = new StringBuilder("VH(root=");
        sb.append(this.root);
        sb.append(", posterFrame=");
        sb.append(frameLayout);
        sb.append(", img=");
        sb.append(imageView);
        sb.append(", title=");
        sb.append(textView);
        sb.append(", ratingPill=");
        sb.append(linearLayout);
        sb.append(", txtRating=");
        sb.append(textView2);
        sb.append(", progress=");
        sb.append(progressBar);
        sb.append(")");
        return sb.toString();
    }
}

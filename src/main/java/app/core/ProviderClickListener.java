/*
 * Click listener that opens StreamingBrowseActivity for one provider, passing the name, logo
 * resource and optional alias list as Intent extras. Mode flags can add an is_anime_mode or
 * is_dorama_mode marker and replace the aliases with a fixed keyword list. The flags are checked
 * in the order anime, dorama, telenovela. Each later one overwrites provider_aliases, so
 * telenovela's list wins when several flags are set.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.StreamingBrowseActivity;

import java.util.ArrayList;

public final class ProviderClickListener implements View.OnClickListener {
    public final Premium4UnifiedActivity activity;
    public final ArrayList aliases;
    public final boolean animeMode;
    public final boolean doramaMode;
    public final int logoRes;
    public final String provider;
    public final boolean telenovelaMode;

    public ProviderClickListener(Premium4UnifiedActivity premium4UnifiedActivity, String str, int i, ArrayList arrayList, boolean z, boolean z2, boolean z3) {
        this.activity = premium4UnifiedActivity;
        this.provider = str;
        this.logoRes = i;
        this.aliases = arrayList;
        this.animeMode = z;
        this.doramaMode = z2;
        this.telenovelaMode = z3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = Premium4UnifiedActivity.staticFlag;
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        String str = this.provider;
        Intent putExtra = new Intent(premium4UnifiedActivity, (Class<?>) StreamingBrowseActivity.class).putExtra("provider", str).putExtra("provider_logo_res", this.logoRes);
        ArrayList arrayList = this.aliases;
        // A null alias list leaves the extra absent instead of storing null.
        if (arrayList != null) {
            putExtra.putStringArrayListExtra("provider_aliases", arrayList);
        }
        boolean z = this.animeMode;
        if (z) {
            putExtra.putExtra("is_anime_mode", true);
            putExtra.putStringArrayListExtra("provider_aliases", ListUtils.arrayListOf(new String[]{"Anime", "Animes", "Animação", "Animation", "Crunchyroll"}));
        }
        if (this.doramaMode) {
            putExtra.putExtra("is_dorama_mode", true);
            putExtra.putStringArrayListExtra("provider_aliases", ListUtils.arrayListOf(new String[]{"Doramas", "Dorama", "K-Drama", "KDrama", "KDramas", "Coreano", "Coreanos", "Asiático", "Asiáticos", "Asian Drama"}));
        }
        // Telenovela mode only sets the aliases; unlike the other modes it adds no mode marker
        // extra.
        if (this.telenovelaMode) {
            putExtra.putStringArrayListExtra("provider_aliases", ListUtils.arrayListOf(new String[]{"Novelas", "Novela", "Telenovela", "Telenovelas"}));
        }
        // Started from the owning activity with no extra Intent flags.
        premium4UnifiedActivity.startActivity(putExtra);
    }
}

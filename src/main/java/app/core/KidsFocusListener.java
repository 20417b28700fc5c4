package app.core;

import android.view.View;
import android.widget.TextView;

import com.pribenia.flix.KidsContentActivity;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class KidsFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = KidsContentActivity.stateFlag;
        ItemInfo itemInfo = item;
        // areEqual compares null-safely, so a null id or selection gives false rather than
        // throwing.
        boolean b = Intrinsics.areEqual(itemInfo.id, activity.selectedSystem);
        boolean z2 = isFeatured;
        // The selected state and the focus state go to the background builder as separate flags.
        view.setBackground(activity.buildItemBackground(b || (z2 && Intrinsics.areEqual(activity.selectedSystem, "Todos")), z));
        view.setAlpha((z || b || (z2 && Intrinsics.areEqual(activity.selectedSystem, "Todos"))) ? 1.0f : 0.86f);
        if (z) {
            TextView textView = activity.titleView;
            if (textView != null) {
                String str = title;
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps the uppercase result independent of the device language.
                String upperCase = str.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");

                textView.setText(upperCase);
            }
            TextView textView2 = activity.subtitleView;
            if (textView2 != null) {

                String str3 = system;
                String str2;

                switch (str3) {
                    case "gba":
                        String str4 = "Game Boy Advance • gpSP";
                        str2 = str4;
                        break;
                    case "nes":
                        String str5 = "Nintendo • FCEUmm/Nestopia";
                        str2 = str5;
                        break;
                    case "mastersystem":
                        String str6 = "Master System • Gearsystem";
                        str2 = str6;
                        break;
                    case "ps1":
                        String str7 = "PlayStation • PCSX ReARMed";
                        str2 = str7;
                        break;
                    case "megadrive":
                        String str8 = "Mega Drive • Genesis Plus GX";
                        str2 = str8;
                        break;
                    case "snes":
                        String str9 = "Super Nintendo • leve para TV";
                        str2 = str9;
                        break;
                    case "n64":
                        String str10 = "Nintendo 64 • Core nativo GLES2";
                        str2 = str10;
                        break;
                    default:
                        str2 = "Todos os emuladores disponíveis";
                }
                textView2.setText(str2);
            }
        }

    }

    public KidsFocusListener(KidsContentActivity kidsContentActivity, ItemInfo itemInfo, boolean z, String str, String str2) {
        this.activity = kidsContentActivity;
        this.item = itemInfo;
        this.isFeatured = z;
        this.title = str;
        this.system = str2;


    }

    public final KidsContentActivity activity;
    public final String system;
    public final boolean isFeatured;
    public final ItemInfo item;
    public final String title;
}

/*
 * Holds DNS server strings in memory and persists the chosen one under "CURRENT_DNS" in the
 * private "DNS_PREFS" preferences. The constructor restores that choice. setDnsServers replaces
 * the list and, when the choice is missing from it, falls back to the first entry and saves it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class DnsStore {
    public final SharedPreferences prefs;
    public Object dnsList;
    public String currentDns;

    public DnsStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("DNS_PREFS", 0);
        // Stays empty until setDnsServers runs, so a restored currentDns can be absent from the
        // list.
        this.dnsList = EmptyList.INSTANCE;
        this.currentDns = prefs.getString("CURRENT_DNS", null);
    }

    public final void setDnsServers(List list) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Trims spaces and then strips every trailing slash, e.g. " dns-a// " becomes "dns-a".
            // Blank results are dropped below; duplicates are kept.
            arrayList.add(StringsKt.trimEnd(StringsKt.trim((String) it.next()).toString(), '/'));
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (!StringsKt.isBlank((String) next)) {
                arrayList2.add(next);
            }
        }
        this.dnsList = arrayList2;
        String str = this.currentDns;
        // Writes only when the choice changes. An empty list sets it to null, and putString with
        // null removes the key.
        if (str == null || !arrayList2.contains(str)) {
            this.currentDns = (String) CollectionsKt.firstOrNull((List) this.dnsList);
            prefs.edit().putString("CURRENT_DNS", this.currentDns).apply();
        }
    }
}

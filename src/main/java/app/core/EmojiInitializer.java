/*
 * One object serving three roles depending on which method is called: an OkHttp DNS resolver, an
 * EmojiCompat metadata loader and a Glide ModelLoader factory whose loader depends on mode, plus
 * screen-size and action-bar-height helpers. DNS answers go into the static CustomDns.cache map
 * shared by all instances, keyed by lower-cased host. create, both helpers and a lookup that
 * misses the cache read context, so an instance from the no-argument constructor needs context set
 * first, as from() does.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.Regex;

public final class EmojiInitializer implements okhttp3.Dns, androidx.emoji2.text.EmojiCompat.MetadataRepoLoader, ComponentFactory {
    public final int mode;
    public Context context;

    public EmojiInitializer(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    /**
     * Keeps the application context, not the one passed, so a passed activity is not retained;
     * mode 2 gives the file loader in create.
     */
    public EmojiInitializer(Context context) {
        this.mode = 2;
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(final androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback resultCallback) {
        // With no core threads, one maximum and an unbounded queue, the task runs on a single
        // named thread that ends after 15 idle seconds.
        final NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0 /* corePoolSize */, 1 /* maxPoolSize */,
                15L /* keepAliveTime */, TimeUnit.SECONDS /* timeUnit */,
                new LinkedBlockingDeque<Runnable>() /* workQueue */, threadFactory
        );
        executor.allowCoreThreadTimeOut(true);
        // TaskRunner2 gets this loader, the callback to report to and the executor running it.
        executor.execute(new TaskRunner2(this, resultCallback, executor, 7));
    }

    @Override
    public List lookup(final String hostname) throws UnknownHostException {
        // Whitespace is trimmed first, so an all-space host fails here rather than reaching a
        // resolver.
        String trimmed = kotlin.text.StringsKt.trim(hostname).toString();
        if (kotlin.text.StringsKt.isBlank(trimmed)) {
            throw new UnknownHostException("hostname is blank");
        }
        String candidate = kotlin.text.StringsKt.trim(trimmed).toString();
        List addresses;
        // IPv4 literals are resolved directly, without cache or custom DNS servers
        if (kotlin.text.StringsKt.isBlank(candidate) ? false : new Regex("^\\d{1,3}(\\.\\d{1,3}){3}$").matches(candidate)) {
            // The regex checks only shape, four dot-separated groups of 1 to 3 digits; getByName
            // then receives the trimmed text.
            addresses = CollectionsKt.listOf(InetAddress.getByName(trimmed));
        } else {
            // Locale.US lower-casing makes "API.Host" and "api.host" share one cache entry under
            // any device locale.
            String key = trimmed.toLowerCase(Locale.US);
            long now = System.currentTimeMillis();
            ConcurrentHashMap cache = CustomDns.cache;
            CachedLookup cached = (CachedLookup) cache.get(key);
            // Non-empty cached results are reused for five minutes
            if (cached != null && now - cached.timestamp <= 300000L && !cached.addresses.isEmpty()) {
                // The copy keeps callers from altering the cached list. Age is inclusive: an entry
                // stored at 1,000,000 ms is reused at 1,300,000 and refetched at 1,300,001.
                return new ArrayList<>(cached.addresses);
            }
            final Context context = this.context;
            List resolved;
            // With the VPN option on, the configured DNS servers are tried first
            if (DnsVpnPrefs.getPreferences(context.getApplicationContext()).getBoolean("vpn_enabled", false)) {
                // dns1 is tried before dns2: a blank entry is skipped, a failed query counts as
                // empty, and the first non-empty answer ends the loop.
                String[] servers = new String[2];
                DnsVpnProfile dnsServers = DnsVpnPrefs.selectedProfile(context.getApplicationContext());
                servers[0] = dnsServers.dns1;
                servers[1] = dnsServers.dns2;
                Iterator iterator = CollectionsKt.listOf(servers).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        resolved = EmptyList.INSTANCE;
                        break;
                    }
                    String server = kotlin.text.StringsKt.trim((String) iterator.next()).toString();
                    if (!kotlin.text.StringsKt.isBlank(server)) {
                        try {
                            resolved = CustomDns.queryServer(server, trimmed);
                        } catch (Exception e) {
                            resolved = EmptyList.INSTANCE;
                        }
                        if (!resolved.isEmpty()) {
                            break;
                        }
                    }
                }
            } else {
                resolved = EmptyList.INSTANCE;
            }
            if (resolved.isEmpty()) {
                // Dns.SYSTEM returns addresses or throws UnknownHostException, which propagates
                // with nothing cached.
                resolved = okhttp3.Dns.SYSTEM.lookup(trimmed);
            }
            // The stored time is when the lookup began, so a slow query shortens its own
            // five-minute window.
            cache.put(key, new CachedLookup(resolved, now));
            addresses = new ArrayList<>(resolved);
        }
        return addresses;
    }

    /**
     * Maps the screen size in dp to a class from 2 (smallest) to 5 (largest).
     */
    public int getScreenSizeClass() {
        final Configuration configuration = this.context.getResources().getConfiguration();
        final int dpWidth = configuration.screenWidthDp;
        final int dpHeight = configuration.screenHeightDp;

        // With width at most 600 both bracketed tests always hold, so this is smallest width and
        // width both at most 600; a smallest width of 800 dp gives 5.
        if (configuration.smallestScreenWidthDp <= 600 && dpWidth <= 600 &&
                (dpWidth <= 960 || dpHeight <= 720) &&
                (dpWidth <= 720 || dpHeight <= 960)) {
            // Likewise this is width under 500 and either width at most 480 or height at most 640:
            // 411×731 dp passes and gives 3, 320 wide gives 2, and 490×700 dp fails and gives 4.
            if (dpWidth < 500 && (dpWidth <= 640 || dpHeight <= 480) &&
                    (dpWidth <= 480 || dpHeight <= 640)) {
                if (dpWidth >= 360) {
                    return 3;
                }
                return 2;
            }

            return 4;
        }
        return 5;
    }


    public final int getActionBarHeight() {
        // Ask the context for our actionBarStyle values.
        final Context context = this.context;
        final TypedArray actionBarStyle =
                context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.ActionBar,
                        androidx.appcompat.R.attr.actionBarStyle, 0);
        final int actionBarSize = actionBarStyle.getLayoutDimension(androidx.appcompat.R.styleable.ActionBar_height, 0);

        final Resources resources = context.getResources();
        final int actionBarHeight;
        if (!context.getResources().getBoolean(androidx.appcompat.R.bool.abc_action_bar_embed_tabs)) {
            // If action bar tabs are not embedded, cap the height at the stacked maximum size.
            actionBarHeight = Math.min(actionBarSize,
                    resources.getDimensionPixelSize(
                            androidx.appcompat.R.dimen.abc_action_bar_stacked_max_height));
        } else {
            // If action bar tabs are embedded, just return the action bar dimension value.
            actionBarHeight = actionBarSize;
        }
        // Recycled only after both reads, since a recycled TypedArray must not be read.
        actionBarStyle.recycle();
        return actionBarHeight;
    }

    @Override
    public com.bumptech.glide.load.model.ModelLoader create(com.bumptech.glide.load.model.MultiModelLoaderFactory registry) {
        // Modes 4 and 5 build Glide's media-store image and video thumbnail loaders; every other mode
        // the media-store file loader.
        switch (this.mode) {
            case 4:
                return new com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader.Factory(this.context).build(registry);
            case 5:
                return new com.bumptech.glide.load.model.stream.MediaStoreVideoThumbLoader.Factory(this.context).build(registry);
            default:
                return new com.bumptech.glide.load.model.MediaStoreFileLoader.Factory(this.context).build(registry);
        }
    }

    public EmojiInitializer() {
        this.mode = 0;
    }

    public static EmojiInitializer from(Context context) {
        EmojiInitializer initializer = new EmojiInitializer();
        initializer.context = context;
        return initializer;
    }
}

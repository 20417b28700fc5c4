package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * One decode path of a LoadPath (Glide's DecodePath): decodes the rewound data to a resource of the
 * given size, handing the decoded resource to the load's callback before it is transcoded. Throws
 * when none of its decoders can decode the data.
 */
public interface DecodePath {
    Resource decode(int width, int height, ConnectionHandle callback, DataRewinder rewinder, Options options) throws GlideException;
}

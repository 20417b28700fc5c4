/*
 * Immutable value tying a file to a title, platform and core name, with equality, hash and text
 * form over all four fields.
 */
package app.core;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class PreparedRom {
    public final String core;
    public final File file;
    public final String platform;
    public final String title;

    public PreparedRom(File file, String title, String platform, String core) {
        this.file = file;
        this.title = title;
        this.platform = platform;
        this.core = core;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreparedRom)) {
            return false;
        }
        PreparedRom preparedRom = (PreparedRom) obj;
        // File.equals compares abstract paths, not file contents, so two File objects naming the
        // same file by different paths are not equal.
        if (!Intrinsics.areEqual(this.file, preparedRom.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, preparedRom.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, preparedRom.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.core, preparedRom.core)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // File and core must be non-null here because their hashCode is called directly. Title and
        // platform are handed to Signal.mixHash along with the running total.
        return this.core.hashCode() + Signal.mixHash(Signal.mixHash(this.file.hashCode() * 31, 31, this.title), 31, this.platform);
    }

    @Override
    public final String toString() {
        // The text lists all four fields in order, for example PreparedRom(file=a.bin, title=T,
        // platform=p, core=c).
        return "PreparedRom(file=" + this.file + ", title=" + this.title + ", platform=" + this.platform + ", core="
                + this.core + ")";
    }
}

package app.core;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class ImageTypeParser implements ImageHeaderParser {
    public static final byte[] EXIF_HEADER = "Exif\u0000\u0000".getBytes(Charset.forName("UTF-8"));
    public static final int[] BYTES_PER_FORMAT = new int[]{0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    public static ImageType parseType(InputReader reader) throws IOException {
        Object imageType;
        try {
            int result = reader.readInt();

            if (result == 65496) {
                // JPEG.
                imageType = ImageType.JPEG;
            } else {
                result = result << 8 | reader.readShort();
                if (result == 4671814) {
                    // GIF.
                    imageType = ImageType.GIF;
                } else {
                    result = result << 8 | reader.readShort();
                    if (result == -1991225785) {
                        reader.skip(21L);
                        try {
                            Object imageType2;
                            if (reader.readShort() >= 3) {
                                imageType2 = ImageType.PNG_A;
                            } else {
                                imageType2 = ImageType.PNG;
                            }
                            imageType = imageType2;
                        } catch (EndOfFileException e) {
                            // PNG type header not found.
                            imageType = ImageType.PNG;
                        }
                    } else if (result != 1380533830) {
                        imageType = ImageType.UNKNOWN;
                    } else {
                        boolean hasAlpha = true;

                        reader.skip(4L);
                        if ((reader.readInt() << 16 | reader.readInt()) != 1464156752) {
                            imageType = ImageType.UNKNOWN;
                        } else {
                            result = reader.readInt() << 16 | reader.readInt();
                            if ((result & -256) != 1448097792) {
                                imageType = ImageType.UNKNOWN;
                            } else {
                                result &= 255;
                                if (result == 88) {
                                    reader.skip(4L);
                                    if ((reader.readShort() & 16) == 0) {
                                        hasAlpha = false;
                                    }

                                    if (hasAlpha) {
                                        imageType = ImageType.WEBP_A;
                                    } else {
                                        imageType = ImageType.WEBP;
                                    }
                                } else if (result == 76) {
                                    reader.skip(4L);
                                    if ((reader.readShort() & 8) == 0) {
                                        hasAlpha = false;
                                    }

                                    if (hasAlpha) {
                                        imageType = ImageType.WEBP_A;
                                    } else {
                                        imageType = ImageType.WEBP;
                                    }
                                } else {
                                    imageType = ImageType.WEBP;
                                }
                            }
                        }
                    }
                }
            }
        } catch (EndOfFileException e2) {
            imageType = ImageType.UNKNOWN;
        }

        return (ImageType) imageType;
    }

    public static int readExifOrientation(StreamHolder parser, byte[] buffer, int exifHeaderLength) throws IOException {
        int bytesRead = 0;
        int read = 0;
        while (bytesRead < exifHeaderLength
                && (read = ((InputStream) parser.value).read(buffer, bytesRead, exifHeaderLength - bytesRead)) != -1) {
            bytesRead += read;
        }

        if (bytesRead == 0 && read == -1) {
            // Reached the end of the input stream.
            throw new EndOfFileException();
        } else if (bytesRead != exifHeaderLength) {
            Log.isLoggable("DfltImageHeaderParser", 3);
            return -1;
        } else {
            boolean headerMatches = false;
            byte[] exifHeader = EXIF_HEADER;
            if (buffer != null && exifHeaderLength > exifHeader.length) {
                headerMatches = true;
            }
            if (headerMatches) {
                for (int i = 0; i < exifHeader.length; i++) {
                    if (buffer[i] != exifHeader[i]) {
                        headerMatches = false;
                        break;
                    }
                }
            }

            if (!headerMatches) {
                Log.isLoggable("DfltImageHeaderParser", 3);
                return -1;
            } else {
                ExifBuffer segmentData = new ExifBuffer(buffer, exifHeaderLength);

                ByteOrder byteOrder;
                int firstIfdOffset;
                switch (segmentData.getInt16(6)) {
                    case 18761:
                        byteOrder = ByteOrder.LITTLE_ENDIAN;
                        break;
                    case 19789:
                        byteOrder = ByteOrder.BIG_ENDIAN;
                        break;
                    default:
                        Log.isLoggable("DfltImageHeaderParser", 3);
                        byteOrder = ByteOrder.BIG_ENDIAN;
                        break;
                }

                ByteBuffer data = segmentData.data;
                data.order(byteOrder);

                int buffer_remaining = data.remaining() - 10;
                int buffer_position = 10;
                Integer firstIfdOffset2 =
                        (buffer_remaining >= 4) ? data.getInt(buffer_position) : null;
                if (firstIfdOffset2 != null) {
                    firstIfdOffset = firstIfdOffset2;
                } else {
                    firstIfdOffset = -1;
                }

                int tagCount = segmentData.getInt16(firstIfdOffset + 6);
                Integer orientation = null;
                for (int i = 0; i < tagCount; ++i) {
                    int tagOffset = i * 12 + (firstIfdOffset + 8);

                    int tagType = segmentData.getInt16(tagOffset);
                    if (tagType == 274) {
                        int formatCode = segmentData.getInt16(tagOffset + 2);
                        if (formatCode < 1 || formatCode > 12) {
                            Log.isLoggable("DfltImageHeaderParser", 3);
                        } else {
                            buffer_position = tagOffset + 4;
                            buffer_remaining = data.remaining() - buffer_position;
                            Integer componentCount =
                                    (buffer_remaining >= 4) ? data.getInt(buffer_position) : null;
                            if (componentCount == null) {
                                componentCount = -1;
                            }

                            if (componentCount < 0) {
                                Log.isLoggable("DfltImageHeaderParser", 3);
                            } else {
                                Log.isLoggable("DfltImageHeaderParser", 3);

                                int byteCount = componentCount + BYTES_PER_FORMAT[formatCode];
                                if (byteCount > 4) {
                                    Log.isLoggable("DfltImageHeaderParser", 3);
                                } else {
                                    int tagValueOffset = tagOffset + 8;
                                    if (tagValueOffset < 0 || tagValueOffset > data.remaining()) {
                                        Log.isLoggable("DfltImageHeaderParser", 3);
                                    } else if (byteCount >= 0 && byteCount + tagValueOffset <= data.remaining()) {
                                        orientation = (int) segmentData.getInt16(tagValueOffset);
                                        break;
                                    } else {
                                        Log.isLoggable("DfltImageHeaderParser", 3);
                                    }
                                }
                            }
                        }
                    }
                }

                if (orientation != null) {
                    return orientation;
                } else {
                    return -1;
                }
            }
        }
    }

    @Override
    public final ImageType getType(ByteBuffer byteBuffer) throws IOException {
        com.bumptech.glide.util.Preconditions.checkNotNull(byteBuffer, "Argument must not be null");
        ExifBuffer buffer = new ExifBuffer(byteBuffer, 1);
        return parseType(buffer);
    }

    @Override
    public final int getOrientation(InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        StreamHolder holder = new StreamHolder(12, inputStream);

        com.bumptech.glide.util.Preconditions.checkNotNull(byteArrayPool, "Argument must not be null");
        byte[] exifHeaderBytes;
        int i = -1;
        try {
            int magicNumber = holder.readInt();
            if ((magicNumber & 0xffd8) == 0xffd8 || magicNumber == 0x4d4d ||
                    magicNumber == 0x4949) {
                int segmentLength;
                while (true) {
                    if (holder.readShort() != 255) {
                        Log.isLoggable("DfltImageHeaderParser", 3);
                    } else {
                        short segmentType = holder.readShort();
                        if (segmentType != 218) {
                            if (segmentType == 217) {
                                Log.isLoggable("DfltImageHeaderParser", 3);
                            } else {
                                segmentLength = holder.readInt() - 2;
                                if (segmentType == 225) {
                                    break;
                                }

                                long toSkip = segmentLength;
                                if (holder.skip(toSkip) == toSkip) {
                                    continue;
                                }
                                Log.isLoggable("DfltImageHeaderParser", 3);
                            }
                        }
                    }
                    segmentLength = -1;
                    break;
                }

                if (segmentLength == -1) {
                    Log.isLoggable("DfltImageHeaderParser", 3);
                    return i;
                }

                exifHeaderBytes = (byte[]) byteArrayPool.get(segmentLength, byte[].class);
                try {
                    return readExifOrientation(holder, exifHeaderBytes, segmentLength);
                } finally {
                    byteArrayPool.put(exifHeaderBytes);
                }

            } else {
                Log.isLoggable("DfltImageHeaderParser", 3);
            }
        } catch (EndOfFileException e) {
        }

        return i;
    }

    @Override
    public final ImageType getType(InputStream inputStream) throws IOException {
        StreamHolder wrappedStream = new StreamHolder(12, inputStream);
        return parseType(wrappedStream);
    }

    @Override
    public final int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
    }

}

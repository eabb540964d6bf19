/*
 * Runs a list of ImageHeaderParser instances in order over one image source and returns the first
 * known answer. That answer is either an orientation, where -1 means unknown, or an ImageType
 * other than UNKNOWN. The public methods wrap each source kind (an InputStream, a ByteBuffer or a
 * ParcelFileDescriptorRewinder) in a small callback, and c or g runs that callback over the
 * parsers. The stream and descriptor variants return the source to its start after each parser, by
 * mark/reset or by rewinding, so every parser reads the same header bytes. An IOException from any
 * parser stops the loop and reaches the caller.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class a_2 {

    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    public static int a(
            final List<ImageHeaderParser> parsers,
            InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        // A null stream is reported as an unknown orientation instead of failing.
        if (is == null) {
            return -1;
        }

        // Reset needs mark support, so a stream without it is wrapped in a buffered stream that
        // draws its buffers from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        final InputStream markedStream = is;
        // The mark covers 5 * 1024 * 1024 = 5,242,880 bytes. By the InputStream contract, reset is
        // guaranteed only if a parser reads no more than that.
        markedStream.mark(5 * 1024 * 1024);
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedStream, byteArrayPool);
                        } finally {
                            // Resetting in finally returns the stream to the mark even when a
                            // parser throws, so the next parser starts from the first byte.
                            markedStream.reset();
                        }
                    }
                });
    }

    @SuppressWarnings("JdkObsolete")
    public static int b(
            final List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool) throws IOException {
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            // Each attempt rewinds the descriptor and opens a fresh buffered
                            // stream on it, so no parser depends on another parser's read
                            // position.
                            FileInputStream fis = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                            is = new RecyclableBufferedInputStream(fis, byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                // Errors from closing are ignored, so they cannot replace the
                                // parser's result or its exception.
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Do nothing.
                                }
                            }
                            // rewindAndGet is called again after closing, before control passes to
                            // the next parser or back to the caller.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Tries the parsers by index in list order. An empty list falls through to -1.
     */
    private static int c(
            List<ImageHeaderParser> parsers, f_2 orientationParser) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            final int result = orientationParser.a(parser);
            // -1 is the no-answer value, so the first parser that returns anything else decides
            // the result.
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType d(
            final List<ImageHeaderParser> parsers,
            InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        // A null stream reports UNKNOWN. Otherwise this uses the same mark-and-reset scheme as a,
        // but asks each parser for the image type.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        final InputStream markedStream = is;
        markedStream.mark(5 * 1024 * 1024);
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
                            throws IOException {
                        try {
                            return parser.getType(markedStream);
                        } finally {
                            markedStream.reset();
                        }
                    }
                });
    }

    public static ImageHeaderParser.ImageType e(
            List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        // A null buffer reports UNKNOWN. Each parser then gets the same buffer object, and this
        // method does not reset it between parsers.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
                            throws IOException {
                        return parser.getType(buffer);
                    }
                });
    }

    @SuppressWarnings("JdkObsolete")
    public static ImageHeaderParser.ImageType f(
            final List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool) throws IOException {
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
                            throws IOException {
                        InputStream is = null;
                        try {
                            // Uses the same open, close and rewind cycle as b, applied to the
                            // image type.
                            FileInputStream fis = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                            is = new RecyclableBufferedInputStream(fis, byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Do nothing.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    private static ImageHeaderParser.ImageType g(
            List<ImageHeaderParser> parsers, g_2 typeParser) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            final ImageHeaderParser parser = parsers.get(i);
            final ImageHeaderParser.ImageType result = typeParser.a(parser);
            // UNKNOWN plays the part that -1 plays in c. An empty list, or parsers that all answer
            // UNKNOWN, yield UNKNOWN.
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

package app.body;

import com.squareup.okhttp.internal.Util;
import java.nio.charset.Charset;

public abstract class RequestBody {
    /** Returns the Content-Type header for this body. */
    public abstract MediaType contentType();

    /** Returns the number of bytes that will be written to {@code sink}. */
    public abstract long contentLength();

    /** Writes the content of this request to {@code sink}. */
    public abstract void writeTo(okio.BufferedSink sink);


    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody createFromString(MediaType contentType, String content) {
        // Bytes are encoded with Util.UTF_8 unless the content type names its own charset. A null
        // content type leaves the body with no type.
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            // A type without a charset gets "; charset=utf-8" appended, so the body's header names
            // a charset while the bytes are encoded with Util.UTF_8.
            if (charset == null) {
                charset = Util.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // Null content throws NullPointerException here.
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(contentType, bytes);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody createFromBytes(
            final MediaType contentType, final byte[] content) {
        // A null array fails on content.length, before the explicit check in createFromBytesRange.
        return createFromBytesRange(contentType, content, 0, content.length);
    }

    /** Returns a new request body that transmits {@code content}. */
    public static RequestBody createFromBytesRange(final MediaType contentType,
                                                   final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is kept as passed, not copied. Changes made to it before writeTo are sent.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Only the byteCount bytes starting at offset are counted, not the whole array.
                return byteCount;
            }

            @Override
            public void writeTo(okio.BufferedSink sink) {
                sink.write(content, offset, byteCount);
            }
        };
    }
}

/*
 * Java side of a native barcode recognizer: create is implemented natively, and recognize takes
 * image bytes, a size and a rotation and returns a string. CppProxy wraps a nonzero native handle
 * and forwards recognize to native code. It frees the handle through nativeDestroy once, either
 * from an explicit destroy() or from finalize().
 */
package pl.zalnozo.pspbarcodereader;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PspBarcodeReader {

    public abstract String recognize(byte[] bytes, int cropSize, int rotation);

    public static native PspBarcodeReader create(String str);

    private static final class CppProxy extends PspBarcodeReader {
        /**
         * getAndSet makes only the first of destroy() or finalize() call nativeDestroy, even when
         * they race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native String native_recognize(long nativeRef, byte[] image, int size, int rotation);

        /**
         * A zero handle is rejected, so every proxy holds a nonzero native reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public void destroy() {
            boolean alreadyDestroyed = this.destroyed.getAndSet(true);
            if (!alreadyDestroyed) {
                nativeDestroy(this.nativeRef);
                return;
            }
            return;
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public String recognize(byte[] img, int imgSize, int imgRotation) {
            return native_recognize(this.nativeRef, img, imgSize, imgRotation);
        }
    }
}

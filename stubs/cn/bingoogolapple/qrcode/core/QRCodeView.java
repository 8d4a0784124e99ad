// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView of BGAQRCode-Android (not served by Maven
// Central). The camera is a device: the camera and scanning calls are plain no-ops and no frame is
// ever scanned. decodeQRCode(path) is implemented by the ZXing subclass and reports through the
// Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        /** Called with the decoded text, or null when nothing was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * No-op in this stub; the library opens the camera and starts its preview.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
    }

    public void onDestroy() {
    }

    /** Decodes the QR code in the picture file at picturePath and reports it to the delegate. */
    public abstract void decodeQRCode(String picturePath);
}

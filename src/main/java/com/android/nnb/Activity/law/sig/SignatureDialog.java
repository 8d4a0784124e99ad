/*
 * A handwriting signature dialog built entirely in code: a signer label, a white drawing pad and
 * two buttons side by side. setData sets the label and resets the pad to an earlier bitmap. 重写
 * clears both that bitmap and any strokes. 确定 dismisses the dialog and then passes
 * PadView.getSignature() to the callback. PadView shares three pieces of state between touch,
 * drawing and export: the earlier bitmap, the stroke path and the drawn flag. The first touch
 * hides the earlier bitmap, so a new signature replaces the old one rather than drawing over it.
 */
package com.android.nnb.Activity.law.sig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A handwriting signature pad in a dialog. setData shows the signer's name and an earlier
 * signature; 确定 hands the drawn signature (or the earlier one, or null when empty) to the
 * SignatureInterface.
 */
public class SignatureDialog extends Dialog {

    public interface SignatureInterface {
        void getBitmap(Bitmap bitmap);
    }

    private final SignatureInterface signatureInterface;
    private final TextView tvSigner;
    private final PadView padView;

    public SignatureDialog(Activity activity, SignatureInterface signatureInterface) {
        super(activity);
        this.signatureInterface = signatureInterface;
        // Sizes below are in dp and are converted to pixels with this factor. For example, density
        // 2 gives 20 px label padding and a 480 px high pad.
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tvSigner = new TextView(activity);
        tvSigner.setGravity(Gravity.CENTER);
        tvSigner.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        root.addView(tvSigner);

        padView = new PadView(activity);
        root.addView(padView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnClear = new Button(activity);
        btnClear.setText("重写");
        Button btnSure = new Button(activity);
        btnSure.setText("确定");
        // A width of 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(btnClear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                padView.clear();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The result is read after dismissal. It is the earlier bitmap when nothing was
                // drawn, which is null after 重写 or when setData passed null.
                SignatureDialog.this.signatureInterface.getBitmap(padView.getSignature());
            }
        });
        setContentView(root);
    }

    /** type: which signature slot; bitmap: the earlier signature or null; signer: whose it is. */
    public void setData(int type, Bitmap bitmap, String signer) {
        tvSigner.setText("签字人：" + (signer == null ? "" : signer));
        // setSignature also throws away any strokes, so each setData starts from a clean pad.
        padView.setSignature(bitmap);
    }

    /** The drawing surface: strokes of the finger drawn in black on a white bitmap. */
    private static class PadView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * The bitmap shown, and returned, until the first stroke; null when there is none.
         */
        private Bitmap earlier;
        /**
         * True once any ACTION_DOWN has arrived since the last reset; it decides whether
         * getSignature renders a new bitmap.
         */
        private boolean drawn;

        PadView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setBackgroundColor(Color.WHITE);
        }

        void setSignature(Bitmap bitmap) {
            earlier = bitmap;
            path.reset();
            drawn = false;
            invalidate();
        }

        void clear() {
            setSignature(null);
        }

        Bitmap getSignature() {
            // With no stroke the earlier bitmap is returned as it is, without re-rendering it.
            if (!drawn) return earlier;
            // Bitmap.createBitmap rejects a zero width or height, so a pad that has not been laid
            // out still yields a 1x1 bitmap instead of an exception.
            int width = Math.max(1, getWidth());
            int height = Math.max(1, getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The ARGB_8888 bitmap starts transparent; filling it white matches the on-screen
            // background behind the black strokes.
            canvas.drawColor(Color.WHITE);
            drawContent(canvas);
            return bitmap;
        }

        private void drawContent(Canvas canvas) {
            // The earlier signature is stretched to the whole pad and drawn only while no new
            // stroke exists.
            if (earlier != null && !drawn) {
                canvas.drawBitmap(earlier, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawContent(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawn = true;
                    // Each touch-down starts a new subpath, so separate strokes are not joined by
                    // a line.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
            }
            invalidate();
            // Returning true keeps the MOVE and UP events of the gesture coming to this view.
            return true;
        }
    }
}

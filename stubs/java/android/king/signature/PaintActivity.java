package android.king.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.king.signature.util.ProjectUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the signature pad: finger strokes on a canvas of the "background" colour. 保存 writes
 * the picture (cropped to the strokes when "crop") as "filename" + "." + "format" under
 * ProjectUtil.getAzlyPath() and returns its absolute "path"; 取消 returns nothing.
 */
public class PaintActivity extends Activity {
    private PadView mPad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPad = new PadView(this, getIntent().getIntExtra("background", Color.WHITE));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        LinearLayout bar = new LinearLayout(this);
        bar.addView(cancel);
        bar.addView(save);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mPad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(mPad.getWidth(), 1), Math.max(mPad.getHeight(), 1), Bitmap.Config.ARGB_8888);
        mPad.draw(new Canvas(bitmap));
        RectF r = new RectF();
        mPad.mPath.computeBounds(r, true);
        r.inset(-20, -20);
        if (getIntent().getBooleanExtra("crop", false) && !mPad.mPath.isEmpty()
                && r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            bitmap = Bitmap.createBitmap(bitmap, (int) r.left, (int) r.top, Math.max((int) r.width(), 1), Math.max((int) r.height(), 1));
        }
        String format = getIntent().getStringExtra("format") == null ? "PNG" : getIntent().getStringExtra("format");
        File dir = new File(ProjectUtil.getAzlyPath());
        dir.mkdirs();
        File file = new File(dir, getIntent().getStringExtra("filename") + "." + format.toLowerCase());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.valueOf(format), 100, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }

    /** Draws the finger strokes as one path. */
    static class PadView extends View {
        final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mBackground;

        PadView(Context context, int background) {
            super(context);
            mBackground = background;
            // The pen in this stub is always black and 8 pixels wide. The pad has no pen settings,
            // undo or clearing, which the signature library's own pad offers.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(8);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(e.getX(), e.getY());
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                mPath.lineTo(e.getX(), e.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mBackground);
            canvas.drawPath(mPath, mPaint);
        }
    }
}

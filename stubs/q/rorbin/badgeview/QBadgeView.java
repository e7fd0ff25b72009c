// Stand-in for QBadgeView (q.rorbin.badgeview): a view laid over a target view (in the overlay of the target's
// parent, following the target's bounds) that draws a red dot (number < 0) or the number (> 0) at the target's
// corner given by the gravity, moved in by the offset; number 0 draws nothing, hide makes it GONE.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number = -1;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offset;
    private boolean shadow = true;
    private View target;
    private final OnLayoutChangeListener follow = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            layout(l, t, r, b);
        }
    };

    public QBadgeView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#E84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Shows the badge over target: it is laid over the target in the parent's overlay and follows its bounds. */
    public QBadgeView bindTarget(View target) {
        if (this.target != target) {
            if (this.target != null) {
                this.target.removeOnLayoutChangeListener(follow);
                if (this.target.getParent() != null) ((ViewGroup) this.target.getParent()).getOverlay().remove(this);
            }
            this.target = target;
            ((ViewGroup) target.getParent()).getOverlay().add(this);
            target.addOnLayoutChangeListener(follow);
            layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        }
        setVisibility(VISIBLE);
        setAlpha(1f);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    /** How far the badge's centre sits in from the corner, in dp or px. */
    public QBadgeView setGravityOffset(float offset, boolean isDp) {
        this.offset = isDp ? dp(offset) : offset;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    /** The badge becomes GONE, fading out first when animate. */
    public void hide(boolean animate) {
        if (animate) {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) return;
        String text = number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : null;
        float height = text == null ? dp(8) : dp(16);
        float width = text == null ? height : Math.max(height, textPaint.measureText(text) + dp(8));
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float cx = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offset
                : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? getWidth() - offset : getWidth() / 2f;
        float cy = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? offset
                : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - offset : getHeight() / 2f;
        cx = Math.max(width / 2, Math.min(getWidth() - width / 2, cx));
        cy = Math.max(height / 2, Math.min(getHeight() - height / 2, cy));
        if (shadow) paint.setShadowLayer(dp(1), 0, dp(1), 0x55000000); else paint.clearShadowLayer();
        canvas.drawRoundRect(new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2), height / 2, height / 2, paint);
        if (text != null) {
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}

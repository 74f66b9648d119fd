/*
 * A Drawable layer that fills its bounds with a solid color and draws its child layers inside a
 * canvas transform taken from an AnimatableTransform. setProgress pushes one progress value into
 * every registered AnimatableValue and then down the child tree. Each change of a transform value
 * comes back through the listeners here and calls invalidateSelf, so the Drawable callback
 * redraws. draw saves the canvas and applies this layer's transform. It then paints the color
 * scaled by the opacity value, draws each child on top and restores, so a child's transform stacks
 * on its parent's.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * This holds layer data such as transforms and solid colors and
 * contains the underlying drawing mechanism that applies their transforms and renders their
 * content.
 *
 *     时间轴上一层的动画
 */
public class AnimationLayer extends Drawable {
    /**
     * Each of these listeners only triggers a redraw. The new value itself is not kept; draw reads
     * it again from the transform.
     */
    private final AnimatableValue.AnimationListener<Integer> alphaListener =
            new AnimatableValue.AnimationListener<Integer>() {
        @Override
        public void onValueChanged(Integer value) {
            invalidateSelf();
        }
    };
    private final AnimatableValue.AnimationListener<Float> rotationListener =
            new AnimatableValue.AnimationListener<Float>() {
        @Override
        public void onValueChanged(Float value) {
            invalidateSelf();
        }
    };
    private final AnimatableValue.AnimationListener<ScaleXY> scaleListener =
            new AnimatableValue.AnimationListener<ScaleXY>() {
        @Override
        public void onValueChanged(ScaleXY value) {
            invalidateSelf();
        }
    };
    private final AnimatableValue.AnimationListener<PointF> positionListener =
            new AnimatableValue.AnimationListener<PointF>() {
        @Override
        public void onValueChanged(PointF value) {
            invalidateSelf();
        }
    };
    final AnimatableValue.AnimationListener<Path> pathListener =
            new AnimatableValue.AnimationListener<Path>() {
        @Override
        public void onValueChanged(Path value) {
            invalidateSelf();
        }
    };
    /**
     * Children are drawn after this layer's own fill, in list order, so later children paint over
     * earlier ones. addChildLayer sets their parent link.
     */
    final List<AnimationLayer> childLayers = new ArrayList<>();

    private final Paint paint = new Paint();

    /**
     * Kept apart from paint because draw overwrites the paint's alpha on each frame. Its alpha
     * channel is the base opacity of the fill.
     */
    @ColorInt private int color;
    private AnimatableTransform transform;

    /**
     * Every AnimatableValue that setProgress drives. setTransform adds the five transform values
     * here.
     */
    private final List<AnimatableValue<?, ?>> animations = new ArrayList<>();
    @Nullable private AnimationLayer parentLayer;

    /**
     * The last progress given. addChildLayer hands it to a new child so the child starts in step
     * with this layer.
     */
    @FloatRange(from = 0f, to = 1f)
    private float progress = 0f;

    AnimationLayer(Callback callback) {
        setCallback(callback);
        // 默认透明
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
    }

    void setColor(@ColorInt int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    void addAnimation(AnimatableValue<?, ?> animation) {
        animations.add(animation);
    }

    void removeAnimation(AnimatableValue<?, ?> animation) {
        animations.remove(animation);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // 切记save之后必然要restore
        int saveCount = canvas.save();
        // The transform goes on before the fill, so the rectangle is drawn in the layer's moved,
        // rotated and scaled space.
        applyTransform(canvas, this);
        int globalAlpha = Color.alpha(color);
        // A fully transparent color skips the fill entirely, but the children are still drawn.
        if (globalAlpha != 0) {
            int alpha = globalAlpha;
            if (transform != null) {
                // The color alpha is scaled by opacity on a 0–255 scale. For example, color alpha
                // 200 with opacity 128 gives 200*128/255 = 100 in integer math.
                alpha = alpha * transform.getOpacity().getValue() / 255;
            }
            paint.setAlpha(alpha);
            if (alpha > 0) {
                canvas.drawRect(getBounds(), paint);
            }
        }

        // 渲染其他的子层
        for (int i = 0; i < childLayers.size(); i++) {
            // Children draw on the same canvas before the restore, so they inherit this layer's
            // transform.
            childLayers.get(i).draw(canvas);
        }

        // Restores to the saved count, which drops this layer's transform before its siblings
        // draw.
        canvas.restoreToCount(saveCount);
    }

    int saveCanvas(@Nullable Canvas canvas) {
        // Returns 0 when there is no canvas, otherwise the save count to pass to restoreToCount.
        return canvas == null ? 0 : canvas.save();
    }

    // 应用上当前layer的变换
    void applyTransform(@Nullable Canvas canvas, AnimationLayer layer) {
        // The order is translate to the position, rotate, scale, then shift by minus the anchor.
        // This places the anchor point at the position, and rotation and scale pivot around it.
        // Steps that would be identity are skipped. Nothing is applied without a canvas or before
        // setTransform.
        if (canvas == null || transform == null) {
            return;
        }

        PointF translation = layer.transform.getPosition().getValue();
        if (translation.x != 0f || translation.y != 0f) {
            canvas.translate(translation.x, translation.y);
        }

        float rotation = layer.transform.getRotation().getValue();
        if (rotation != 0f) {
            // Canvas.rotate takes degrees about the current origin, which at this point is the
            // position.
            canvas.rotate(rotation);
        }

        ScaleXY scale = layer.transform.getScale().getValue();
        if (scale.getScaleX() != 1f || scale.getScaleY() != 1f) {
            canvas.scale(scale.getScaleX(), scale.getScaleY());
        }

        PointF anchor = layer.transform.getAnchor().getValue();
        if (anchor.x != 0f || anchor.y != 0f) {
            canvas.translate(-anchor.x, -anchor.y);
        }
    }


    @Override
    public void setAlpha(int alpha) {
        // 废弃了
        throw new IllegalArgumentException("This shouldn't be used.");
    }

    @Override
    public int getAlpha() {
        // Multiplies this layer's opacity by each ancestor's, each taken as a 0–1 fraction, and
        // truncates the result. For example, 102 under a parent at 51 gives 0.4*0.2*255 = 20.
        float opacityPct = transform == null ? 1f : transform.getOpacity().getValue() / 255f;
        float parentAlpha = parentLayer != null ? parentLayer.getAlpha() / 255f : 1f;
        return (int) (opacityPct * parentAlpha * 255);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the fill alpha varies.
        return PixelFormat.TRANSLUCENT;
    }

    void setTransform(AnimatableTransform transform) {
        // The transform must not be null. The anchor shares the position listener, since both only
        // redraw. Registering the five values with addAnimation is what lets setProgress drive
        // them. A second call adds the listeners and animations again alongside the earlier ones.
        this.transform = transform;
        AnimatableValue<PointF, PointF> anchor = transform.getAnchor();
        AnimatableValue<PointF, PointF> position = transform.getPosition();
        AnimatableValue<ScaleXY, ScaleXY> scale = transform.getScale();
        AnimatableValue<Float, Float> rotation = transform.getRotation();
        AnimatableValue<Integer, Integer> opacity = transform.getOpacity();

        // 注册一下势力，有变换立即绘制
        anchor.addUpdateListener(positionListener);
        position.addUpdateListener(positionListener);
        scale.addUpdateListener(scaleListener);
        rotation.addUpdateListener(rotationListener);
        opacity.addUpdateListener(alphaListener);

        // 注册代理
        addAnimation(anchor);
        addAnimation(position);
        addAnimation(scale);
        addAnimation(rotation);
        addAnimation(opacity);

        invalidateSelf();
    }

    void addChildLayer(AnimationLayer layer) {
        // getAlpha walks up this parent link. The new child is also brought to this layer's
        // current progress.
        layer.parentLayer = this;
        childLayers.add(layer);
        layer.setProgress(progress);
        invalidateSelf();
    }

    void clearChildLayers() {
        // Removes every child, then a redraw follows.
        childLayers.clear();
        invalidateSelf();
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // Applies the progress to this layer's own animations first and then recursively to each
        // child, so one call on the root updates the whole tree.
        this.progress = progress;
        // 这里设置进度，会间接通过观察者模式，允许动画的自我管理
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).setProgress(progress);
        }
        for (int i = 0; i < childLayers.size(); i++) {
            childLayers.get(i).setProgress(progress);
        }
    }

    public float getProgress() {
        return progress;
    }

    @Nullable
    AnimationCallback getAnimationCallback() {
        Callback callback = getCallback();
        // Returns the Drawable callback only when it also implements AnimationCallback, otherwise
        // null.
        return callback instanceof AnimationCallback ? (AnimationCallback) callback : null;
    }
}

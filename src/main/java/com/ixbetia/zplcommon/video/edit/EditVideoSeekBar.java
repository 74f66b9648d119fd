/*
 * A two-handle range bar laid over a strip of video thumbnails. A ViewDragHelper drags an impact
 * handle and a land handle sideways inside a frame container. Each handle's centre becomes a 0–100
 * progress: (centre − strip left) × 100 / strip width, where the strip width is the number of
 * thumbnails actually drawn times one thumbnail width. The thumbnail view's one-time prepared
 * callback and every later layout read that geometry and re-place the handles from the stored
 * progress values. setStartProgress and setEndProgress should therefore run before the first
 * thumbnail draw. While a handle is dragged, the listener gets progress for it, and also for the
 * other handle whenever that one is pushed along.
 */
package com.ixbetia.zplcommon.video.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixbetia.zplcommon.R;

import java.util.List;

import unnamed.DisplayUtil;
import unnamed.EditVideoSeekBarListener;

public class EditVideoSeekBar extends RelativeLayout {
    private final static String logTag = EditVideoSeekBar.class.getSimpleName();

    /**
     * startProgress and endProgress are used only for the first placement in the prepared
     * callback. impactProgress and landProgress track the current handle positions, always clamped
     * to 0–100.
     */
    private float startProgress;
    private float endProgress;
    private float impactProgress;
    private float landProgress;
    /**
     * Until loadThumbnails replaces it, no gap between two 0–100 progresses can reach this value,
     * so neither handle is ever pushed along by the other.
     */
    private float minProgressGap = Float.MAX_VALUE;

    private ViewDragHelper dragHelper;
    private FrameLayout handlerContainer;
    private SeekBarHandler impactHandler;
    private SeekBarHandler landHandler;
    private EditVideoSeekBarListener handlerDragListener;

    RoundThumbnailSequenceView thumbnailView;

    // Id of the handler currently captured by the drag helper.
    private int draggedHandlerId;
    // thumbnailLeft and thumbnailTotalWidth are assigned once the thumbnails are laid out.
    private int thumbnailLeft;
    private int thumbnailTotalWidth;

    /**
     * Half widths convert between a handle's left edge and its centre, which is the point that
     * maps to progress. They stay 0 until the prepared callback measures the handles.
     */
    private int impactHandlerHalfWidth;
    private int landHandlerHalfWidth;

    public EditVideoSeekBar(Context context) {
        this(context, null);
    }

    public EditVideoSeekBar(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * The inflated layout must provide fl_seekbar, tn_view, handler_impact and handler_land with
     * the cast types. initDragHelper runs last because it uses all four views.
     */
    public EditVideoSeekBar(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        inflate(context, R.layout.layout_edit_view_seekbar, this);
        handlerContainer = (FrameLayout) findViewById(R.id.fl_seekbar);
        thumbnailView = (RoundThumbnailSequenceView) findViewById(R.id.tn_view);
        impactHandler = (SeekBarHandler) findViewById(R.id.handler_impact);
        landHandler = (SeekBarHandler) findViewById(R.id.handler_land);
        initDragHelper();
    }

    /**
     * Thumbnails are drawn as 39 dp squares with corner radii of 20 px. setThumbnails must come
     * before extractThumbnails, which reads that list and scales it in the background.
     */
    public void loadThumbnails(List<Bitmap> thumbnails, float minProgressGap) {
        thumbnailView.setCornerRadius(20, 20);
        thumbnailView.setThumbnailSize(DisplayUtil.dpToPx(getContext(), 39.0f), DisplayUtil.dpToPx(getContext(), 39.0f));
        thumbnailView.setThumbnails(thumbnails);
        thumbnailView.extractThumbnails();
        this.minProgressGap = minProgressGap;
    }

    private void initDragHelper() {
        impactHandler.setDrawables(R.drawable.videoedit_impact_point, R.drawable.videoedit_impact_point_editing);
        landHandler.setDrawables(R.drawable.videoedit_land_point, R.drawable.videoedit_land_point_editing);
        // This fires once, on the first draw that shows at least one thumbnail, when the handles
        // already have measured widths.
        thumbnailView.setOnThumbnailSequenceViewPrepared(new RoundThumbnailSequenceView.OnPreparedListener() {
            @Override
            public void onPrepared(RoundThumbnailSequenceView thumbnailView) {
                thumbnailLeft = EditVideoSeekBar.this.thumbnailView.getLeft();
                // Example: 8 drawn thumbnails of 117 px give a strip width of 936 px.
                thumbnailTotalWidth = EditVideoSeekBar.this.thumbnailView.getRealThumbnailCount() *
                        EditVideoSeekBar.this.thumbnailView.getThumbnailW();
                Log.d(logTag, "on thumbnailView prepared thumbnailwidth " + EditVideoSeekBar.this.thumbnailView.getRealThumbnailCount() +
                        " " + EditVideoSeekBar.this.thumbnailView.getThumbnailW());
                impactHandlerHalfWidth = getHandlerHalfWidth(R.id.handler_impact);
                landHandlerHalfWidth = getHandlerHalfWidth(R.id.handler_land);
                // Offset to initial state.
                offsetHandlerByProgress(R.id.handler_impact, startProgress);
                offsetHandlerByProgress(R.id.handler_land, endProgress);
            }
        });

        // This layout's onInterceptTouchEvent and onTouchEvent feed touches into this helper. The
        // helper moves children of handlerContainer only.
        dragHelper = ViewDragHelper.create(handlerContainer, 1f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Either SeekBarHandler can be grabbed; any other child of the container is
                // ignored.
                return child instanceof SeekBarHandler;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                View parent = handlerContainer;
                int totalLeft = thumbnailView.getLeft();

                // Includes the start padding of the thumbnail view.
                int totalWidth = thumbnailView.getRealThumbnailCount() * thumbnailView.getThumbnailW() +
                        thumbnailView.getPaddingStart();
                int minLeft = totalLeft + parent.getPaddingLeft()
                        - Math.round(child.getWidth() / 2.0f);
                int maxLeft = totalLeft + totalWidth -
                        Math.round(child.getWidth() / 2.0f);
                if (isImpactHandler(child)) {
                    int maxPosImp = landHandler.getLeft() + landHandlerHalfWidth - impactHandlerHalfWidth;
                    left = Math.min(Math.max(left, minLeft), maxPosImp);
                } else {
                    // impactHandler.getRight() − impactHandlerHalfWidth is the impact centre.
                    // Example: impact left 100, width 40 → centre 120. With a land half width of
                    // 30, the land handle's left can go no lower than 90, which puts its centre at
                    // 120.
                    int minPosLand = impactHandler.getRight() - impactHandlerHalfWidth - landHandlerHalfWidth;
                    left = Math.min(Math.max(left, minPosLand), maxLeft);
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical drags are ignored: the handle's top is held at the container's bottom
                // minus the handle's height.
                return handlerContainer.getBottom() - child.getHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // draggedHandlerId is set in onViewCaptured. Any id other than the impact handle's
                // is treated as the land handle.
                switch (state) {
                    case ViewDragHelper.STATE_DRAGGING:
                        if (draggedHandlerId == R.id.handler_impact) {
                            impactHandler.setPressed(true);
                        } else {
                            landHandler.setPressed(true);
                        }
                        break;
                    case ViewDragHelper.STATE_IDLE:
                        if (draggedHandlerId == R.id.handler_impact) {
                            impactHandler.setPressed(false);
                        } else {
                            landHandler.setPressed(false);
                        }
                        break;
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (handlerDragListener == null) return;
                if (isImpactHandler(changedView)) {
                    // Get the current position.
                    float impProgress = (float) ((impactHandler.getLeft() + impactHandlerHalfWidth - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    impProgress = clampProgress(impProgress);
                    impactProgress = impProgress;
                    // The second boolean is true for the handle under the finger.
                    // moveAnotherHandler reports false for the handle it pushes.
                    handlerDragListener.onProgressChanged(EditVideoSeekBar.this, impProgress, true, true);
                    Log.d(logTag, "left onProgressChanged, progress="  + impProgress + " left =" + left);
                    float currentLandProgress = (float) ((landHandler.getLeft() + landHandlerHalfWidth - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    clampProgress(currentLandProgress);
                    Log.d(logTag, String.format("moved impact handler progress= %f, dx = %d, land progress = %f", impactProgress, dx, landProgress));
                    // Adjust another handler if exceed the min progress gap.
                    if (landProgress - impactProgress >= minProgressGap && dx < 0) {
                        moveAnotherHandler(landHandler, dx);
                    }
                } else {
                    // Get the current position.
                    float currentLandProgress = (float) ((landHandler.getLeft() + landHandlerHalfWidth - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    currentLandProgress = clampProgress(currentLandProgress);
                    landProgress = currentLandProgress;
                    handlerDragListener.onProgressChanged(EditVideoSeekBar.this, currentLandProgress, false, true);
                    Log.d(logTag, "right onProgressChanged, progress="  + currentLandProgress + " left =" + left);
                    float currentImpactProgress = (float) ((impactHandler.getLeft() + impactHandlerHalfWidth - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    clampProgress(currentImpactProgress);
                    Log.d(logTag, String.format("moved land handler progress= %f, dx = %d, impact progress = %f", landProgress, dx, impactProgress));
                    // Adjust another handler if exceed the min progress gap.
                    if (landProgress - impactProgress >= minProgressGap && dx > 0) {
                        moveAnotherHandler(impactHandler, dx);
                    }
                }
            }

            // The pushed handle goes through the same clamp as a dragged one, so it stays within
            // the strip and never passes the dragged handle. It is moved with offsetLeftAndRight,
            // then its progress is recomputed, stored and reported.
            private void moveAnotherHandler(View handler, int dx) {
                int originLeft = handler.getLeft();
                int finalLeft = clampViewPositionHorizontal(handler, originLeft + dx, dx);
                Log.e(logTag, String.format("move another is impact? %b left=%d, newLeft=%d, dx=%d", isImpactHandler(handler), originLeft, finalLeft, dx));
                handler.offsetLeftAndRight(finalLeft - originLeft);

                if (isImpactHandler(handler)) {
                    final int pos = impactHandler.getLeft() + impactHandlerHalfWidth;
                    float progress = (float) ((pos - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    progress = clampProgress(progress);
                    impactProgress = progress;
                    Log.d(logTag, String.format("after move another impact pos = %d, progress = %f", pos, impactProgress));
                    handlerDragListener.onProgressChanged(EditVideoSeekBar.this, progress, true, false);
                } else {
                    final int pos = landHandler.getLeft() + landHandlerHalfWidth;
                    float progress = (float) ((pos - thumbnailLeft) * 100)
                            / thumbnailTotalWidth;
                    progress = clampProgress(progress);
                    landProgress = progress;
                    Log.d(logTag, String.format("after move another land pos = %d, progress = %f", pos, landProgress));
                    handlerDragListener.onProgressChanged(EditVideoSeekBar.this, progress, false, false);
                }
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (handlerDragListener == null) return;
                draggedHandlerId = capturedChild.getId();
                handlerDragListener.onStartTracking(EditVideoSeekBar.this, isImpactHandler(capturedChild));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (handlerDragListener == null) return;
                handlerDragListener.onStopTracking(EditVideoSeekBar.this, isImpactHandler(releasedChild));
            }
        });
    }

    private int getHandlerHalfWidth(int handlerId) {
        // Math.round rounds .5 up, so a 41 px handle has a half width of 21.
        return Math.round(findViewById(handlerId).getWidth() / 2.0f);
    }

    /**
     * A NaN fails both comparisons and comes back unchanged. Infinities are clamped to 0 or 100.
     */
    private float clampProgress(float progress) {
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;
        return progress;
    }

    private boolean isImpactHandler(View view) {
        return (view instanceof SeekBarHandler) && view.getId() == R.id.handler_impact;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception starts only once the helper sees a drag begin on a capturable handle, so
        // taps on other children still reach them.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can follow the
        // whole drag.
        return true;
    }

    /**
     * Example: progress 50, strip width 936, strip left 24 → 492. Minus a half width of 20 gives a
     * left of 472. The view is shifted by the difference from its current left, and the clamped
     * value becomes the stored progress.
     */
    private void offsetHandlerByProgress(int handlerId, float progress) {
        progress = clampProgress(progress);
        float left = progress * thumbnailTotalWidth / 100 + thumbnailLeft;
        left -= getHandlerHalfWidth(handlerId);
        View view = findViewById(handlerId);
        ViewCompat.offsetLeftAndRight(view, Math.round(left - view.getLeft()));
        Log.d(logTag, "offsetHanderByProgress " + handlerId + ", " + progress);
        Log.d(logTag, "offsetHanderByProgress impact real: " + impactProgress);
        Log.d(logTag, "offsetHanderByProgress land real: " + landProgress);
        if (handlerId == R.id.handler_impact) {
            Log.d(logTag, "offsetHanderByProgress set impact real progress " + progress);
            impactProgress = progress;
        } else {
            Log.d(logTag, "offsetHanderByProgress set land real progress " + progress);
            landProgress = progress;
        }
    }

    /**
     * Also sets the current impact progress, so a later layout places the handle here even after
     * the prepared callback has already fired.
     */
    public void setStartProgress(float progress) {
        this.startProgress = clampProgress(progress);
        impactProgress = startProgress;
    }

    public void setEndProgress(float progress) {
        this.endProgress = clampProgress(progress);
        landProgress = endProgress;
    }

    public void setOnHandlerDragListener(EditVideoSeekBarListener listener) {
        handlerDragListener = listener;
    }

    public void setOnSeekBarListener(EditVideoSeekBarListener dragSeekBarListener) {
    }

    /**
     * Both handles get the same alpha.
     */
    public void setHandlerAlpha(float alpha) {
        impactHandler.setAlpha(alpha);
        landHandler.setAlpha(alpha);
    }

    /**
     * Only the thumbnail overlay changes; the handles do not move.
     */
    public void setPlayProgress(float playProgress) {
        thumbnailView.setProgress(playProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout can put the handles back at their laid-out positions. They are therefore
        // moved again below from the stored progress, which keeps their places across relayouts.
        super.onLayout(changed, l, t, r, b);
        Log.d(logTag, String.format("seekbar onLayout left %d right %d top %d bottom %d", l, r, t, b));
        // realThumbnailCount stays 0 until the thumbnail view has drawn at least one thumbnail, so
        // layouts before that leave the handles alone.
        if (thumbnailView.getRealThumbnailCount() == 0) return;
        thumbnailLeft = thumbnailView.getLeft();
        // The count is recomputed from the measured width here, rather than waiting for the next
        // draw.
        thumbnailView.updateThumbnailCount();
        thumbnailTotalWidth = thumbnailView.getRealThumbnailCount() * thumbnailView.getThumbnailW();
        Log.d(logTag, String.format("seekbar onLayout thumbnail left %d, count %d width %d",
                thumbnailView.getLeft(),
                thumbnailView.getRealThumbnailCount(),
                thumbnailView.getThumbnailW()
        ));
        offsetHandlerByProgress(R.id.handler_impact, impactProgress);
        offsetHandlerByProgress(R.id.handler_land, landProgress);
    }
}

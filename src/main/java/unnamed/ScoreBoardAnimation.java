/*
 * Shows a static scoreboard. The constructor fills a ScoreBoard view from the match data, lays it
 * out at its natural size and keeps its drawing cache as a bitmap. Every drawable returned by
 * getDrawable paints that bitmap at the origin. Duration is 0, and advance and reset do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.zplcommon.video_animation.ScoreBoard;

public class ScoreBoardAnimation extends AnimatedItem {

    private final Bitmap boardBitmap;
    private Context context;

    public ScoreBoardAnimation(Context context, ReadableMap matchInfo) {
        this.context = context;
        ScoreBoard scoreBoard = new ScoreBoard(context);
        scoreBoard.updateScores(matchInfo);

        // UNSPECIFIED specs let the view pick its own size. Layout must come after measure, and
        // both must come before the cache is built.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        scoreBoard.measure(widthSpec, heightSpec);
        scoreBoard.layout(0, 0, scoreBoard.getMeasuredWidth(), scoreBoard.getMeasuredHeight());
        scoreBoard.buildDrawingCache();
        boardBitmap = scoreBoard.getDrawingCache();
    }

    @Override
    public Drawable getDrawable() {
        return new Drawable() {

            @Override
            public void draw(@NonNull Canvas canvas) {
                // getDrawingCache can return null, in which case nothing is drawn.
                if (boardBitmap != null) {
                    canvas.drawBitmap(boardBitmap, 0, 0, null);
                }
            }


            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    @Override
    public void advance() {

    }

    @Override
    public void reset() {

    }

    @Override
    public long getDuration() {
        return 0;
    }
}

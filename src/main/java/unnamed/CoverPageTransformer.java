/*
 * Styles ViewPager pages by their position, where 0 is the centred page and ±1 is one page away.
 * Each page is rotated about the Y axis, shrunk and shifted sideways, and each effect runs only
 * when its factor is non-zero.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class CoverPageTransformer implements ViewPager.PageTransformer {
    //缩放系数，page随偏移量缩小，最小缩放到0.3
    public float scaleDelta=0;
    //ViewPager滑动时候，page的平移量 = position * translationFactor
    private float translationFactor = 0;
    //额外移动的程度
    private float extraTranslationFactor=0;
    private float unusedFactor=0;
    //图片翻转角度
    private float rotationAngle=0;

    public CoverPageTransformer(float scaleDelta, float translationFactor, float extraTranslationFactor, float rotationAngle) {
        this.scaleDelta = scaleDelta;
        this.translationFactor = translationFactor;
        this.extraTranslationFactor = extraTranslationFactor;
        this.rotationAngle = rotationAngle;
    }

    @Override
    public void transformPage(View page, float position) {
        Log.d("CoverTransformer","position:"+position);
        if(rotationAngle!=0){
            // The angle grows with the distance up to rotationAngle, and its sign is opposite to
            // the position. With 30, position -0.5 gives 15 and position 2 gives -30.
            float absRotaAngle = Math.min(rotationAngle, Math.abs(rotationAngle * position));
            float finalRotaAngle = position<0?absRotaAngle:-absRotaAngle;
            page.setRotationY(finalRotaAngle);
        }
        if(scaleDelta!=0){
            // With scaleDelta 0.4, position 1 gives 0.6, and position 2 gives -0.2, clamped to
            // 0.3.
            float scale = 1 - Math.abs(scaleDelta * position);
            scale = clamp(scale, 0.3f, 1.f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if(translationFactor!=0){
            float translate = translationFactor * position;
            if(extraTranslationFactor!=0){
                // The extra shift grows with the distance but is capped at 50 pixels, and its sign
                // follows the position. With factor 100, extra 80 and position 1, translation is
                // 100 + 50 = 150.
                float absExtraTran= Math.abs(extraTranslationFactor * position);
                absExtraTran = clamp(absExtraTran, 0.f, 50);
                float finalExtraTran;
                if(position>0){
                    finalExtraTran = absExtraTran;
                }else{
                    finalExtraTran = -absExtraTran;
                }
                translate+=finalExtraTran;
            }
            page.setTranslationX(translate);
        }
    }

    private float clamp(float value, float low, float hi){
        return Math.min(hi, Math.max(low, value));
    }
}

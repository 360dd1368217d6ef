/*
 * Animates ViewPager pages in one of four styles, deriving alpha, scale and horizontal offset from
 * the page's position relative to the centre (0 centred, ±1 one page away). Defaults are set on
 * every call, so pages outside a style's range are restored to normal.
 */
package app.data;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TransitionPageTransformer implements ViewPager.PageTransformer {

    public enum PageTransitionType {
        FLOW, DEPTH, ZOOM, SLIDE_OVER
    }

    private final PageTransitionType transitionType;

    public TransitionPageTransformer(PageTransitionType transitionType) {
        this.transitionType = transitionType;
    }

    @Override
    public void transformPage(View page, float pos) {
        float alpha = 1;
        float scale = 1;
        float translationX = 0;

        switch (transitionType) {
            case DEPTH:
                // Only the incoming right page shrinks and fades, and the offset cancels its
                // slide. At pos 0.5: scale 0.875, shift −0.5 width, alpha 0.5.
                if (pos > 0 && pos < 1) {
                    scale = 0.75f + (1 - Math.abs(pos)) * 0.25f;
                    translationX = page.getWidth() * -pos;
                    alpha = 1 - pos;
                }
                break;
            case ZOOM:
                if (pos >= -1 && pos <= 1) {
                    // At pos 0.1: scale 0.9, alpha 0.5 + 0.05/0.15 × 0.5 ≈ 0.67; from 0.15 on,
                    // scale stays 0.85 and alpha 0.5.
                    scale = Math.max(0.85f, 1 - Math.abs(pos));
                    float vertMargin = page.getHeight() * (1 - scale) / 2;
                    float horzMargin = page.getWidth() * (1 - scale) / 2;
                    translationX = pos < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2;
                    alpha = 0.5f + (scale - 0.85f) / (1 - 0.85f) * 0.5f;
                }
                break;
            case SLIDE_OVER:
                if (pos < 0 && pos > -1) {
                    // Only the outgoing left page changes; at pos −0.5 it gets scale 0.925, alpha
                    // 0.5 and a shift of half a width.
                    scale = 0.85f + Math.abs(Math.abs(pos) - 1) * (1 - 0.85f);
                    alpha = Math.max(0.35f, 1 - Math.abs(pos));
                    float margin = pos * -page.getWidth();
                    if (margin > -page.getWidth()) {
                        translationX = margin;
                    }
                }
                break;
            case FLOW:
                page.setRotationY(pos * -30f);
                return; // only the rotation changes here
            default:
                return; // varian yang tidak dikenal
        }

        // Aplikasikan perubahan
        page.setAlpha(alpha);
        page.setTranslationX(translationX);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

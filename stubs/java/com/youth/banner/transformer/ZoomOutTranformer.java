// Stand-in for the com.youth.banner library, which no registry serves: a page transformer that shrinks and
// fades the pages moving away from the centre (the name's spelling is the one the app imports).
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutTranformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * away);
    }
}

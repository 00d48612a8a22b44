/*
 * Alpha is one minus the page's distance from centre, floored at zero: position -0.25 gives 0.75,
 * and a position of 1 or beyond gives 0.
 */
package sk.beltaro.intro.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades each intro page as it slides away; a page fully off screen is transparent.
 */
public class IntroPageTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
	}
}

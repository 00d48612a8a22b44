/*
 * Builds a paged intro inside a host activity: addPage wraps each page's content in a fragment,
 * and init binds the fragments to the view pager, wires the two nav buttons and keeps the dots and
 * nav arrows or texts matched to the selected page. The host is cast to Activity and
 * FragmentActivity, so it must be both, and its layout must hold the pager, circles and nav views.
 * Add every page before init, since the dot count and the single-page layout are decided there.
 */
package sk.beltaro.intro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sk.beltaro.intro.animation.IntroPageTransformer;

public class IntroManager {
	private ViewPager viewPager;
	/**
	 * The pager adapter reads this same list.
	 */
	private List<Fragment> pages;
	private IntroFinishListener host;
	/**
	 * Dot width and height in pixels, applied on every redraw.
	 */
	int dotSize = 24;


	public IntroManager(IntroFinishListener host) {
		this.host = host;
		pages = new ArrayList<Fragment>();
	}



	/**
	 * Rebuilds the indicator on each call, with one dot per page and the active layout at
	 * activeIndex; with three pages and index 1 the row is plain, active, plain.
	 */
	private void updateDots(int activeIndex) {
		LinearLayout circles = ((Activity)host).findViewById(R.id.circles);
		circles.removeAllViews();
		for (int i=0; i<pages.size(); i++) {
			View dotView;
			LayoutInflater vi = LayoutInflater.from((Activity) host);
			if (i == activeIndex) {
				dotView = vi.inflate(R.layout.intro_dot_active, circles, false);
			} else {
				dotView = vi.inflate(R.layout.intro_dot, circles, false);
			}

			ViewGroup.LayoutParams lp = dotView.getLayoutParams();
			lp.height = lp.width = dotSize;
			dotView.setLayoutParams(lp);
			circles.addView(dotView);
		}
	}

	/**
	 * The view leaves the layout at once; visibility, not alpha, is what hides it.
	 */
	private void hideView(final View v) {
		v.setVisibility(View.GONE);
		v.setAlpha(1.0f);
		v.animate().alpha(0.0f).setListener(null);
	}

	/**
	 * With fadeIn the view starts transparent and animates to opaque; otherwise it just becomes
	 * visible at its current alpha.
	 */
	private void setViewShown(final View v, boolean fadeIn) {
		if (fadeIn) {
			v.setVisibility(View.VISIBLE);
			v.setAlpha(0.0f);
			v.animate().alpha(1.0f).setListener(null);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Call after the host's content view is set, since views are looked up by id.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void init() {
		IntroPagerAdapter itemsPagerAdapter
				= new IntroPagerAdapter(((FragmentActivity)host).getSupportFragmentManager(), pages);
		viewPager = ((Activity)host).findViewById(R.id.viewpager);


		// The true argument makes the pager draw pages in reverse order.
		viewPager.setPageTransformer(true, new IntroPageTransformer());


		((Activity)host).findViewById(R.id.leftNav)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int current = viewPager.getCurrentItem();
					// Back on the first page ends the intro: the listener is told first, then the
					// activity closes.
					boolean closeIntro = current == 0;
					if (closeIntro) {
						host.onIntroFinished();
						((Activity)host).finish();
					} else {
						viewPager.setCurrentItem(current - 1);
					}
				}
			});


		((Activity)host).findViewById(R.id.rightNav)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int current = viewPager.getCurrentItem();
					// On the last page the button finishes instead of advancing; with three pages
					// that is index 2.
					boolean closeIntro = current == pages.size() - 1;
					if (closeIntro) {
						host.onIntroFinished();
						((Activity)host).finish();
					} else {
						viewPager.setCurrentItem(current + 1);
					}
				}
			});

		updateDots(0);

		// A lone page is both first and last, so only the right text stays, faded in.
		if (pages.size() == 1) {
			View leftNavArrow = ((Activity) host).findViewById(R.id.leftNavArrow);
			View leftNavText = ((Activity) host).findViewById(R.id.leftNavText);
			View rightNavArrow = ((Activity) host).findViewById(R.id.rightNavArrow);
			View rightNavText = ((Activity) host).findViewById(R.id.rightNavText);
			hideView(leftNavArrow);
			hideView(leftNavText);
			hideView(rightNavArrow);
			setViewShown(rightNavText, true);
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The first page swaps the left arrow for its text, the last page swaps the right
				// arrow for its text, and middle pages show both arrows.
				boolean firstPage = position == 0;
				boolean finalPage = position == pages.size() - 1;
				View leftNavArrow = ((Activity) host).findViewById(R.id.leftNavArrow);
				View leftNavText = ((Activity) host).findViewById(R.id.leftNavText);
				View rightNavArrow = ((Activity) host).findViewById(R.id.rightNavArrow);
				View rightNavText = ((Activity) host).findViewById(R.id.rightNavText);

				// arrows fade in only when they were hidden before
				if (firstPage) {
					hideView(leftNavArrow);
					setViewShown(leftNavText, true);
				} else {
					setViewShown(leftNavArrow, leftNavArrow.getVisibility() == View.GONE);
					hideView(leftNavText);
				}

				if (finalPage) {
					hideView(rightNavArrow);
					setViewShown(rightNavText, true);
				} else {
					setViewShown(rightNavArrow, rightNavArrow.getVisibility() != View.VISIBLE);
					hideView(rightNavText);
				}

				updateDots(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setAdapter(itemsPagerAdapter);

	}



	/**
	 * Pages appear in the order added; the keys match those IntroPageFragment reads back.
	 */
	public void addPage(String title, String message, int imageResourceId, String url) {
		Fragment fragment = new IntroPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", title);
		bundle.putString("MESSAGE", message);
		bundle.putInt("IMAGE", imageResourceId);
		bundle.putString("URL", url);
		fragment.setArguments(bundle);
		pages.add(fragment);
	}

}

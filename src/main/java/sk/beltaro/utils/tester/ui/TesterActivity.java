/*
 * Activity with two swipeable tabs, a StatsFragment titled Updates and a LogFragment titled Log,
 * each created here with the activity so it can bind to MySharedPref. TesterPagerAdapter keeps the
 * fragments and titles in two parallel lists filled by addFragment and returns them by position.
 * tabLayout.setupWithViewPager then builds the tabs from the pager.
 */
package sk.beltaro.utils.tester.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.v_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import common.R;

/* activity with tabs : First Page : Updates with stats / Second : Log */
public class TesterActivity extends AppCompatActivity {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private TesterPagerAdapter pagerAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tester_activity);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		// one adapter holding all pages
		pagerAdapter = new TesterPagerAdapter(T());
		// Pages are added in tab order, so position 0 is Updates and 1 is Log.
		pagerAdapter.addFragment(new StatsFragment(this), "Updates");
		pagerAdapter.addFragment(new LogFragment(this), "Log");

		viewPager.setAdapter(pagerAdapter);
		// Called after the adapter is set, so the tabs are built from its pages and titles.
		tabLayout.setupWithViewPager(viewPager);
	}

	public class TesterPagerAdapter extends v_2 {
		/**
		 * Parallel to titles: index i of each list belongs to the same page, which addFragment
		 * keeps by adding to both.
		 */
		private final List fragments = new ArrayList();
		private final List titles = new ArrayList();

		TesterPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment p(int position) {
			return (Fragment)fragments.get(position);
		}

		@Override
		public int c() {
			return fragments.size();
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public CharSequence e(int position) {
			return (CharSequence)titles.get(position);
		}
	}
}

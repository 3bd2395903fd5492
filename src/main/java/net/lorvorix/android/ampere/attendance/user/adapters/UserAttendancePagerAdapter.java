/*
 * Supplies a one-page view pager with its content. Each page request builds a new
 * FragmentUserAttendanceView from the pager and attendance result given to the constructor.
 */
package net.lorvorix.android.ampere.attendance.user.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.ampere.attendance.user.fragments.FragmentUserAttendanceView;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResult;

public class UserAttendancePagerAdapter extends FragmentPagerAdapter {
	
	private BaseViewPager baseViewPager;
	/**
	 * Passed unchanged to every fragment this adapter creates.
	 */
	private final UserAttendanceResult cashDepositGetContextResult;
	

	public UserAttendancePagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, UserAttendanceResult cashDepositGetContextResult) {
		super(fm);
		this.baseViewPager = baseViewPager;
		this.cashDepositGetContextResult = cashDepositGetContextResult;
	}


	@Override
	public Fragment getItem(int position) {
		// Both branches build the same fragment, so the position never changes what is returned.
		switch (position) {
			case 0 : return new FragmentUserAttendanceView(baseViewPager, cashDepositGetContextResult);
			default : return new FragmentUserAttendanceView(baseViewPager, cashDepositGetContextResult);
		}
	}
	
	@Override
	public int getCount() {
		// Fixed at one, so the pager has a single page at position 0.
		return 1;
	}
}

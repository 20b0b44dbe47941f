package com.android.ymyj.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity that hosts a SlidingMenu. The behind (menu) view is set through one of
 * the setBehindContentView overloads, and the menu is opened, closed or toggled through the
 * remaining methods.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the behind content view.
	 *
	 * @param layoutResID
	 *            the layout resource id
	 */
	public void setBehindContentView(int layoutResID);
	
	/**
	 * Sets the behind content view.
	 *
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);

	/**
	 * Sets the behind content view.
	 *
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 *
	 * @return the sliding menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Open the SlidingMenu and show the menu, primary content view hidden
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary menu view. Will default to the regular menu
	 * if there is only one.
	 */
	public void showSecondaryMenu();

	/**
	 * Close the SlidingMenu and show th content view.
	 */
	public void showContent();
	
	/**
	 * Controls whether the ActionBar slides along with the above view.
	 *
	 * @param slidingActionBarEnabled true to slide the ActionBar, false otherwise.
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
	
}

package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Generic class for sorted list data in Android. */
public abstract class SortedListAdapter<T> extends BaseAdapter {

	/** The objects to display. */
	protected List<T> list;

	/**
	 * Constructor. This method will invoke the {@link #sort} method to sort
	 * the list.
	 *
	 * @param list
	 *            - a List of data objects
	 * @param comparator
	 *            - a Comparator used to determine how to sort the data objects
	 */
	public SortedListAdapter(List<T> list, Comparator<? super T> comparator) {
		// The list is kept by reference. The default sort reorders it in place, so the caller's
		// list changes order too.
		this.list = list;
		// sort can be overridden and runs during construction, before subclass fields are
		// assigned, so overrides must not rely on them.
		sort(list, comparator);
	}

	/** @see android.widget.Adapter#getCount() */
	@Override
	public int getCount() {
		return list.size();
	}

	/** @see android.widget.Adapter#getItem(int) */
	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	/** @see android.widget.Adapter#getItemId(int) */
	@Override
	public long getItemId(int position) {
		// IDs are positions, so they change whenever the list changes order or contents.
		return position;
	}

	/** @return the underlying list */
	public List<T> getList() {
		return list;
	}

	/** @see android.widget.Adapter#getView(int, View, ViewGroup) */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T item = getItem(position);
		return createView(item, convertView, parent);
	}

	/**
	 * Builds or fills the display for the given data object.
	 *
	 * @param item
	 *            a data object
	 * @param view
	 *            a view that may be reused for the display
	 * @param parent
	 *            the parent of the {@code view}
	 * @return a view created using the {@code item}
	 */
	public abstract View createView(T item, View view, ViewGroup parent);

	/**
	 * Subclasses may override this function for sorting data objects.
	 *
	 * @param list
	 *            - a List of data objects to sort
	 * @param comparator
	 *            - a Comparator used by the sort algorithm
	 */
	protected void sort(List<T> list, Comparator<? super T> comparator) {
		// Throws if the list cannot be modified. A null comparator falls back to the items'
		// natural order.
		Collections.sort(list, comparator);
	}
}

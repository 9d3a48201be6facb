package com.tortenia.ibosshj.adapters;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter<T> {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	 int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	 T getItem(int index);

	/**
	 * This is the inverse of getItem: it returns the index that holds the given item.
	 */
	int indexOf(T date);

}

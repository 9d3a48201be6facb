package com.tortenia.ibosshj.view;

public interface OnGestureListener {
	
	
	/**
	 * Reports a fling with its start and end Y positions and both velocities.
	 */
	public void onFling(float startY, float stopY, float velocityX, float velocityY);

	/**
	 * 手势收拾时的滚动坐标记录
	 * 
	 * @param x
	 * @param y
	 */
	public void onDrag(float x, float y);

	/**
	 * 手势放大缩小的因子记录
	 * 
	 * @param factor
	 * @param focusX
	 * @param focusY
	 */
	public void onScale(float factor, float focusX, float focusY);
}

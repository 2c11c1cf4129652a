package com.eltador.global;

/**
 * Progress callback; finishedsize counts toward datasize, and is_over marks the final call.
 */
public interface EntityCallBack {
	/**
	 *
	 * @param datasize
	 *            全部大小
	 * @param finishedsize
	 *            已下载大小
	 * @param is_over
	 *            是否下载完毕标志
	 */
	public abstract void callBack(long datasize, long finishedsize, boolean is_over);
}

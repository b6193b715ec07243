package com.callenia.base.constants;

/**
 * 常量
 * @Class Name Constant
 */
public class Constant {

	/**
	 * 图像请求宽度
	 */
	public static final int REQWIDTH = 250;
	
	/**
	 * 图像请求高度
	 */
	public static final int REQHEIGHT = 150;
	
	/**
	 * LISTVIEW使用none
	 */
	public static final int LISTVIEW_NONE = 0;
	/**
	 * LISTVIEW加载刷新数据
	 */
	public static final int LISTVIEW_REFRESH = 1;
	/**
	 * LISTVIEW加载更多数据
	 */
	public static final int LISTVIEW_LOADMORE = 2;
	
}

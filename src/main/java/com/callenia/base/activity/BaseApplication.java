/*
 * Holds a list of open activities on the application object, so any activity can reach it through
 * its application; callers add and remove entries themselves, and add does no duplicate check.
 */
package com.callenia.base.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 基类应用
 * @Class Name BaseApplication
 */
public class BaseApplication extends Application {

	/**
	 * 打开的activity
	 */
	protected List<Activity> activityList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// List.remove drops only the first matching entry, so an activity added twice stays listed
		// once.
		activityList.remove(activity);
	}

}

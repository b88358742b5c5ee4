package com.rendaro.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：BaseActivity在创建时加入、销毁时移除，用于退出账号和退出程序时关闭所有界面
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	// 添加Activity到堆栈
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 从堆栈移除Activity
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	// 结束所有Activity
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}

/*
 * Lists known system UI activities by package and class name and tells whether a given
 * ComponentName is one of them.
 */
package dialogs;

import android.content.ComponentName;

public enum SystemUiComponent {
	RECENTS_APPS("com.android.systemui", "com.android.systemui.recents.RecentsActivity");

	private final String packageName;
	private final String className;

	private SystemUiComponent(String packageName, String className) {
		this.packageName = packageName;
		this.className = className;
	}

	/**
	 * A null componentName throws NullPointerException when its package name is read.
	 */
	public static boolean matches(ComponentName componentName) {
		for (SystemUiComponent componentDescriptor : values()) {
			if (componentDescriptor.packageName.equals(componentName.getPackageName())
				&& (componentDescriptor.className.isEmpty() || componentDescriptor.className
				.equals(componentName.getClassName()))) {
				return true;
			}
		}
		return false;
	}
}

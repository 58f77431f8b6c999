/*
 * Static helpers and shared state for the RPC log overlay. The listeners and the filter task read
 * and write filterEnabled, filterText and the drag start coordinates here, so every instance of
 * those classes sees one set of values.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dingtalk.nest.slash_command.NestCommandModel;
import com.dingtalk.nest.slash_command.NestI18nModel;

import java.util.ArrayList;

public final class DevLogUtils {
	public static boolean filterEnabled;
	static String filterText;
	static float dragStartX;

	static float dragStartY;

	public static ArrayList<String> toList(String[] items) {
		ArrayList<String> result = new ArrayList<>();
		for (String item : items) {
			result.add(item);
		}
		return result;
	}

	/**
	 * Adds the child's getY to the getY of each ancestor below group. Example: a child at y 10
	 * inside a container at y 40, whose parent is group, gives 10 + 40 = 50.
	 */
	public static float getOffsetInGroup(View child, ViewGroup group) {
		ViewParent parent = child.getParent();
		if (!(group instanceof ViewGroup)) return  0;
		if (parent == group) {
			return child.getY();
		} else {
			return child.getY() + getOffsetInGroup((View) parent, group);
		}
	}

	/**
	 * Chooses the Chinese or English command name from the locale check. getCommandName must
	 * return non-null.
	 */
	public static String getLocalizedName(NestCommandModel command) {

		boolean zh = ActivityUtils.isChinese();

		NestI18nModel commandName = command.getCommandName();
		return zh ? commandName.getZhCn() : commandName.getEnUs();
	}


	/**
	 * Case-insensitive substring test. Both sides are lowercased for each keyword, the method
	 * returns at the first hit, and an empty keyword array gives false.
	 */
	static boolean containsAny(String input, String[] keywords) {
		for (String keyword : keywords) {
			if (input.toLowerCase().contains(keyword.toLowerCase())) {
				return true;
			}
		}
		return false;
	}



}

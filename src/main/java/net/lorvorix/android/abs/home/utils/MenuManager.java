/*
 * Keeps an in-memory navigation history for a nested dashboard menu and launches the activity that
 * matches a chosen menu item. Two static stacks move in step: addMenuList pushes a list of items
 * and the position that opened it, and removeMenuList pops both. setActivitiesMap must run first
 * to fill a map from simple class name to full activity class name, which
 * callActivityFromSelectedMenu looks up by the item's menu id. All state is static, so it is
 * shared by every screen in the process.
 */
package net.lorvorix.android.abs.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.models.DashBoardMenuItem;

public class MenuManager {
    private static final String SUB_TAG = MenuManager.class.getSimpleName();
    /**
     * Set only when a menu item's activity is actually started, and null until then, which
     * getLatestBoardMenuItem covers with a placeholder.
     */
    private static DashBoardMenuItem latestBoardMenuItem;
    private static Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
    /**
     * Keyed by simple class name, e.g. "a.b.ui.HomeActivity" is stored under "HomeActivity"; a
     * later entry with the same simple name overwrites an earlier one.
     */
    private static Map<String, String> activitiesMap = new HashMap<>();
    private static Stack<Integer> dashBoardMenuItemPosition = new Stack<>();

    public static void addMenuList(List<DashBoardMenuItem> dashBoardMenuItems, Integer position) {
        menuListArray.push(dashBoardMenuItems);
        dashBoardMenuItemPosition.add(position);
    }

    public static void removeMenuList() {
        menuListArray.pop();
        dashBoardMenuItemPosition.pop();
    }

    public static List<DashBoardMenuItem> getLastMenuList2(int positionfromLast) {
        // Counts down from the top: with three lists stored, positionfromLast 0 gives index 2 (the
        // top) and 1 gives index 1. With one or no list stored it returns a new empty list.
        return (menuListArray.size() > 1) ? menuListArray.get(menuListArray.size() - (positionfromLast + 1)) : new ArrayList<>();
    }

    public static List<DashBoardMenuItem> getLastMenuList() {
        // peek throws EmptyStackException when nothing has been pushed, so addMenuList must have
        // been called first.
        return menuListArray.peek();
    }

    public static int getMenuListArraySize() {
        return menuListArray.size();
    }

    public static void clearMenuList() {
        menuListArray.clear();
        dashBoardMenuItemPosition.clear();
    }

    public static void setActivitiesMap(Context context) {
        // This first pass covers this app's own activities; the second pass below scans every
        // installed package, keeping names that contain this package name.
        ArrayList<ActivityInfo> activityInfos = getAllRunningActivities(context);
        for (ActivityInfo activityInfo : activityInfos) {
            String myPackageName = context.getPackageName();
            if (activityInfo.name.contains(myPackageName)) {
                final String[] split = activityInfo.name.split("\\.");
                if (split.length > 0) {
                    activitiesMap.put(split[split.length - 1], activityInfo.name);
                    LoggerUtils.d(SUB_TAG, "activity: " + split[split.length - 1] + ", path: " + activityInfo.name);
                }
            }
        }
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo pInfo : pInfos) {
            ActivityInfo[] aInfos = pInfo.activities;
            if (aInfos != null) {
                for (ActivityInfo activityInfo : aInfos) {
                    String myPackageName = context.getPackageName();
                    if (activityInfo.name.contains(myPackageName)) {
                        final String[] split = activityInfo.name.split("\\.");
                        if (split.length > 0) {
                            activitiesMap.put(split[split.length - 1], activityInfo.name);
                            LoggerUtils.d(SUB_TAG, "activity: " + split[split.length - 1] + ", path: " + activityInfo.name);
                        }
                    }
                }
            }
        }
    }

    private static ArrayList<ActivityInfo> getAllRunningActivities(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return new ArrayList<>(Arrays.asList(pi.activities));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void callActivityFromSelectedMenu(Activity activity, int position) {
        LoggerUtils.d(SUB_TAG, "Print with" + getLastMenuList().get(position).getMenuId());
        try {
            final String classPath = getActivitiesMap().get(getLastMenuList().get(position).getMenuId().trim());
            // The id must map to a class name, that class must load, and it must resolve to a
            // registered activity; a failing Class.forName goes to the catch, which shows the same
            // message.
            if (classPath != null && new Intent(activity, Class.forName(classPath)).resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                // clear cached models, keeping the agent result
                final ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                modelContainerDAO.removeAllExceptAgentResult();
                latestBoardMenuItem = getLastMenuList().get(position);
                activity.startActivity(new Intent(activity, Class.forName(classPath)));
                // Finishing removes the dashboard from the back stack.
                activity.finish();
            } else {
                AppUtils.showMessagebtnOK(activity, "Dashboard",
                        getLastMenuList().get(position).getMenuText() + " screen not found!");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(activity, "Dashboard",
                    getLastMenuList().get(position).getMenuText() + " screen not found!");
        }
    }

    public static DashBoardMenuItem getLatestBoardMenuItem() {
        // Builds a fresh placeholder with empty id, empty text and an empty submenu on each call.
        return latestBoardMenuItem == null ? new GsonBuilder().create().fromJson("{\"menuId\":\"\",\"menuText\":\"\",\"subMenu\":[]}",
                DashBoardMenuItem.class) : latestBoardMenuItem;
    }

    private static Map<String, String> getActivitiesMap() {
        return activitiesMap;
    }

    public static Integer getDashBoardMenuItemPosition2(int positionfromLast) {
        // Subtracts positionfromLast without adding one, unlike getLastMenuList2: with three
        // positions, 1 gives index 2 (the top) and 2 gives index 1. One or no entry returns 0.
        return (dashBoardMenuItemPosition.size() > 1) ? dashBoardMenuItemPosition.get(dashBoardMenuItemPosition.size() - positionfromLast) : 0;
    }

    public static Integer getDashBoardMenuItemPosition() {
        return dashBoardMenuItemPosition.peek();
    }

}

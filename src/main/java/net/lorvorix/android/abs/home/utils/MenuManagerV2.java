/*
 * Persists the dashboard menu's navigation history in shared preferences as JSON written with
 * Gson, and launches the activity chosen from the current menu level. Each method reads what it
 * needs from storage, changes a local copy and writes it back, so no state is kept in fields and
 * the history outlives the activity that wrote it. Two stored stacks, the menu lists and the
 * positions that opened them, are kept in step by addMenuList and removeMenuList. setActivitiesMap
 * stores the class-name map that callActivityFromSelectedMenu later reads, and filterByEnableKey
 * prunes a menu tree by its enabled flag.
 */
package net.lorvorix.android.abs.home.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
import net.lorvorix.common.android.commons.SharedPreferenceDB;

public class MenuManagerV2 {

    private static final String SUB_TAG = MenuManagerV2.class.getSimpleName();

    /**
     * Reads both stacks, pushes the new level onto each and writes both back as two separate
     * preference writes; a stored or default "[]" decodes to an empty stack, so the first call
     * starts from nothing.
     */
    public void addMenuList(Activity activity, List<DashBoardMenuItem> dashBoardMenuItems, Integer position) {
        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        Stack<Integer> dashBoardMenuItemPosition = new Stack<>();

        String menuListArrayString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), "[]");
        menuListArray = new GsonBuilder().disableHtmlEscaping().create().fromJson(menuListArrayString, new TypeToken<Stack<List<DashBoardMenuItem>>>() {
        }.getType());

        String dashBoardMenuItemPositionString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), "[]");
        dashBoardMenuItemPosition = new GsonBuilder().disableHtmlEscaping().create().fromJson(dashBoardMenuItemPositionString, new TypeToken<Stack<Integer>>() {
        }.getType());

        // push and add both append to the end of a Stack, so a list and its position sit at the
        // same index.
        menuListArray.push(dashBoardMenuItems);
        dashBoardMenuItemPosition.add(position);

        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(menuListArray));
        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(dashBoardMenuItemPosition));

    }

    /**
     * Reverses addMenuList by popping the top list and its position and rewriting both; pop throws
     * EmptyStackException on an empty stored stack, so this needs a matching earlier add.
     */
    public void removeMenuList(Activity activity) {
        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        Stack<Integer> dashBoardMenuItemPosition = new Stack<>();

        String menuListArrayString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), "[]");
        menuListArray = new GsonBuilder().disableHtmlEscaping().create().fromJson(menuListArrayString, new TypeToken<Stack<List<DashBoardMenuItem>>>() {
        }.getType());

        String dashBoardMenuItemPositionString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), "[]");
        dashBoardMenuItemPosition = new GsonBuilder().disableHtmlEscaping().create().fromJson(dashBoardMenuItemPositionString, new TypeToken<Stack<Integer>>() {
        }.getType());

        menuListArray.pop();
        dashBoardMenuItemPosition.pop();

        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(menuListArray));
        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(dashBoardMenuItemPosition));

    }

    /**
     * Decodes the stored stack on every call; with three stored lists, positionfromLast 0 returns
     * index 2 (the top) and 1 returns index 1, while one or no list returns a new empty list.
     */
    public List<DashBoardMenuItem> getLastMenuList2(Activity activity, int positionfromLast) {

        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        String menuListArrayString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), "[]");
        menuListArray = new GsonBuilder().disableHtmlEscaping().create().fromJson(menuListArrayString, new TypeToken<Stack<List<DashBoardMenuItem>>>() {
        }.getType());

        return (menuListArray.size() > 1) ? menuListArray.get(menuListArray.size() - (positionfromLast + 1)) : new ArrayList<>();
    }

    public List<DashBoardMenuItem> getLastMenuList(Activity activity) {

        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        String menuListArrayString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), "[]");
        menuListArray = new GsonBuilder().disableHtmlEscaping().create().fromJson(menuListArrayString, new TypeToken<Stack<List<DashBoardMenuItem>>>() {
        }.getType());

        // peek throws EmptyStackException when the stored stack is empty.
        return menuListArray.peek();
    }

    public int getMenuListArraySize(Activity activity) {

        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        String menuListArrayString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), "[]");
        menuListArray = new GsonBuilder().disableHtmlEscaping().create().fromJson(menuListArrayString, new TypeToken<Stack<List<DashBoardMenuItem>>>() {
        }.getType());

        return menuListArray.size();
    }

    /**
     * Writes two empty stacks, serialized as "[]", rather than removing the keys, so later reads
     * decode them to empty stacks.
     */
    public void clearMenuList(Activity activity) {

        Stack<List<DashBoardMenuItem>> menuListArray = new Stack<>();
        Stack<Integer> dashBoardMenuItemPosition = new Stack<>();

        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.MENU_ARRAY_LIST.toString(), SharedPreferenceDB.DB_KEY.MENU_ARRAY_LIST_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(menuListArray));
        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(dashBoardMenuItemPosition));

    }

    /**
     * Builds the map from scratch and replaces the stored one, so names found on an earlier call
     * but not on this one are dropped.
     */
    public void setActivitiesMap(Activity activity, Context context) {
        Map<String, String> activitiesMap = new HashMap<>();

        ArrayList<ActivityInfo> activityInfos = getAllRunningActivities(context);
        for (ActivityInfo activityInfo : activityInfos) {
            String myPackageName = context.getPackageName();
            // Cuts the package name at its last dot, e.g. "a.b.c" becomes "a.b", so activities
            // anywhere under the parent package also match; a package name with no dot makes
            // substring throw.
            myPackageName = myPackageName.substring(0, myPackageName.lastIndexOf("."));
            if (activityInfo.name.contains(myPackageName)) {
                final String[] split = activityInfo.name.split("\\.");
                if (split.length > 0) {
                    activitiesMap.put(split[split.length - 1], activityInfo.name);
                    LoggerUtils.d(SUB_TAG, "activity: " + split[split.length - 1] + ", path: " + activityInfo.name);
                }
            }
        }
        // The second pass goes over every installed package's activities with the same prefix
        // filter; matches go into the same map, and a later match with the same simple name
        // overwrites an earlier one.
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo pInfo : pInfos) {
            ActivityInfo[] aInfos = pInfo.activities;
            if (aInfos != null) {
                for (ActivityInfo activityInfo : aInfos) {
                    String myPackageName = context.getPackageName();
                    myPackageName = myPackageName.substring(0, myPackageName.lastIndexOf("."));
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
        // Stored as a JSON object from simple class name to full class name, which
        // getActivitiesMap reads back.
        SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.ACTIVITY_MAP.toString(), SharedPreferenceDB.DB_KEY.ACTIVITY_MAP_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(activitiesMap));
    }

    /**
     * Returns this app's own declared activities, or an empty list if the package lookup fails.
     */
    private ArrayList<ActivityInfo> getAllRunningActivities(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return new ArrayList<>(Arrays.asList(pi.activities));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Each getLastMenuList call re-reads and decodes the stored stack, so the item is fetched
     * afresh several times; position must be a valid index into the top list.
     */
    public void callActivityFromSelectedMenu(Activity activity, int position) {
        LoggerUtils.d(SUB_TAG, "Print with" + getLastMenuList(activity).get(position).getMenuId());
        try {
            final String classPath = getActivitiesMap(activity).get(getLastMenuList(activity).get(position).getMenuId().trim());
            // The id must map to a class name, that class must load, and it must resolve to a
            // registered activity; a failing Class.forName goes to the catch, which shows the same
            // message.
            if (classPath != null && new Intent(activity, Class.forName(classPath)).resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                // clear cached models, keeping the agent result
                final ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                modelContainerDAO.removeAllExceptAgentResult();


                DashBoardMenuItem latestBoardMenuItem = getLastMenuList(activity).get(position);

                // Stored before the next screen starts, so getLatestBoardMenuItem can read it
                // there.
                SharedPreferenceDB.setSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_KEY.toString(), new GsonBuilder().disableHtmlEscaping().create().toJson(latestBoardMenuItem));

                activity.startActivity(new Intent(activity, Class.forName(classPath)));
                // Finishing removes the dashboard from the back stack.
                activity.finish();
            } else {
                AppUtils.showMessagebtnOK(activity, "Dashboard",
                        getLastMenuList(activity).get(position).getMenuText() + " screen not found!");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(activity, "Dashboard",
                    getLastMenuList(activity).get(position).getMenuText() + " screen not found!");
        }
    }

    public DashBoardMenuItem getLatestBoardMenuItem(Activity activity) {
        DashBoardMenuItem latestBoardMenuItem;
        String latestBoardMenuItemString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_KEY.toString(), "{}");
        latestBoardMenuItem = new GsonBuilder().disableHtmlEscaping().create().fromJson(latestBoardMenuItemString, DashBoardMenuItem.class);


        // Falls back to a placeholder with empty id, empty text and an empty submenu when decoding
        // yields null.
        return latestBoardMenuItem != null ? latestBoardMenuItem : new GsonBuilder().create().fromJson("{\"menuId\":\"\",\"menuText\":\"\",\"subMenu\":[]}",
                DashBoardMenuItem.class);
    }

    private Map<String, String> getActivitiesMap(Activity activity) {
        Map<String, String> activitiesMap = new HashMap<>();
        String activitiesMapString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.ACTIVITY_MAP.toString(), SharedPreferenceDB.DB_KEY.ACTIVITY_MAP_KEY.toString(), "[]");
        activitiesMap = new GsonBuilder().disableHtmlEscaping().create().fromJson(activitiesMapString, new TypeToken<Map<String, String>>() {
        }.getType());

        return activitiesMap;
    }

    public Integer getDashBoardMenuItemPosition2(Activity activity, int positionfromLast) {

        Stack<Integer> dashBoardMenuItemPosition = new Stack<>();
        String dashBoardMenuItemPositionString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), "[]");
        dashBoardMenuItemPosition = new GsonBuilder().disableHtmlEscaping().create().fromJson(dashBoardMenuItemPositionString, new TypeToken<Stack<Integer>>() {
        }.getType());

        // Subtracts positionfromLast without adding one, unlike getLastMenuList2: with three
        // stored positions, 1 gives index 2 (the top) and 2 gives index 1. One or no entry returns
        // 0.
        return (dashBoardMenuItemPosition.size() > 1) ? dashBoardMenuItemPosition.get(dashBoardMenuItemPosition.size() - positionfromLast) : 0;
    }

    public Integer getDashBoardMenuItemPosition(Activity activity) {

        Stack<Integer> dashBoardMenuItemPosition = new Stack<>();
        String dashBoardMenuItemPositionString = SharedPreferenceDB.getSharedPreferenceString(activity, SharedPreferenceDB.DB_NAME.LAST_DASHBOARD_MENU_POSITION.toString(), SharedPreferenceDB.DB_KEY.LAST_DASHBOARD_MENU_POSITION_KEY.toString(), "[]");
        dashBoardMenuItemPosition = new GsonBuilder().disableHtmlEscaping().create().fromJson(dashBoardMenuItemPositionString, new TypeToken<Stack<Integer>>() {
        }.getType());

        // peek throws EmptyStackException on an empty stored stack.
        return dashBoardMenuItemPosition.peek();
    }

    /**
     * Keeps items whose enabled flag is null or equals "yes" ignoring case, and drops every other
     * value. Only items marked "yes" have their submenus filtered recursively; items with a null
     * flag keep theirs untouched. Kept items are the same objects as in the input, and their
     * submenu is replaced in place. Example: A ("yes", submenu [B "no"]), C (null), D ("No") gives
     * [A with an empty submenu, C].
     */
    public static List<DashBoardMenuItem> filterByEnableKey(List<DashBoardMenuItem> appMenuJson) {
        List<DashBoardMenuItem> appMenuJsonNew = new ArrayList<>();
        // Any exception, such as from a null submenu on an enabled item, stops the loop; it is
        // printed and only the items gathered so far are returned.
        try {
            for (int i = 0; i < appMenuJson.size(); i++) {
                if (appMenuJson.get(i).getIsEnabled() != null) {
                    if (appMenuJson.get(i).getIsEnabled().compareToIgnoreCase("yes") == 0) {
                        if (appMenuJson.get(i).getSubMenu().size() > 0) {
                            List<DashBoardMenuItem> appMenuJsonSub = filterByEnableKey(appMenuJson.get(i).getSubMenu());
                            appMenuJson.get(i).setSubMenu(appMenuJsonSub);
                            appMenuJsonNew.add(appMenuJson.get(i));
                        } else {
                            appMenuJsonNew.add(appMenuJson.get(i));
                        }
                    }
                } else {
                    appMenuJsonNew.add(appMenuJson.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appMenuJsonNew;
    }

}

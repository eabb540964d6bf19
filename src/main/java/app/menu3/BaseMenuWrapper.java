/*
 * Keeps one compatibility wrapper per support menu item or submenu, so repeated wraps of the same
 * object return the same wrapper instance. Both caches are created on first use. Objects that are
 * not support types pass through unchanged. removeGroup and removeItem drop cached item wrappers
 * by group or item id, and clearCaches empties both caches.
 */
package app.menu3;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Base class for managing submenu and menu item compatibility wrapper cache instances.
 */
abstract class BaseMenuWrapper {
    final Context context;

    private SimpleArrayMap<SupportMenuItem, MenuItem> menuItems;
    private SimpleArrayMap<SupportSubMenu, SubMenu> subMenus;

    BaseMenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * The first call for a given support item creates and caches a MenuItemWrapperICS; later calls
     * with the same item return that cached wrapper.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItems == null) {
                menuItems = new SimpleArrayMap<>();
            }
            // The parameter is reused, so after this line it holds the cached wrapper or null.
            menuItem = menuItems.get(supportMenuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapperICS(context, supportMenuItem);
                menuItems.put(supportMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    /**
     * Follows the same caching rule as wrapMenuItem, keyed by the support submenu.
     */
    final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (subMenus == null) {
                subMenus = new SimpleArrayMap<>();
            }
            SubMenu wrappedMenu = subMenus.get(supportSubMenu);
            if (wrappedMenu == null) {
                wrappedMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenus.put(supportSubMenu, wrappedMenu);
            }
            return wrappedMenu;
        }
        return subMenu;
    }

    final void clearCaches() {
        if (menuItems != null) {
            menuItems.clear();
        }
        if (subMenus != null) {
            subMenus.clear();
        }
    }

    /**
     * Only the item cache is pruned; cached submenu wrappers stay.
     */
    final void removeGroup(int groupId) {
        if (menuItems == null) {
            return;
        }

        for (int i = 0; i < menuItems.size(); i++) {
            SupportMenuItem menuItem = menuItems.keyAt(i);
            if (menuItem.getGroupId() == groupId) {
                menuItems.removeAt(i);
                // removeAt shifts later entries down, so stepping back re-examines this index.
                // Example: matches at 0 and 1; removing 0 moves the second to 0, and without this
                // step it would be skipped.
                i--;
            }
        }
    }

    final void removeItem(int id) {
        if (menuItems == null) {
            return;
        }

        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.keyAt(i).getItemId() == id) {
                menuItems.removeAt(i);
                // Stops at the first match, so at most one cached wrapper is removed per call.
                break;
            }
        }
    }
}

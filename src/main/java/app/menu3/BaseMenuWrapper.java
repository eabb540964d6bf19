package app.menu3;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.g_2;

/**
 * Base class for managing submenu and menu item compatibility wrapper cache instances.
 */
abstract class BaseMenuWrapper {
    final Context context;

    /**
     * Both caches are created on first use and keep one wrapper per underlying item, so repeated
     * wraps return the same object.
     */
    private g_2<i0.b_2, MenuItem> menuItems;
    private g_2<i0.c_2, SubMenu> subMenus;

    BaseMenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Items of other types are returned unchanged and are not cached.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof i0.b_2) {
            final i0.b_2 supportMenuItem = (i0.b_2) menuItem;
            if (menuItems == null) {
                menuItems = new g_2<>();
            }
            menuItem = menuItems.get(supportMenuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportMenuItem);
                menuItems.put(supportMenuItem, menuItem);
            }
        }
        return menuItem;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof i0.c_2) {
            final i0.c_2 supportSubMenu = (i0.c_2) subMenu;
            if (subMenus == null) {
                subMenus = new g_2<>();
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

    /**
     * After clearing, later wrap calls build new wrappers.
     */
    final void clearCaches() {
        if (menuItems != null) {
            menuItems.clear();
        }
        if (subMenus != null) {
            subMenus.clear();
        }
    }

    final void removeGroup(int groupId) {
        if (menuItems == null) {
            return;
        }

        // Handles every entry of the group; i is stepped back after each match so index i is
        // examined again.
        for (int i = 0; i < menuItems.size(); i++) {
            i0.b_2 menuItem = menuItems.i(i);
            if (menuItem.getGroupId() == groupId) {
                menuItems.k(i);
                i--;
            }
        }
    }

    final void removeItem(int id) {
        if (menuItems == null) {
            return;
        }

        // Stops after the first entry with this id.
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.i(i).getItemId() == id) {
                menuItems.k(i);
                break;
            }
        }
    }
}

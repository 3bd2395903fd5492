/*
 * Tree node for a dashboard menu: each item holds an id, an icon name, a label and an enabled
 * flag, all as text, and may nest further items in subMenu, which stays null until set.
 */
package net.lorvorix.android.abs.home.models;

import java.util.List;

public class DashBoardMenuItem {

  private String menuId;
  private String menuIcon;
  private String menuText;
  /**
   * Kept as a String rather than a boolean, so callers read it as text.
   */
  private String isEnabled;

  private List<DashBoardMenuItem> subMenu;

  public void setIsEnabled (String isEnabled) {
    this.isEnabled = isEnabled;
  }

  public void setMenuIcon (String menuIcon) {
    this.menuIcon = menuIcon;
  }

  public void setMenuId (String menuId) {
    this.menuId = menuId;
  }

  public void setMenuText (String menuText) {
    this.menuText = menuText;
  }

  public void setSubMenu (List<DashBoardMenuItem> subMenu) {
    this.subMenu = subMenu;
  }

  public String getIsEnabled () {
    return this.isEnabled;
  }

  public String getMenuId () {
    return this.menuId;
  }

  public String getMenuIcon () {
    return this.menuIcon;
  }

  public String getMenuText () {
    return this.menuText;
  }

  public List<DashBoardMenuItem> getSubMenu () {
    return this.subMenu;
  }

}

/*
 * One cell of the welcome screen's ad grid: the name and icon that the grid shows, and the package
 * whose store page AdItemListener opens when the cell is tapped.
 */
package vi.tnt.studio.wifichua.wififree;

class AdItem {
    final WelcomeActivity activity;
    final String name;
    final String icon;
    final String packageName;
    final int type;

    AdItem(WelcomeActivity activity, String name, String icon, String packageName, int type) {
        this.activity = activity;
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}

// Stand-in for the page indicator library's IconPagerAdapter (library not served by this registry): a pager adapter
// that has an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}

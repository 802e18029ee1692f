// Stand-in for androidx.viewpager's page-change listener (invented name): told the page the ViewPager stand-in moved to.
package paging;

public interface PageCallback {
    void onPageSelected(int position);
}

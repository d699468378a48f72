/*
 * Contract for registering scroll views and reacting to a view's scroll change.
 */
package hd.muap.ui.event;

import android.widget.ScrollView;

public interface TableScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    void addScrollView(ScrollView scrollView);
}

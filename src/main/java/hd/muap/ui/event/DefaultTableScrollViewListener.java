/*
 * Keeps scroll views in step: any reported scroll change scrolls every registered view, the
 * reporting one included, to the new x and y.
 */
package hd.muap.ui.event;

import android.widget.ScrollView;

import java.util.Vector;

public class DefaultTableScrollViewListener  implements TableScrollViewListener{

    Vector<ScrollView> v = new Vector<ScrollView>();
    @Override
    public void onScrollChanged(ScrollView scrollView,int x,int y,int oldl,int oldt) {
        for (int i = 0; i < v.size(); i++) {
            v.get(i).scrollTo(x, y);
        }
    }

    @Override
    public void addScrollView(ScrollView scrollView) {
        // Duplicate registrations are ignored, so each view is scrolled once per change.
        if(!v.contains(scrollView)){
            v.add(scrollView);
        }
    }
}

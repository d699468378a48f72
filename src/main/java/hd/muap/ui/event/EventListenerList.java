/*
 * Stores listeners in one flat list as type/listener pairs, type at each even index and its
 * listener right after. Adding skips null listeners, removal matches both by identity, and the
 * snapshot keeps the pair layout.
 */
package hd.muap.ui.event;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * 监听器列表：按 类型/监听器 成对保存，触发时从尾部向前遍历
 */
public class EventListenerList {

    private final ArrayList<Object> list = new ArrayList<Object>();

    /**
     * 注册监听器
     */
    public void add(Class<?> t, EventListener l) {
        if (l != null) {
            list.add(t);
            list.add(l);
        }
    }

    /**
     * 移除最后一次以该类型注册的监听器
     */
    public void remove(Class<?> t, EventListener l) {
        // Walks pairs from the end, so the most recently added matching pair goes first.
        for (int i = list.size() - 2; i >= 0; i -= 2) {
            if (list.get(i) == t && list.get(i + 1) == l) {
                // Removing the listener before the type keeps index i valid for the second
                // removal.
                list.remove(i + 1);
                list.remove(i);
                return;
            }
        }
    }

    /**
     * 返回 类型,监听器,类型,监听器... 的数组副本
     */
    public Object[] getListenerList() {
        return list.toArray();
    }
}
